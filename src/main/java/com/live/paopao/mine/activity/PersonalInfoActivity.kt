/*
 * Hosts the profile-editing screens of a navigation graph and switches between a normal title bar
 * and an editor title bar. The switch follows the editor type held in the activity's
 * PersonalInfoViewModel. initData creates the view model once, seeds it with an empty PersonalBean
 * and starts observing it, so every change to the bean retitles the bars. Tapping the editor
 * confirm button copies the staged "middle" values on the bean into their real fields and re-posts
 * the LiveData. postPersonalInfo then sends the whole profile as an encrypted form string, and a
 * success code navigates back one screen.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.View

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.mine.bean.PersonalBean
import com.live.paopao.mine.viewmodel.PersonalInfoViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import com.norrarel.paopao.framework.net.Response

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_personal_info.*
import java.net.URLEncoder

class PersonalInfoActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initData, which guards with isInitialized so a repeated call neither replaces the
     * data nor adds a second observer.
     */
    lateinit var viewModel: PersonalInfoViewModel

    override fun initBar() {
        // Sets a dark status-bar font, then builds both bars: the normal bar starts visible and
        // the editor bar starts hidden.
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        initNormalBar()
        initEditorBar()
    }

    private fun initNormalBar() {
        // The completion percentage is read when the bar is built; with perfection 80 the title
        // reads "编辑资料(80%)". The observer rebuilds this text for the PERSONAL type.
        this.tv_title.text = "编辑资料(${MyApplication.perfection}%)"
        this.tv_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        this.iv_back.setOnClickListener(this)
        this.tv_confirm.setOnClickListener(this)
        layout_normal_title.visibility = View.VISIBLE
        // The confirm view stays wired to onClick, where it finishes the activity, but it is
        // hidden here.
        this.tv_confirm.visibility = View.GONE
    }

    private fun initEditorBar() {
        this.tv_editor_title.text = "编辑资料"
        this.tv_editor_title.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        this.tv_editor_back.setOnClickListener(this)
        this.tv_editor_confirm.setOnClickListener(this)
        // Stays hidden until the observer sees a type other than PERSONAL.
        layout_editor_title.visibility = View.GONE
    }

    override fun initData() {
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this)[PersonalInfoViewModel::class.java]
            // The empty bean is set before the observer is attached, so observation starts from a
            // non-null bean.
            viewModel.setData(PersonalBean())
            setTitleListener()
        }
    }

    private fun setTitleListener() {
        // On each change this chooses a title and which bar to show, then mirrors the bean's
        // gender.
        viewModel.data.observe(this, Observer { it ->
            var title = ""
            var typeGone = false

            // Only PERSONAL keeps the normal bar. Every other type, including an unmatched one,
            // sets typeGone and uses the editor bar.
            when (it.type) {
                EditorType.PERSONAL -> {
                    title = "编辑资料(${MyApplication.perfection}%)"
                    typeGone = false
                }

                EditorType.NICK_NAME -> {
                    title = "编辑昵称"
                    typeGone = true
                }

                EditorType.SIGN -> {
                    title = "填写个人签名"
                    typeGone = true
                }

                EditorType.LABEL -> {
                    typeGone = true
                    // Label types 1 to 5 each get their own heading, and any other number leaves
                    // the title empty. onClick uses the same numbering to pick the target field.
                    title = when (it.labelType) {
                        1 -> "擅长话题"
                        2 -> "我的性格"
                        3 -> "我最爱穿"
                        4 -> "我的职业"
                        5 -> "我的标签"
                        else -> ""
                    }
                }
                EditorType.CONTRACT -> {
                    typeGone = true
                    title = "联系方式"
                }
                else -> {
                    title = ""
                    typeGone = true
                }
            }

            // The two bars are always toggled as a pair, so exactly one of them is visible after
            // each emission.
            when (typeGone) {
                false -> {
                    layout_normal_title.visibility = View.VISIBLE
                    this.tv_title.text = title
                    layout_editor_title.visibility = View.GONE
                }

                true -> {
                    layout_normal_title.visibility = View.GONE
                    layout_editor_title.visibility = View.VISIBLE
                    this.tv_editor_title.text = title
                }
            }

            if (it.gender != gender) {
                gender = it.gender
            }
        })
    }

    /**
     * Defaults to "1" until the first emission with a different gender.
     */
    private var gender: String = "1"

    override fun getLayoutId(): Int {
        return R.layout.activity_personal_info
    }

    override fun initView() {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_back, R.id.tv_editor_back -> {
                // First tries to pop the nav back stack. Only when nothing is left to pop, at the
                // start destination, does the activity finish.
                if (!Navigation.findNavController(this, R.id.nav_host_fragment)
                        .navigateUp()
                ) {
                    finish()
                }
            }
            R.id.tv_confirm -> {
                finish()
            }
            R.id.tv_editor_confirm -> {

                when (viewModel.data.value?.type) {

                    EditorType.NICK_NAME -> {
                        // The value assertions assume the seeded bean is still present, since type
                        // was read from that same value.
                        viewModel.data.value!!.nickname = viewModel.data.value!!.middleware
                    }

                    EditorType.SIGN -> {
                        viewModel.data.value!!.dubai = viewModel.data.value!!.middleware
                    }

                    EditorType.LABEL -> {
                        // The emptiness check matters because an empty string would make the
                        // subSequence end index -1 and throw.
                        if (!TextUtils.isEmpty(viewModel.data.value!!.middleware)) {
                            viewModel.data.value!!.middleware?.let {
                                // drop the trailing separator
                                val subSequence = it.subSequence(0, it.length - 1)

                                // With middleware "a,b," and labelType 2, character becomes "a,b".
                                // A labelType outside 1 to 5 commits nothing.
                                when (viewModel.data.value!!.labelType) {
                                    1 -> {
                                        viewModel.data.value!!.topic = subSequence.toString()
                                    }
                                    2 -> {
                                        viewModel.data.value!!.character = subSequence.toString()
                                    }
                                    3 -> {
                                        viewModel.data.value!!.dressed = subSequence.toString()
                                    }
                                    4 -> {
                                        viewModel.data.value!!.occupation = subSequence.toString()
                                    }
                                    5 -> {
                                        viewModel.data.value!!.tag = subSequence.toString()
                                    }
                                    else -> {
                                    }
                                }
                            }

                        }
                    }
                    EditorType.CONTRACT -> {
                        // Each contact field is copied only when its staged value is non-empty, so
                        // a blank input keeps the earlier value.
                        if (!TextUtils.isEmpty(viewModel.data.value!!.middlePhone)) {
                            viewModel.data.value!!.cellphone = viewModel.data.value!!.middlePhone
                        }
                        if (!TextUtils.isEmpty(viewModel.data.value!!.middleQQ)) {
                            viewModel.data.value!!.qq = viewModel.data.value!!.middleQQ
                        }
                        if (!TextUtils.isEmpty(viewModel.data.value!!.middlechat)) {
                            viewModel.data.value!!.wxnum = viewModel.data.value!!.middlechat
                        }
                    }
                    else -> {}
                }
                // Assigning the value to itself notifies observers, so the mutated bean reaches
                // the title observer. It runs on the main thread, as setValue requires.
                viewModel.data.value = viewModel.data.value
                postPersonalInfo()
            }
        }
    }

    /**
     * The int codes are not read in this file, where the constants are compared directly.
     */
    enum class EditorType(val type: Int) {
        PERSONAL(0),  //个人信息
        NICK_NAME(1),  //昵称
        SIGN(2),  //签名
        LABEL(3),  //标签
        CONTRACT(4) //联系方式
    }

    fun postPersonalInfo() {
        val nickName = viewModel.data.value?.nickname
        // A nickname of 12 characters shows a toast and stops before any request. A null nickname
        // passes this check.
        if (nickName != null && nickName.length > 11) {
            ToastUtil.show("昵称不得大于11个字")
            return
        }

        val nickname = viewModel.data.value?.nickname
        val gender = viewModel.data.value?.gender
        val age = viewModel.data.value?.age
        val weight = viewModel.data.value?.weight
        val height = viewModel.data.value?.height
        val dubai = viewModel.data.value?.dubai
        val qq = viewModel.data.value?.qq
        val cellphone = viewModel.data.value?.cellphone
        val wxnum = viewModel.data.value?.wxnum
        val birthday = viewModel.data.value?.birthday
        val avatar = viewModel.data.value?.avatar
        // These three auth flags are always sent as 1, whatever the bean holds.
        val qq_auth = 1
        val wxnum_auth = 1
        val cellphone_auth = 1
        val beanCellphoneAuth = viewModel.data.value?.cellphone_auth
        val mobile = viewModel.data.value?.mobile
        val topic = viewModel.data.value?.topic
        val character = viewModel.data.value?.character
        val dressed = viewModel.data.value?.dressed
        val occupation = viewModel.data.value?.occupation
        val tag = viewModel.data.value?.tag
        // Only the nickname is URL-encoded. The other values are concatenated as their string
        // form, so a null field becomes the text "null". The string starts with "&" and uses the
        // key "Topic" as written.
        val param =
            "&nickname=" + URLEncoder.encode(nickname, "UTF-8") + "&gender=" + gender + "&age=" + age + "&weight=" + weight + "&height=" + height + "&dubai=" + dubai + "&qq=" + qq + "&cellphone=" + cellphone + "&wxnum=" + wxnum + "&birthday=" + birthday + "&avatar=" + avatar + "&qq_auth=" + qq_auth + "&wxnum_auth=" + wxnum_auth +
                    "&cellphone_auth=" + cellphone_auth + "&mobile=" + mobile + "&Topic=" + topic + "&character=" + character + "&dressed=" + dressed + "&occupation=" + occupation + "&tag=" + tag
        // The request runs and unsubscribes on the IO scheduler, and the result is handled on the
        // main thread.
        RetrofitHelper.getInstance().postPersonalInfo(DESUtrl.encryptDESWithId(param))
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<Response<String>> { response ->

                if (response.code == 1) {
                    // A response code of 1 counts as success and returns from the current editor
                    // destination. Any other code shows the server message instead.
                    Navigation.findNavController(this, R.id.nav_host_fragment)
                        .navigateUp()
                } else {
                    ToastUtil.show(response.msg)
                }

            }, Consumer<Throwable> { throwable ->
                ToastUtil.show("网络请求失败")
                // A transport or parsing error shows a generic failure toast and prints the stack
                // trace.
                throwable.printStackTrace()
            })
    }

    /**
     * Lets the toolbar up action pop the same nav host the back buttons use.
     */
    override fun onSupportNavigateUp(): Boolean {
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }
}
