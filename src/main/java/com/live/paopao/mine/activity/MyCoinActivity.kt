/*
 * Shows the user's wallet balance in one of two modes, held by the view model's boolean cash, and
 * lets them switch modes or act on the balance. initData creates the view model once and observes
 * cash, so each flip restyles the count, button and labels. requestData then fetches the wallet
 * for the current page, writes the balance for the active mode, stores the response in the view
 * model and bumps its type counter. The switch flips cash and navigates the nav host between two
 * destinations. The confirm button opens the withdrawal screen in cash mode, or else posts a
 * deposit that re-runs requestData on success.
 */
package com.live.paopao.mine.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.Navigation
import com.gyf.immersionbar.ImmersionBar
import com.live.paopao.R
import com.live.paopao.mine.viewmodel.CoinViewModel
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.ui.WithDrawWashActivity
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.DoubleClickUtils
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MyCoinActivity : BaseActivity(), View.OnClickListener {

    /**
     * Created in initData and reused after that, so the cash observer is attached only once.
     */
    private lateinit var viewModel: CoinViewModel
    /**
     * Sent as pageindex in the wallet query; nothing in this class changes it from 1.
     */
    private var page = 1

    override fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .init()
        findViewById<TextView>(R.id.tv_title).text = "我的泡泡"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_change).setOnClickListener(this)
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_change).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
    }

    override fun initData() {
        // Guard against a second ViewModel lookup and a duplicate observer if initData runs again;
        // requestData below still runs on every call.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this).get(CoinViewModel::class.java)
            // Runs on each change of cash: true shows the cash field with unit and explanation
            // hidden, false shows other_jdsum with both visible. Because it reads data.value, a
            // flip before any wallet response leaves the count empty.
            viewModel.cash.observe(this, Observer {
                if (it) {
                    findViewById<TextView>(R.id.tv_unit).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_explain).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_count).text = viewModel.data.value?.cash
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_coin_background)
                    findViewById<TextView>(R.id.tv_confirm).text = "一键转出"
                    findViewById<TextView>(R.id.tv_title).text = "我的泡泡"
                } else {
                    findViewById<TextView>(R.id.tv_unit).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_explain).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_count).text = viewModel.data.value?.other_jdsum
                    findViewById<TextView>(R.id.tv_confirm).setBackgroundResource(R.drawable.shape_my_coin_background)
                    findViewById<TextView>(R.id.tv_confirm).text = "一键存入"
                    findViewById<TextView>(R.id.tv_title).text = "我的泡泡"
                }
            })
        }
        requestData()
    }

    fun requestData() {
        //查询钱包
        val param = DESUtrl.encryptDESWithId("pageindex=$page")
        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where the views can be touched.
        RetrofitHelper.getInstance().getWallet(param).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Picks the balance field from the current mode, as the observer does, so the
                // count is correct even when cash does not change.
                if (viewModel.cash.value!!) {
                    findViewById<TextView>(R.id.tv_count).text = it.cash
                } else {
                    findViewById<TextView>(R.id.tv_count).text = it.other_jdsum
                }
                viewModel.setData(it)
                // Adds one to type on each successful fetch, for example 0 becomes 1.
                viewModel.type.value = viewModel.type.value!! + 1
            }, {
                it.printStackTrace()
                ToastUtil.show("网络异常，请稍后重试")
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_change -> {//切换
                // A tap that isFastClick rejects is dropped, so a quick double tap cannot flip the
                // mode twice.
                if (DoubleClickUtils.isFastClick()) {
                    return
                } else {
                    // value is the mode before the flip: true (leaving cash mode) navigates to
                    // coin, and false navigates to my_coin.
                    val value = viewModel.cash.value!!
                    viewModel.cash.value = !value
                    if (value) {//当前泡泡为钱  跳转coin
                        Navigation.findNavController(this, R.id.nav_host_fragment)
                            .navigate(R.id.action_my_coin_to_coin)
                    } else {//当前泡泡为对标  跳转my_coin
                        Navigation.findNavController(this, R.id.nav_host_fragment)
                            .navigate(R.id.action_coin_to_my_coin)
                    }
                }
            }
            R.id.tv_confirm -> {//按钮
                // Cash mode opens the withdrawal screen; the other mode deposits straight away
                // without leaving the screen.
                if (viewModel.cash.value!!) {
                    startActivity(Intent(this, WithDrawWashActivity::class.java))
                } else {
                    saveCoin()
                }
            }
        }
    }

    /*存入泡泡*/
    private fun saveCoin() {
        // Sends the fixed query type=2, encrypted in the same way as the wallet query.
        val param = DESUtrl.encryptDESWithId("type=2")
        RetrofitHelper.getInstance().pushCash(param).subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A code of "1" counts as success and re-queries the wallet so the shown balance
                // updates; any other code shows the server's msg instead.
                if (it.code == "1") {
                    requestData()
                    ToastUtil.show("操作成功")
                } else {
                    ToastUtil.show(it.msg)
                }
            }, {
                it.printStackTrace()
                ToastUtil.show("网络异常，请稍后重试")
            })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_my_coin
    }
}
