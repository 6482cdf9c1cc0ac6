/*
 * Lists the users the logged-in user has blocked. initData sends one request with an encrypted
 * param and refills the list that the adapter shows. A data observer on the adapter shows or hides
 * the empty hint. The response callback notifies the adapter, so initView must have created it by
 * then.
 */
package com.live.paopao.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.adapter.FriendListAdapter
import com.live.paopao.bean.FriendFromGift
import com.live.paopao.http.HttpUtil
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 黑名单: the users the logged-in user has blocked. Each row's remove action (FriendListAdapter,
 * type 1) unblocks the user on the server and in IM and drops the row.
 */
class BlackActivity : BaseActivity() {

    /**
     * Backing list shared with FriendListAdapter; it is cleared and refilled in place so the
     * adapter keeps holding the same instance.
     */
    private val list = ArrayList<FriendFromGift>()
    private lateinit var adapter: FriendListAdapter

    override fun getLayoutId(): Int = R.layout.activity_black

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
        findViewById<TextView>(R.id.tv_title).text = "黑名单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initView() {
        val rv = findViewById<RecyclerView>(R.id.rcy_black)
        rv.layoutManager = LinearLayoutManager(this)
        adapter = FriendListAdapter(this, list, 1)
        rv.adapter = adapter
        // The adapter removes rows itself, so the empty hint follows every change of the list.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                showEmpty()
            }
        })
    }

    override fun initData() {
        // Stays empty if encoding throws, and the request is still sent with it.
        var param = ""
        try {
            // No extra parameters, so the encrypted text carries only the user id and token.
            param = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.getblanklist(param, object : Callback<List<FriendFromGift>> {
            override fun onResponse(call: Call<List<FriendFromGift>>, response: Response<List<FriendFromGift>>) {
                // Clearing first keeps a repeated load from doubling rows; a null body (e.g. an
                // error status) leaves the list empty, and the notify below makes the empty hint
                // appear.
                list.clear()
                response.body()?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }

            override fun onFailure(call: Call<List<FriendFromGift>>, t: Throwable) {
                ToastUtil.show("网络异常")
                // The list is left as it was, so rows from an earlier load stay and the hint
                // appears only if there were none.
                showEmpty()
            }
        })
    }

    private fun showEmpty() {
        // The hint is visible exactly when the list has no rows.
        findViewById<TextView>(R.id.tv_empty).visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }
}
