/*
 * Lists the items in the user's backpack as a three-column grid. initBar sets the title and the
 * back button, and initView sets the grid layout manager. initData fetches the items with
 * getBackpack and attaches a new adapter.
 */
package com.live.paopao.mine.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.mine.adapter.MyBackpackAdapter
import com.live.paopao.mine.bean.MyBackpackBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyBackpackActivity :BaseActivity(){
    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tv_title).text="我的背包"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_backpack
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rcy).layoutManager=GridLayoutManager(context,3)

    }

    override fun initData() {
        // The request parameter is built from an empty string with encryptDESWithId. This call has
        // no try/catch, so an exception it throws leaves initData before any request is made.
        val mDesData=DESUtrl.encryptDESWithId("")
        RetrofitHelper.getInstance().getBackpack(mDesData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each successful response builds a fresh adapter that replaces whatever the grid
                // showed, and the empty view appears when the list has no items.
                var list= it.list as MutableList<MyBackpackBean>
                var adapter=MyBackpackAdapter(R.layout.item_my_backpack,list)
                findViewById<RecyclerView>(R.id.rcy).adapter=adapter
                adapter.setEmptyView(R.layout.layout_adapter_empty_view)

            },{
                it.printStackTrace()
            })
    }
}
