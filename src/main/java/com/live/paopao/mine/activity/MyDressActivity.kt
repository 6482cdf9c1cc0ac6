/*
 * Builds a tabbed screen of dress-up items whose tabs come from the server. initData requests the
 * item type list, and setView maps each entry by its name to a tab title and a fragment. One name
 * gets MyHeadFragment, another MySeatFragment, and every other name MyBubbleFragment. Both lists
 * are then bound to the SlidingTabLayout over the ViewPager.
 */
package com.live.paopao.mine.activity

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.flyco.tablayout.SlidingTabLayout
import com.live.paopao.R
import com.live.paopao.mine.bean.PretendTypeItem
import com.live.paopao.mine.fragment.MyBubbleFragment
import com.live.paopao.mine.fragment.MyHeadFragment
import com.live.paopao.mine.fragment.MySeatFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyDressActivity : BaseActivity() , View.OnClickListener{

    /**
     * Titles and fragments are appended in step, so index i of each describes the same tab;
     * setView adds to them without clearing them first.
     */
    private val titleList=ArrayList<String>()
    private val fragmentList=ArrayList<Fragment>()

    override fun initBar() {


    }

    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
    }

    override fun initData() {
        getPretendType()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_back->{
                finish()
            }
        }
    }

    private fun getPretendType() {
        var encryptDESWithId = ""
        // If encryption throws, the error is printed and the request still goes out with the
        // variable's initial value.
        try {
            encryptDESWithId=DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        RetrofitHelper.getInstance().getPretendType(encryptDESWithId)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // On failure the error is only printed, so no tabs are built.
                setView(it.pretendtypelist)
            }, {
                it.printStackTrace()
            })
    }

    /*设置页面*/
    private fun setView(list: MutableList<PretendTypeItem>) {
        list.forEach {
            titleList.add(it.name)
            // Matching is on the display name, not on type; the head and bubble fragments receive
            // type and remark, while the seat fragment gets only remark.
            when (it.name) {
                "头像框" -> {
                    fragmentList.add(MyHeadFragment(it.type, it.remark))
                }
                "座驾" -> {
                    fragmentList.add(MySeatFragment(it.remark))
                }
                else -> {//气泡
                    fragmentList.add(MyBubbleFragment(it.type, it.remark))
                }
            }
        }
        // Both lists must have the same length here, which the loop above guarantees.
        findViewById<SlidingTabLayout>(R.id.slid_tab)
            .setViewPager(
                findViewById<ViewPager>(R.id.viewPager),
                titleList.toTypedArray(),
                this,
                fragmentList
            )
        findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {}

            override fun onPageSelected(position: Int) {
                // Called with 1 on every page change, whatever the selected position.
                findViewById<SlidingTabLayout>(R.id.slid_tab).setTextBold(1)
            }

        })
        // Invokes the tab layout's selection handler for index 0 once the pager is bound.
        findViewById<SlidingTabLayout>(R.id.slid_tab).onPageSelected(0)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_dress
    }
}
