/*
 * Shows the people guarding a given user, with that user's avatar and nickname as a header. The
 * target user's id, avatar and name arrive as intent extras under the companion keys, and the
 * viewer's id comes from stored preferences. Each initData call runs requestData, which encrypts
 * the viewer id, the target id and the page into one parameter and fetches getGuardList. The
 * adapter is created on the first response, and later pages are appended to it.
 */
package com.live.paopao.mine.activity

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.glide.CircleImageTransformation
import com.live.paopao.mine.adapter.GuardAdapter
import com.live.paopao.mine.bean.GuardlistItem
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.SPUtils
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class GuardListActivity : BaseActivity() {

  private lateinit  var id:String
    private lateinit  var userId:String
    private lateinit  var avatar:String
    private lateinit  var name:String
     /**
      * Sent as pageindex in every request, starting from 1.
      */
     var page=1
    companion object{
        const val CONSTANT_KEY_GUARD_ID="guard_id"
        const val  CONSTANT_KEY_GUARD_AVATAR="guard_avatar"
        const val  CONSTANT_KEY_GUARD_NAME="guard_nickname"
    }

    override fun initView() {
        // Read in initView so that requestData can put it in the query that initData triggers.
        userId = SPUtils.get(this, "u_id", "") as String
        val rv=findViewById<RecyclerView>(R.id.rcy_guard_list)
        rv.layoutManager=LinearLayoutManager(context)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }

    }

    override fun initBar() {

    }

    override fun initData() {
        // Intent extras and header are only set up on the first call
        if(!::id.isInitialized){
            id=intent.getStringExtra(CONSTANT_KEY_GUARD_ID) as String
            avatar=intent.getStringExtra(CONSTANT_KEY_GUARD_AVATAR) as String
            name=intent.getStringExtra(CONSTANT_KEY_GUARD_NAME) as String
            Glide.with(context).load(avatar).apply(RequestOptions.bitmapTransform(CircleImageTransformation(context))).into(findViewById<ImageView>(R.id.iv_head))
            findViewById<TextView>(R.id.tv_guard_name).text=name
            findViewById<TextView>(R.id.tv_guard_count).text="守护TA的人数  暂时写死 缺少字段"
        }
        requestData()
    }
    fun requestData(){
        var mDesData = ""
        try {
            mDesData = DESUtrl.encryptDES("userid=$userId&touserid=$id&pageindex=$page")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance()
            .getGuardList(mDesData)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The first response always builds the adapter, even when it has no items, so the
                // empty view appears. Later responses update the list only when they bring items.
                // For example, an empty first page gives an adapter with an empty list, while an
                // empty page after that is ignored.
                if(it.guardlist?.isNotEmpty() == true || !::adapter.isInitialized){
                    if(!::adapter.isInitialized){
                        adapter= GuardAdapter(R.layout.item_my_guard,(it.guardlist ?: mutableListOf<GuardlistItem>()) as MutableList<GuardlistItem>).apply {
                            this.setEmptyView(R.layout.layout_adapter_empty_view)
                        }
                        findViewById<RecyclerView>(R.id.rcy_guard_list).adapter=adapter
                    }else{
                        // Reaching this branch means the adapter already existed, so the guardlist
                        // check above was true and the list is non-null and non-empty.
                        adapter.data.addAll(it.guardlist!!)
                        adapter.notifyDataSetChanged()
                    }
                }

            },{
                it.printStackTrace()
            })

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_guard_list
    }

    private lateinit var adapter:GuardAdapter
}
