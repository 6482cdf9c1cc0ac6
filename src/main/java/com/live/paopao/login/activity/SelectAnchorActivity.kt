/*
 * Loads a list of anchors into a three-column grid, lets the user toggle each one, and follows the
 * selected ones before going to MainActivity. The list field backs the adapter, so addData and the
 * selection flags all act on the same items. Tapping next builds a comma-separated id string from
 * the selected items and calls follow. Skipping, or a successful follow, opens MainActivity and
 * finishes this screen.
 */
package com.live.paopao.login.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.login.adapter.SelectAnchorAdapter
import com.live.paopao.login.bean.MostSendItem
import com.live.paopao.main.activity.MainActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.ActivityStackManager
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_select_anchor.*

class SelectAnchorActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {
    private lateinit var mAdapter : SelectAnchorAdapter
    // Passed to the adapter, which reads and appends to this same list.
    private val list: MutableList<MostSendItem> = mutableListOf()
    // Rebuilt from scratch on every tap of next.
    private var ids = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_select_anchor
    }

    override fun initBar() {
        ActivityStackManager.getInstance().pushOneActivity(this@SelectAnchorActivity)
    }

    override fun initView() {
        // Grid with three columns.
        rv_content.layoutManager = GridLayoutManager(context,3)
        mAdapter = SelectAnchorAdapter(R.layout.item_select_anchor, list)
        mAdapter.setOnItemClickListener(this)
        rv_content.adapter = mAdapter
        iv_jump.setOnClickListener(this)
        tv_next.setOnClickListener(this)
    }

    override fun initData() {
        requestData()
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.iv_jump ->{
                startActivity(Intent(context,MainActivity::class.java))
                finish()
            }
            R.id.tv_next ->{
                // Resetting avoids growing the string on repeated taps; each selected uid is
                // followed by a comma, e.g. "a,b,".
                ids = ""
                for (everyData in mAdapter.data){
                    if (everyData.selected){
                        ids += everyData.uid + ","
                    }
                }
                // No selected item leaves ids empty, and follow then shows a prompt without
                // sending.
                follow(ids)
            }
        }
    }

    private fun requestData() {
        // If encryption throws, param stays empty and the request is still sent.
        var param = ""
        try {
            param = DESUtrl.encryptDESWithId("week=1")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().getMostSend(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Items are appended, not replaced, so a second load would add them again; a
                    // null list adds nothing.
                    it.list?.let { l -> mAdapter.addData(l) }
                }, {
                    it.printStackTrace()
                })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Flips the item's flag and redraws only that cell.
        mAdapter.data[position].selected = !mAdapter.data[position].selected
        mAdapter.notifyItemChanged(position)
    }

    private fun follow(ids: String) {
        // Stops here when nothing is selected, before any encryption or request.
        if (TextUtils.isEmpty(ids)){
            ToastUtil.show("请选择想要关注的主播")
            return
        }
        var param = ""
        try {
            // The id string is sent with its trailing comma.
            param = DESUtrl.encryptDESWithId("touserid=$ids&type=1")

        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().postFollow(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only code "1" counts as success; finishing removes this screen, so back does
                    // not return to it.
                    if (it.code == "1") {
                        startActivity(Intent(context,MainActivity::class.java))
                        finish()
                    } else {
                        ToastUtil.show("关注失败，请重试")
                    }
                }, {
                    // On a failed request, the same retry message is shown as for a non-success
                    // code.
                    it.printStackTrace()
                    ToastUtil.show("关注失败，请重试")
                })
    }
}
