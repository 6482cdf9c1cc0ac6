/*
 * Shows the current user's wealth level. initView binds a list adapter, initData sends one
 * encrypted request, and on success setView fills the header, appends the level rows and sets the
 * progress bar. The adapter keeps the level rows and also handles item taps, opening a dialog
 * built from the tapped row. The detail link comes with the same response and is kept in
 * levelDetail until the detail button passes it to LevelDetailActivity.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.mine.adapter.RichLevelAdapter
import com.live.paopao.mine.bean.UserLevelBean
import com.live.paopao.mine.bean.UserLevelConfig
import com.live.paopao.mine.fragment.RichLevelDialogFragment
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_my_rich.*

/**
 * 我的富豪界面。
 */
class MyRichActivity : BaseActivity(), View.OnClickListener, OnItemClickListener {

    // Assigned in initView and used by setView and onItemClick, so the view must be set up before
    // a response is handled.
    private lateinit var richAdapter: RichLevelAdapter
    override fun getLayoutId(): Int = R.layout.activity_my_rich

    // This is the adapter's starting data. It is empty, so the list shows nothing until setView
    // appends the rows.
    private var list: MutableList<UserLevelConfig> = ArrayList()
    // Set from the response in setView. A tap on the detail button before then sends this initial
    // value as the url extra.
    private var levelDetail = ""

    override fun initBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).init()
    }

    override fun initView() {
        with(rv_content) {
            layoutManager = LinearLayoutManager(context)
            richAdapter = RichLevelAdapter(R.layout.item_rich_level, list)
            adapter = richAdapter
            richAdapter.setOnItemClickListener(this@MyRichActivity)
        }
        iv_back.setOnClickListener(this)
        tv_detail.setOnClickListener(this)
    }

    override fun initData() {
        getUserLevel()   // 获取用户等级。

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_detail -> {
                var intent = Intent(this, LevelDetailActivity::class.java)
                intent.putExtra("url", levelDetail)
                startActivity(intent)
            }
            R.id.iv_back -> finish()
        }
    }

    private fun getUserLevel() {
        var param = ""
        // If encryption throws, the request still goes out with the empty param the variable
        // started with.
        try {
            param = DESUtrl.encryptDESWithId("")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request runs on the io scheduler and results come back on the main thread, because
        // both handlers touch views.
        RetrofitHelper.getInstance().getUserLevel(param)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Only code "1" counts as success. Any other code shows the server's msg and
                    // leaves the page unfilled.
                    when (it.code) {
                        "1" -> {
                            setView(it)
                        }
                        else -> {
                            ToastUtil.show(it.msg)
                        }
                    }
                }, Consumer {
                    // Network and parsing errors are only logged, so the page stays in its initial
                    // state and no message is shown.
                    it.printStackTrace()
                })
    }

    private fun setView(bean: UserLevelBean) {
        Glide.with(this)
                .load(bean.useravater)
                .apply(RequestOptions.circleCropTransform())
                .into(iv_avatar)
        tv_level.text = bean.userlevel
        tv_next.text = "据升级还差${bean.tonextuserpay}泡币"
        tv_min.text = bean.minPayMoney
        tv_max.text = bean.maxPayMoney
        // addData appends rather than replaces, so each successful response adds its rows after
        // any already shown.
        richAdapter.addData(bean.userlevelconfig)
        levelDetail = bean.leveldetail

        val max = bean.maxPayMoney.toInt()
        val min = bean.minPayMoney.toInt()
        val pay = bean.userpay.toInt()

        // 设置进度条的进度。
        progress.progress = (pay - min) * 100 / (max - min)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Reads the tapped row from the adapter's data, which holds the level configs in the order
        // setView appended them.
        val levelname = richAdapter.data[position].levelname
        val giftname = richAdapter.data[position].giftname
        val giftcount = richAdapter.data[position].giftcount
        val msg = richAdapter.data[position].msg
        val imginfo = richAdapter.data[position].imginfo
        RichLevelDialogFragment(levelname, giftname,
                giftcount, msg, imginfo).show(supportFragmentManager, "RichLevelDialogFragment")
    }

}
