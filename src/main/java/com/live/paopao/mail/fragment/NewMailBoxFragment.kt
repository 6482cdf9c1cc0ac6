package com.live.paopao.mail.fragment

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.live.paopao.R
import com.live.paopao.mail.event.NumberEvent
import com.live.paopao.mail.viewmodel.TIMViewModel
import com.live.paopao.util.RxBus
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import kotlinx.android.synthetic.main.fragment_new_mailbox.*

class NewMailBoxFragment : BaseFragment(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_mailbox
    }

    // Tab index is the position in this list, so it must line up with titleList.
    private var fragmentList: MutableList<Fragment> = ArrayList()
    private var titleList = arrayOf<String>()

    private lateinit var visitorFragment: VisitorFragment
    private lateinit var personalLetterFragment: PersonalLetterFragment
    private lateinit var viewModel: TIMViewModel

    override fun initView() {
        // "1" gives the third tab to fans; any other value gives it to follows.
        val isLive = SPUtils.get(activity, "u_live", "")
        iv_delete.setOnClickListener(this)
        titleList = arrayOf(
            "访客",
            "私信",
            if (isLive == "1") "粉丝" else "关注"
        )
        visitorFragment = VisitorFragment()
        fragmentList.add(visitorFragment)
        personalLetterFragment = PersonalLetterFragment()
        fragmentList.add(personalLetterFragment)

        // The third tab's page must match the third title chosen above.
        if (isLive == "1") fragmentList.add(FansFragment())
        else fragmentList.add(FollowFragment())
        //绑定ViewPage
        slid_tab.setViewPager(vp_mail_box, titleList, activity, fragmentList as ArrayList<Fragment>)
        vp_mail_box.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(position: Int) {

            }

            override fun onPageScrolled(
                position: Int, positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Tab 0 is visitors and tab 1 is private letters; showMsg and hideMsg use the same
            // indexes.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    // Opening the visitor tab marks the "admin" conversation read and clears its
                    // badge.
                    readMessages()
                    hideVisitor()
                }
                if (position == 1) {
                    // The delete button only acts on private letters, so it shows only on tab 1.
                    iv_delete.visibility = View.VISIBLE
                } else {
                    iv_delete.visibility = View.GONE
                }
                slid_tab.setTextBold(1)
            }
        })
        slid_tab.onPageSelected(0)
        // Opens on the private-letter tab without a scroll animation.
        vp_mail_box.setCurrentItem(1, false)
    }

    override fun initData() {
        if (!this@NewMailBoxFragment::viewModel.isInitialized) {
            // The view model is scoped to the activity, so the same instance is shared with other
            // fragments of that activity.
            viewModel = ViewModelProvider(requireActivity()).get(TIMViewModel::class.java)
        }

        RxBus.getInstance().toObservable(NumberEvent::class.java).subscribe {
            // Events can arrive after the view is destroyed, and then the synthetic view is null.
            if (slid_tab == null) {
                return@subscribe
            }
            // Type 3 events leave the badges and the shared view model untouched.
            if (it.type == 3) {
                return@subscribe
            }
            viewModel.data.value = it
            if (it.showLetter || it.letterNumber > 0)
                showLetter(it.letterNumber)
            else
                hideLetter()
            if (it.showVisitor || it.visitorNumber > 0) {
                showVisitor(it.visitorNumber)
                // A visitor count also reloads the visitor list.
                visitorFragment.refresh()
            } else
                hideVisitor()
        }
    }

    private fun showVisitor(num: Int) {
        slid_tab.showMsg(0, num)
    }

    private fun hideVisitor() {
        slid_tab.hideMsg(0)
    }

    private fun showLetter(num: Int) {
        slid_tab.showMsg(1, num)
    }

    private fun hideLetter() {
        slid_tab.hideMsg(1)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.iv_delete) {
            val dialog = DeleteDialogFragment()
            // The confirmed dialog removes conversations through the private-letter page.
            dialog.callBack = { personalLetterFragment.removeConversation() }
            dialog.show(requireActivity().supportFragmentManager, "deleteDialogFragment")
        }
    }

    private fun readMessages() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(
            "admin",
            object : V2TIMCallback {
                override fun onSuccess() {
                    hideVisitor()
                    // Posts a default NumberEvent after the read succeeds.
                    RxBus.getInstance().post(NumberEvent())
                }

                override fun onError(code: Int, desc: String?) {

                }
            }
        )
    }

}
