/*
 * Shows a list of recent visitors, lets the user tick some of them, and sends one greeting to all
 * ticked users in a single request. requestData fetches a page of visitors for pageIndex and
 * either builds the adapter or feeds the page into the existing one. onItemChildClick keeps idList
 * in step with each row's checked flag. onClick picks the message, either the fixed text or text
 * from a dialog, and onKeySayHello turns idList into an encrypted request. The send subscription
 * is held in disposables, which onDestroy clears.
 */
package com.live.paopao.mail.activity

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.mail.adapter.OneKeyAdapter
import com.live.paopao.mail.bean.VisitorBean
import com.live.paopao.mail.bean.VisitorUserItem
import com.live.paopao.mail.fragment.DivOneKeySayHelloDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OneKeySayHelloActivity : BaseActivity(), OnItemChildClickListener, View.OnClickListener {

    private lateinit var adapter: OneKeyAdapter
    /**
     * Userids of ticked rows, in the order they were ticked; unticking removes the first matching
     * entry.
     */
    private val idList = ArrayList<String>()
    private val disposables = CompositeDisposable()
    /**
     * One-based page number sent as pageindex; when it is 1, a later response replaces the list
     * instead of appending to it.
     */
    private var pageIndex = 1


    override fun initBar() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
        val tv_title = findViewById<TextView>(R.id.tv_title)
        tv_title.text = "一键打招呼"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_one_key_say_hello
    }


    override fun initView() {
        val rcy_visitor_list = findViewById<RecyclerView>(R.id.rcy_visitor_list)
        rcy_visitor_list.layoutManager = LinearLayoutManager(context)


        val tv_one_key_say_hello = findViewById<TextView>(R.id.tv_one_key_say_hello)
        tv_one_key_say_hello.setOnClickListener(this)

        val tv_div = findViewById<TextView>(R.id.tv_div)
        tv_div.setOnClickListener(this)

        val tv_confirm = findViewById<TextView>(R.id.tv_confirm)
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
        requestData()
    }

    fun requestData() {
        var param = ""
        try {
            // If encryption throws, the trace is printed and the request still goes out with the
            // unchanged param.
            param = DESUtrl.encryptDESWithId("pageindex=" + pageIndex)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getGirlsCome(param).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { visitorBean: VisitorBean ->
                    val userList = ArrayList<VisitorUserItem>()
                    // New users come first; for example, 2 newuser and 5 user entries give 7 rows,
                    // with the two new users on top.
                    userList.addAll(visitorBean.newuser)
                    userList.addAll(visitorBean.user)
                    // First response creates the adapter; later ones page into it
                    if (!::adapter.isInitialized) {
                        adapter = OneKeyAdapter(R.layout.item_one_key_say_hello, userList)
                        // Only taps on the check icon reach onItemChildClick; taps elsewhere on
                        // the row are not routed there.
                        adapter.addChildClickViewIds(R.id.iv_checked)
                        adapter.setOnItemChildClickListener(this)
                        val rcy_visitor_list = findViewById<RecyclerView>(R.id.rcy_visitor_list)
                        rcy_visitor_list.adapter = adapter
                    } else {
                        // Stops the load-more indicator before the data changes; an empty page
                        // marks the list as finished instead of adding rows.
                        adapter.loadMoreModule.loadMoreComplete()
                        if (pageIndex == 1) {
                            adapter.data.clear()
                        }
                        if (userList.isEmpty()) {
                            adapter.loadMoreModule.loadMoreEnd(true)
                        } else {
                            adapter.addData(userList)
                        }
                    }
                }, Consumer { throwable: Throwable -> throwable.printStackTrace() })
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position indexes adapter.data, and every row is assumed to be a VisitorUserItem.
        val userItem = adapter.data[position] as VisitorUserItem
        if (view.id == R.id.iv_checked) {
            userItem.isChecked = !userItem.isChecked
            if (userItem.isChecked) {
                idList.add(userItem.userid)
            } else {
                idList.remove(userItem.userid)
            }
        }
        // Redraws the row so the check icon matches the flipped isChecked value.
        adapter.notifyItemChanged(position)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> {
                val tv_content = findViewById<TextView>(R.id.tv_content)
                // Confirm does nothing until tv_content has text, which the one-key button fills
                // in; it then sends the fixed constant, not what tv_content shows.
                if (TextUtils.isEmpty(tv_content.text)) {
                    return
                }

                onKeySayHello(ONE_KEY_SAY_HELLO_CONTENT)
            }
            R.id.tv_one_key_say_hello -> {
                val tv_content = findViewById<TextView>(R.id.tv_content)
                tv_content.text = ONE_KEY_SAY_HELLO_CONTENT
                val tv_confirm = findViewById<TextView>(R.id.tv_confirm)
                tv_confirm.setBackgroundResource(SEND_MESSAGE_CHECKED_BG)
            }
            R.id.tv_div -> {
                val divOneKeySayHelloDialogFragment = DivOneKeySayHelloDialogFragment()
                // Text entered in the dialog is sent straight away to the current idList, with no
                // check for empty text.
                divOneKeySayHelloDialogFragment.sendMessageCallBack {
                    onKeySayHello(it)
                }
                divOneKeySayHelloDialogFragment.show(supportFragmentManager, "divOneKeySayHelloDialogFragment")
            }
        }
    }


    private fun onKeySayHello(msg: String) {
        var userIdList = ""
        var stringBuilder = StringBuilder()
        // Joins the ids with commas and strips the trailing one; for example, "3" and "8" give
        // "3,8," and then "3,8". An empty idList gives an empty string.
        idList.forEach {
            stringBuilder.append(it).append(",")
        }
        userIdList = stringBuilder.toString()
        userIdList = userIdList.removeSuffix(",")

        var param = ""
        try {
            param = DESUtrl.encryptDESWithId(
                    "pid=" + MyApplication.pid + "&touseridlist=" + userIdList + "&" + "content=" + msg
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        disposables.add(RetrofitHelper.getInstance().oneKeySayHello(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Only code "1" shows the toast and closes the screen; any other code is
                    // ignored without feedback.
                    if (it.code == "1") {
                        ToastUtil.showSuccessToast(SUCCESS_TIP)
                        finish()
                    }
                }, Consumer { it.printStackTrace() }))
    }

    override fun onDestroy() {
        // Disposing the pending send here keeps its callback from showing a toast or calling
        // finish after the activity is destroyed.
        disposables.clear()
        super.onDestroy()
    }

    companion object {
        const val ONE_KEY_SAY_HELLO_CONTENT = "刚想和你打招呼，才发现你来看过我啊~？"

        const val SEND_MESSAGE_NORMAL_BG = R.drawable.shape_send_message_bg_normal

        const val SEND_MESSAGE_CHECKED_BG = R.drawable.shape_send_message_bg

        const val SUCCESS_TIP = "一键打招呼成功"
    }
}
