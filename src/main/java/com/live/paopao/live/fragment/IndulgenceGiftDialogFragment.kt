/*
 * Shows five day tabs (Monday to Thursday plus a weekend tab) over a ViewPager of
 * ChargeBackFragment pages, each with a background image from the server list. initView wires the
 * tab and close clicks, and initData starts the request and hooks the back key. When the response
 * arrives, setData builds the pages and selects today's tab. Every tab change, whether tapped,
 * swiped or picked at start, goes through onClick, which resets the icons, checks the chosen tab,
 * moves the pager and loads that day's background.
 */
package com.live.paopao.live.fragment

import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.live.paopao.R
import com.live.paopao.live.bean.special.SpecialGiftBean
import com.live.paopao.live.bean.special.SpecialgiftlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.TimeUtil
import com.norrarel.paopao.framework.adapter.ViewPagerAdapter
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.umeng.analytics.MobclickAgent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class IndulgenceGiftDialogFragment : BaseDialogFragment(), View.OnClickListener {
    private var weekDay: Int = 1//当前为周几 1=周日 2=周一 7=周六
    private val fragmentList: MutableList<Fragment> = mutableListOf()
    /**
     * Set only by a successful response; onClick reads it by tab position, 0 for Monday through 4
     * for the weekend tab.
     */
    private lateinit var list: MutableList<SpecialgiftlistItem>
    /**
     * Kept so onDestroyView can cancel the request; otherwise a late response could reach setData
     * after the view is gone, and requireView would throw.
     */
    private var disposable: Disposable? = null
    /**
     * Optional: the close button and the back key both check isInitialized before calling it.
     */
    private lateinit var callBack: (() -> Unit)

    companion object {
        // Each tab has a normal and a checked icon; revert puts the normal set on all five, then
        // onClick puts the checked icon on the chosen tab.
        const val MONDAY = R.mipmap.icon_monday_normal//未选的周一
        const val TUESDAY = R.mipmap.icon_tue_normal//未选的周二
        const val WEDNESDAY = R.mipmap.icon_wed_normal//未选的周三
        const val THURSDAY = R.mipmap.icon_thu_normal//未选的周四
        const val WEEKENDS = R.mipmap.icon_weekend_normal//未选的周末
        const val MONDAY_CHECKED = R.mipmap.icon_monday_checked//选中的周一
        const val TUESDAY_CHECKED = R.mipmap.icon_tue_checked//选中的周二
        const val WEDNESDAY_CHECKED = R.mipmap.icon_wed_checked//选中的周三
        const val THURSDAY_CHECKED = R.mipmap.icon_thu_checked//选中的周四
        const val WEEKENDS_CHECKED = R.mipmap.icon_weekend_checked//选中的周末
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_indulgence_gift
    }

    override fun onDestroyView() {
        disposable?.dispose()
        super.onDestroyView()
    }

    override fun initView() {
        MobclickAgent.onEvent(requireActivity(),"19")
        requireView().findViewById<ImageView>(R.id.iv1).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv2).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv3).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv4).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv5).setOnClickListener(this)
        requireView().findViewById<View>(R.id.close).setOnClickListener(this)
    }

    override fun initData() {
        requestData()

        //返回键
        dialog!!.setOnKeyListener { dialogInterface, keyCode, keyEvent ->
            if (keyCode == KeyEvent.KEYCODE_BACK && keyEvent.action == KeyEvent.ACTION_UP && ::callBack.isInitialized)
                callBack()
            // Returning false leaves the back key unconsumed, so the dialog's own back handling
            // still runs; the ACTION_UP check fires the callback once per press rather than on
            // both down and up.
            false
        }
    }


    /**
     * 请求网络数据
     */
    private fun requestData() {
        // If encryption throws, the exception is swallowed and the request goes out with this
        // initial value.
        var param = ""
        try {
            param = DESUtrl.encryptDESWithId()
        } catch (e: Exception) {

        }
        // Subscribes on IO and delivers on the main thread because setData touches views; errors
        // go to an empty consumer, so list stays uninitialized and only close responds.
        disposable = RetrofitHelper.instance
                .getSpecialGiftInfo(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<SpecialGiftBean> {
                    override fun accept(t: SpecialGiftBean) {
                        list = t.specialgiftlist as MutableList<SpecialgiftlistItem>
                        setData()

                    }

                }, Consumer<Throwable> { })
    }


    /**
     * Must run after list is set, because selecting today's tab at the end reads list through
     * onClick.
     */
    private fun setData() {

        weekDay = TimeUtil.getWeekDay()
        // The second argument is true only for today's page: weekDay 2 to 5 map to pages 0 to 3,
        // and 1, 6 or 7 map to the weekend page 4.
        fragmentList.add(ChargeBackFragment(0, weekDay == 2))//周一
        fragmentList.add(ChargeBackFragment(1, weekDay == 3))//周二
        fragmentList.add(ChargeBackFragment(2, weekDay == 4))//周三
        fragmentList.add(ChargeBackFragment(3, weekDay == 5))//周四
        fragmentList.add(ChargeBackFragment(4, weekDay == 1 || weekDay == 6 || weekDay == 7))//周末
        // A limit of 5 keeps all five pages alive when switching tabs.
        requireView().findViewById<ViewPager>(R.id.vp_indulgence).offscreenPageLimit = 5
        requireView().findViewById<ViewPager>(R.id.vp_indulgence).adapter = ViewPagerAdapter(fragmentList, childFragmentManager)
        requireView().findViewById<ViewPager>(R.id.vp_indulgence).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Swipes are routed through the matching tab's click, so the icons and background
            // follow the pager as well as taps.
            override fun onPageSelected(position: Int) {
                onPagePerformClick(position)
            }
        })

        revert()
        // Example: weekDay 6 picks position 4, which clicks iv5, checks the weekend icon, shows
        // page 4 and loads list[4].backimg.
        when (weekDay) {
            1, 6, 7 -> onPagePerformClick(4)//周末
            2 -> onPagePerformClick(0)//周一
            3 -> onPagePerformClick(1)//周二
            4 -> onPagePerformClick(2)//周三
            5 -> onPagePerformClick(3)//周四
        }
    }

    /**
     * Positions outside 0 to 4 do nothing.
     */
    private fun onPagePerformClick(position: Int) {
        when (position) {
            0 -> requireView().findViewById<ImageView>(R.id.iv1).performClick()
            1 -> requireView().findViewById<ImageView>(R.id.iv2).performClick()
            2 -> requireView().findViewById<ImageView>(R.id.iv3).performClick()
            3 -> requireView().findViewById<ImageView>(R.id.iv4).performClick()
            4 -> requireView().findViewById<ImageView>(R.id.iv5).performClick()
        }
    }

    override fun onClick(v: View?) {
        // Close is always handled; any other id needs list, so tab taps before a successful
        // response stop here.
        if (v?.id != R.id.close && !::list.isInitialized) return
        when (v?.id) {
            R.id.iv1 -> {
                // Clearing every tab first leaves only the chosen tab checked.
                revert()
                requireView().findViewById<ImageView>(R.id.iv1).setImageResource(MONDAY_CHECKED)
                requireView().findViewById<ViewPager>(R.id.vp_indulgence).currentItem = 0
                Glide.with(requireActivity()).load(list[0].backimg).into(requireView().findViewById<ImageView>(R.id.iv_background))
            }
            R.id.iv2 -> {
                revert()
                requireView().findViewById<ImageView>(R.id.iv2).setImageResource(TUESDAY_CHECKED)
                requireView().findViewById<ViewPager>(R.id.vp_indulgence).currentItem = 1
                Glide.with(requireActivity()).load(list[1].backimg).into(requireView().findViewById<ImageView>(R.id.iv_background))
            }
            R.id.iv3 -> {
                revert()
                requireView().findViewById<ImageView>(R.id.iv3).setImageResource(WEDNESDAY_CHECKED)
                requireView().findViewById<ViewPager>(R.id.vp_indulgence).currentItem = 2
                Glide.with(requireActivity()).load(list[2].backimg).into(requireView().findViewById<ImageView>(R.id.iv_background))
            }
            R.id.iv4 -> {
                revert()
                requireView().findViewById<ImageView>(R.id.iv4).setImageResource(THURSDAY_CHECKED)
                requireView().findViewById<ViewPager>(R.id.vp_indulgence).currentItem = 3
                Glide.with(requireActivity()).load(list[3].backimg).into(requireView().findViewById<ImageView>(R.id.iv_background))
            }
            R.id.iv5 -> {
                revert()
                requireView().findViewById<ImageView>(R.id.iv5).setImageResource(WEEKENDS_CHECKED)
                requireView().findViewById<ViewPager>(R.id.vp_indulgence).currentItem = 4
                Glide.with(requireActivity()).load(list[4].backimg).into(requireView().findViewById<ImageView>(R.id.iv_background))
            }
            R.id.close -> {
                if(::callBack.isInitialized)
                    callBack()
                dismiss()
            }
        }
    }

    /**
     * Puts the unselected icon on all five tabs.
     */
    private fun revert() {

        requireView().findViewById<ImageView>(R.id.iv1).setImageResource(MONDAY)
        requireView().findViewById<ImageView>(R.id.iv2).setImageResource(TUESDAY)
        requireView().findViewById<ImageView>(R.id.iv3).setImageResource(WEDNESDAY)
        requireView().findViewById<ImageView>(R.id.iv4).setImageResource(THURSDAY)
        requireView().findViewById<ImageView>(R.id.iv5).setImageResource(WEEKENDS)
    }

    /**
     * The callback is not saved with the fragment, so a recreated dialog has none until this is
     * called again.
     */
    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
}
