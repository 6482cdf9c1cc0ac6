/*
 * Hides the app bar's title at first layout and shows it again only when a nested scroll stops
 * with the bar pushed nearly up to the status bar. onLayoutChild caches the title view and the
 * status bar height once, and onStopNestedScroll relies on both being set.
 */
package com.live.paopao.friend.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R

class ConsumerDetailsBehavior(context: Context, attr: AttributeSet) : AppBarLayout.Behavior(context, attr) {

    private var tv_title: View? = null
    private var hasInit = false
    private var statusBarHeight = 0
    /**
     * 初始化View
     *
     * @param parent CoordinatorLayout
     * @param abl    AppBarLayout
     * @param layoutDirection int
     */
    override fun onLayoutChild(parent: CoordinatorLayout, abl: AppBarLayout, layoutDirection: Int): Boolean {
        val handled = super.onLayoutChild(parent, abl, layoutDirection)
        // The lookup and measurement happen once; later layouts keep the cached view and height.
        if (!hasInit) {
            tv_title = abl.findViewById(R.id.tv_title)
                tv_title?.visibility = View.GONE

            // The parent's context must be an Activity for this cast.
            statusBarHeight = ImmersionBar.getStatusBarHeight(parent.context as Activity)
            hasInit = true
        }
        return handled
    }
    /**
     * 显示或隐藏TitleBar
     *
     * @param coordinatorLayout CoordinatorLayout
     * @param abl               AppBarLayout
     * @param target            View
     * @param type              int
     */
    override fun onStopNestedScroll(coordinatorLayout: CoordinatorLayout, abl: AppBarLayout, target: View, type: Int) {
        super.onStopNestedScroll(coordinatorLayout, abl, target, type)
        // For example, a scroll range of 500 and a status bar of 60 give a limit of -(440)*0.95 =
        // -418, so an offset of -420 shows the title and -400 hides it.
        if (getTopAndBottomOffset() <= -(abl.getTotalScrollRange() - statusBarHeight) * 0.95) {//0.95为显示TitleBar的滑动阈值，值越大，需要滑动的距离越长
            tv_title?.visibility = View.VISIBLE
        } else {
            tv_title?.visibility = View.GONE
        }
    }

}
