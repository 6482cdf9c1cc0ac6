/*
 * Shows two tabs of fan groups (the ones joined, then the user's own) and lets the user rename
 * their own group. Switching tabs writes the page index into the view model's signal. The signal
 * observer hides the header panel for index 0. For index 1 it shows the panel and fills the
 * avatar, nickname and fan count, but only while the view model's finish flag is false. The edit
 * label opens a rename dialog that is built once and reused; its callback sends the encrypted
 * name, and a success reply updates the label and closes the dialog.
 */
package com.live.paopao.mine.activity

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.http.HttpUtil
import com.live.paopao.mine.fragment.ChangeFansNameDialogFragment
import com.live.paopao.mine.fragment.MyFansFragment
import com.live.paopao.mine.fragment.MyJoinFanFragment
import com.live.paopao.mine.viewmodel.FansViewModel
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import kotlinx.android.synthetic.main.activity_my_fans.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MyFansActivity : BaseActivity(), View.OnClickListener {
    /**
     * Filled in initData with the joined-groups page first, then the own-group page, matching
     * titleList, so page indexes 0 and 1 are the signal values the observer checks.
     */
    private val fragmentList = mutableListOf<Fragment>()
    private val titleList = arrayOf("我加入的", "我的粉丝团")
    private lateinit var changeFansNameDialogFragment: ChangeFansNameDialogFragment

    private lateinit var viewModel: FansViewModel

    override fun getLayoutId() = R.layout.activity_my_fans

    override fun initView() {
        tv_editor_name.setOnClickListener(this)
        iv_back.setOnClickListener(this)
    }

    override fun initData() {
        // The view model and its observer are created only on the first initData call; a later
        // call reuses them.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this).get(FansViewModel::class.java)

            viewModel.signal.observe(this, Observer {
                // Signal values are page indexes from onPageSelected; any value other than 0 or 1
                // leaves the panel unchanged.
                if (it == 0) {
                    rl_content.visibility = View.GONE
                } else if (it == 1) {
                    rl_content.visibility = View.VISIBLE
                    // The flag is set to true before the fields are filled, so the header is
                    // loaded only the first time page 1 is shown; later visits only toggle
                    // visibility.
                    if (!viewModel.finish.value!!) {
                        viewModel.finish.value = true
                        val data = viewModel.data.value
                        Glide.with(context).load(data?.avatar)
                            .apply(
                                RequestOptions.bitmapTransform(
                                    CircleImageTransformation(
                                        context
                                    )
                                )
                            )
                            .into(iv_head)
                        tv_fans_name.text = data?.nickname
                        // With null data the string template prints the word null as the count.
                        tv_fans_count.text = "粉丝  ${data?.fanscount}"
                        tv_fans_name.text = data?.nickname
                    }
                }

            })
        }


        fragmentList.add(MyJoinFanFragment())
        fragmentList.add(MyFansFragment())
        // The cast succeeds because mutableListOf returns a java.util.ArrayList on the JVM.
        slid_tab.setViewPager(vp_packet, titleList, this, fragmentList as java.util.ArrayList<Fragment>?)
        vp_packet.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(p0: Int) {
            }

            override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
            }

            override fun onPageSelected(p0: Int) {
                // The observer reacts to this value, so selecting the second page fills the header
                // when the finish flag is false.
                viewModel.signal.value=p0
            }

        })


    }

    override fun initBar() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                this.finish()
            }
            R.id.tv_editor_name -> {
                // The dialog and its callback are set up once, and every later tap shows the same
                // instance again.
                if (!::changeFansNameDialogFragment.isInitialized) {
                    changeFansNameDialogFragment = ChangeFansNameDialogFragment()
                    changeFansNameDialogFragment.setCallBack { requestData(it) }
                }
                changeFansNameDialogFragment.show(
                    supportFragmentManager,
                    "ChangeFansNameDialogFragment"
                )

            }
        }
    }


    /**
     * If encryption throws, the request is still sent with the initial empty result.
     */
    private fun requestData(name: String) {
        var result = ""
        try {
            result = DESUtrl.encryptDESWithId("name=$name")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.setFansTeamName(result, object : Callback<General> {
            override fun onFailure(call: Call<General>, t: Throwable) {
                // On failure only a toast is shown and the dialog stays open for a retry.
                ToastUtil.show("网络异常")
            }

            override fun onResponse(call: Call<General>, response: Response<General>) {
                try {
                    // Only code "1" updates the label and closes the dialog. Any other code shows
                    // the server message and leaves the dialog open. A null body throws and is
                    // caught here, which shows the network error message.
                    if (response.body()!!.code == "1") {
                        tv_fans_name.text = name
                        changeFansNameDialogFragment.dismiss()
                    } else {
                        ToastUtil.show(response.body()!!.msg)
                    }

                } catch (e: java.lang.Exception) {
                    ToastUtil.show("网络异常")
                }
            }

        })

    }
}
