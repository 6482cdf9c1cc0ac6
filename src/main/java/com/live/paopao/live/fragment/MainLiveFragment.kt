/*
 * Builds a two-tab page over a view pager and reacts to MyApplication.yonthState on each resume.
 * Depending on that state, it either shows a dialog at most once per stored day or opens
 * YouthModelActivity. The video icon opens a popup with three options, each forwarding a type code
 * of 0, 1 or 2 to the host activity through OpenLiveCallBack. The host activity must implement
 * that interface, because onAttach casts it.
 */
package com.live.paopao.live.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.PopupWindow

import androidx.fragment.app.Fragment

import com.flyco.tablayout.SlidingTabLayout
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.mine.activity.SearchActivity
import com.live.paopao.model.youth.activity.YouthModelActivity
import com.live.paopao.model.youth.fragment.YouthModelDialogFragment
import com.live.paopao.util.DpUtil
import com.live.paopao.util.SPUtils
import com.live.paopao.util.TimeUtil
import com.norrarel.paopao.framework.architecture.BaseFragment

import java.util.ArrayList

class MainLiveFragment : BaseFragment(), View.OnClickListener {

    private var mCallback: OpenLiveCallBack? = null
    private val fragmentList = ArrayList<Fragment>()
    private val titleList = arrayOf("推荐", "新人")

    override fun getLayoutId(): Int = R.layout.fragment_home_live

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // An unchecked cast, so attaching to an activity that does not implement OpenLiveCallBack
        // throws ClassCastException.
        mCallback = activity as OpenLiveCallBack
    }

    override fun initView() {
        // Pages pair by index with titleList, so the order here must match the titles.
        fragmentList.add(MainRecommendFragment())
        fragmentList.add(MainNewFragment())
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab)
            .setViewPager(requireView().findViewById(R.id.view_pager), titleList, requireActivity(), fragmentList)
        // Marks the first tab as selected so the tab bar starts in step with the pager.
        requireView().findViewById<SlidingTabLayout>(R.id.sliding_tab).onPageSelected(0)

        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_video).setOnClickListener(this)
    }

    override fun initData() {

    }

    override fun afterResume() {
        super.afterResume()

        // "0" and "-1" both lead to the daily dialog check and "1" opens the activity, while any
        // other value does nothing.
        when (MyApplication.yonthState) {
            "0" -> {
                setYouthState()
            }
            "1" -> {
                gotoYouthActivity()
            }
            "-1" -> {
                setYouthState()
            }
        }
    }

    /**
     * 青少年
     */
    private fun setYouthState() {
        var today = TimeUtil.getCurrentDay()
        // The default is a past date, so when nothing has been stored yet the dialog is shown.
        var day = SPUtils.get(requireActivity(), "day", "1990/1/1") as String
        if (today != day) {
            val youthModelDialogFragment = YouthModelDialogFragment()
            youthModelDialogFragment.show(requireActivity().supportFragmentManager, "youthModelDialogFragment")
            // Storing today after showing the dialog limits it to once per value returned by
            // getCurrentDay.
            SPUtils.put(requireActivity(), "day", today)
        }
    }

    /**
     * 跳转青少年界面
     */
    private fun gotoYouthActivity() {
        requireActivity().startActivity(Intent(requireActivity(), YouthModelActivity::class.java))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_video -> {
                // The id matched, so v cannot be null here.
                showPopuWindow(v!!)
            }
            R.id.iv_search -> {
                startActivity(Intent(activity, SearchActivity::class.java))
            }
        }
    }

    private fun showPopuWindow(view: View) {
        val contentView = LayoutInflater.from(activity).inflate(R.layout.open_live_layout, null)
        //处理popWindow 显示内容
        val popWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false)
        contentView.findViewById<View>(R.id.open_video).setOnClickListener {
            mCallback?.goOpenLive(0)//视频直播
            popWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.open_voice).setOnClickListener {
            mCallback?.goOpenLive(1)//声音直播
            popWindow.dismiss()
        }
        contentView.findViewById<View>(R.id.open_shop_video).setOnClickListener {
            mCallback?.goOpenLive(2)//商家直播
            popWindow.dismiss()
        }
        //设置背景
        popWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        //设置点击popWindow外让其消失
        popWindow.isOutsideTouchable = true
        //设置popWindow获取点击事件
        popWindow.isTouchable = true
        // The flag stays set while the popup is open and is cleared in the dismiss listener, which
        // uses activity?. since the fragment may be detached by then.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        popWindow.setOnDismissListener {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
        }
        //显示popWindow
        popWindow.showAsDropDown(view, 0, -DpUtil.dp2px(30))
    }

    /**
     * Host activity contract: type 0 opens video, 1 voice and 2 shop, matching the click handlers
     * above.
     */
    interface OpenLiveCallBack {
        fun goOpenLive(type: Int)
    }

}
