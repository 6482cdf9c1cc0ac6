/*
 * Shows a dialog with three ViewPager pages, built by GiftShowFragment().newInstance with 1, 2 and
 * 3 and titled from titleList, above one confirm button. The button's text, background and text
 * colour come from the activity-scoped NewGiftViewModel. Observers keep the button in step with
 * the first page's values while page 0 is shown, and onPageSelected copies the chosen page's text,
 * drawable and colour trio onto the button. Tapping the button sends the view model's day to
 * getGift; a reply with code "1" runs the callback from setCallBack and dismisses the dialog. The
 * close icon only dismisses.
 */
package com.live.paopao.live.fragment

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.live.paopao.R
import com.live.paopao.live.viewmodel.NewGiftViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.adapter.BaseViewPagerAdapter
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class LoginGiftDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Filled by initData with one page per entry of titleList; the adapter pairs titles and pages
     * by index.
     */
    private val fragmentList: MutableList<androidx.fragment.app.Fragment> = ArrayList()
    private val titleList: List<String> = mutableListOf("第一天", "第二天", "第三天")

    /**
     * Optional action run after a successful claim; while it is null, a success only dismisses the
     * dialog.
     */
    private var callBack: (() -> Unit)? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_gift
    }

    override fun initView() {

        view!!.findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)

    }

    /**
     * Taken from the activity's ViewModelProvider, so this dialog shares its values with
     * everything else that uses the same activity scope.
     */
    private lateinit var viewModel: NewGiftViewModel

    override fun initData() {
        // The guard keeps the observers from being registered a second time if initData runs again
        // on this instance.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(NewGiftViewModel::class.java)
            // These observers apply only the first-page values, and only while page 0 is current;
            // pages 1 and 2 get their values from onPageSelected instead.
            viewModel.textColor1.observe(this, Observer {
                if (view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).currentItem == 0) {
                    view!!.findViewById<TextView>(R.id.tv_confirm).setTextColor(viewModel.textColor1.value!!)

                }
            })
            viewModel.drawable1.observe(this, Observer {
                if (view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).currentItem == 0) {
                    view!!.findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(viewModel.drawable1.value!!)

                }
            })

            viewModel.text1.observe(this, Observer {
                if (view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).currentItem == 0)
                    view!!.findViewById<TextView>(R.id.tv_confirm).text = viewModel.text1.value
            })
        }
        fragmentList.add(GiftShowFragment().newInstance(1))
        fragmentList.add(GiftShowFragment().newInstance(2))
        fragmentList.add(GiftShowFragment().newInstance(3))
        // A limit of 3 keeps all three pages alive, so swiping between them does not recreate
        // them.
        view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).offscreenPageLimit = 3
        view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).adapter = BaseViewPagerAdapter(titleList, fragmentList, childFragmentManager)
        view!!.findViewById<ViewPager>(R.id.vp_new_login_gift).addOnPageChangeListener(object : androidx.viewpager.widget.ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // For example, selecting position 1 copies text2, drawable2 and textColor2 onto
            // tv_confirm. The drawable and colour are read with !!, so those LiveData must already
            // hold values when a page is selected.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        view!!.findViewById<TextView>(R.id.tv_confirm).text = viewModel.text1.value
                        view!!.findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(viewModel.drawable1.value!!)
                        view!!.findViewById<TextView>(R.id.tv_confirm).setTextColor(viewModel.textColor1.value!!)

                    }
                    1 -> {
                        view!!.findViewById<TextView>(R.id.tv_confirm).text = viewModel.text2.value
                        view!!.findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(viewModel.drawable2.value!!)
                        view!!.findViewById<TextView>(R.id.tv_confirm).setTextColor(viewModel.textColor2.value!!)
                    }
                    2 -> {
                        view!!.findViewById<TextView>(R.id.tv_confirm).text = viewModel.text3.value

                        view!!.findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(viewModel.drawable3.value!!)
                        view!!.findViewById<TextView>(R.id.tv_confirm).setTextColor(viewModel.textColor3.value!!)
                    }
                }

            }
        })
        // setViewPager reads the pager's adapter for the tab titles, so it comes after the adapter
        // is set.
        view!!.findViewById<SlidingTabLayout>(R.id.slid_tab).setViewPager(view!!.findViewById(R.id.vp_new_login_gift))
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_confirm -> getGitf()
            R.id.iv_close -> dismiss()
        }
    }

    /**
     * Builds the parameter from "logindays=" plus the view model's day value; with day 2, the text
     * passed to encryptDESWithId is "logindays=2". If that call throws, no request is sent.
     */
    private fun getGitf() {
        val array = try {
            DESUtrl.encryptDESWithId("logindays=" + viewModel.day.value)
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        // The call runs on the io scheduler, and the result is handled on the main thread, where
        // the dialog may be dismissed.
        RetrofitHelper.getInstance().getGift(array)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // Only code "1" counts as success; any other code leaves the dialog open, and
                    // a failed request is only printed.
                    if (it.code == "1") {
                        callBack?.invoke()
                        // dismissAllowingStateLoss lets the reply close the dialog even if it
                        // arrives after the host has saved its state.
                        dismissAllowingStateLoss()
                    }
                }, {
                    it.printStackTrace()
                })

    }

    /**
     * Replaces any earlier callback; it is invoked once per successful claim, before dismissal.
     */
    fun setCallBack(callBack: () -> Unit) {
        this.callBack = callBack
    }
}
