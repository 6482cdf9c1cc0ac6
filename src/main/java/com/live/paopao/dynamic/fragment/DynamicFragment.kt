/*
 * Shows the dynamic screen as two pages of fragments in a ViewPager, linked to the slid_tab strip.
 * A DynamicViewModel holds a LiveData flag that shows or hides a dot on the second tab.
 * afterResume copies MyApplication.showDot into that flag each time the fragment resumes. The
 * clicked push icon opens DynamicPostActivity.
 */
package com.live.paopao.dynamic.fragment

import android.content.Intent
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.dynamic.activity.DynamicPostActivity
import com.live.paopao.dynamic.viewmodel.DynamicViewModel
import com.norrarel.paopao.framework.architecture.BaseFragment

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_dynamic.*

class DynamicFragment:BaseFragment(),View.OnClickListener{
    // The list is rebuilt on each initData call and emptied in onDestroy.
    private val fragmentList = mutableListOf<Fragment>()
    private var titleList = arrayOf("发现","关注")
    private lateinit var viewModel: DynamicViewModel
    override fun initView(){
        iv_dynamic_push.setOnClickListener(this)
    }

    override fun initData(){
        // The guard means the view model is created and the observer registered only once, even if
        // initData runs again.
        if (!this::viewModel.isInitialized)
        {
            viewModel = ViewModelProvider(this).get(DynamicViewModel::class.java)
            viewModel.showDot.observe(this, androidx.lifecycle.Observer {
                if (it)
                {
                    // Index 1 is the second tab, which holds DynamicAttFragment.
                    slid_tab.showDot(1)
                }
                else
                {
                    slid_tab.hideMsg(1)
                }
            })
        }
        // The list is cleared before the two fragments are added, so a repeated initData does not
        // give the pager four pages.
        fragmentList.clear()
        fragmentList.add(DynamicFindFragment())
        fragmentList.add(DynamicAttFragment())
        // The cast works because mutableListOf returns an ArrayList on the JVM.
        slid_tab.setViewPager(vp_dynamic,titleList,activity,fragmentList as ArrayList<Fragment>)
    }

    override fun afterResume() {
        super.afterResume()
        // viewModel is lateinit, so this depends on initData having run before the first resume.
        viewModel.showDot.value = MyApplication.showDot
    }

    override fun onDestroy() {
        super.onDestroy()
        fragmentList.clear()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_dynamic
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_dynamic_push -> {startActivity(Intent(activity, DynamicPostActivity::class.java)) }
        }
    }
}
