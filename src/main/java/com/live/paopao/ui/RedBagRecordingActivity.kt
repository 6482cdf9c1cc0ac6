/*
 * Lists red-bag records passed in by the caller, with a back button and a button that opens
 * MyPacketActivity.
 */
package com.live.paopao.ui

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.adapter.RedBagRecordingAdapter
import com.live.paopao.live.bean.PrizeRed
import com.live.paopao.mine.activity.MyPacketActivity
import com.norrarel.paopao.framework.architecture.BaseActivity
import kotlinx.android.synthetic.main.activity_red_bag_recording.*

class RedBagRecordingActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return  R.layout.activity_red_bag_recording
    }

    override fun initData() {

    }

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
       // The caller must put a serializable list under the key "list"; without it, the cast to a
       // non-null list throws.
       val  list: MutableList<PrizeRed.ListBean> = intent.getSerializableExtra("list") as MutableList<PrizeRed.ListBean>

        // 初始化recyclerview
        rvview.layoutManager = LinearLayoutManager(this)
        val adapter: RedBagRecordingAdapter =
            RedBagRecordingAdapter(
                R.layout.item_redbagrecording,
                list
            )
        rvview.adapter = adapter
        // The empty layout takes the list's place when the passed records are empty.
        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
        back_img.setOnClickListener (this)
        recording.setOnClickListener(this)
    }

    // A null view or any other id does nothing.
    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                R.id.back_img -> finish()
                R.id.recording -> startActivity(Intent(this, MyPacketActivity::class.java))
            }
        }

    }
}
