/*
 * Shows the youth mode summary, with a two-column grid of items fetched from the server and
 * buttons that navigate to the change-password and close routes. initView sets up the listeners
 * and the grid layout before initData starts the request. The adapter is created only when the
 * reply arrives on the main thread. A failed request just logs the error and leaves the grid
 * without an adapter.
 */
package com.live.paopao.model.youth.fragment

import android.view.View

import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager

import com.live.paopao.R
import com.live.paopao.model.youth.adapter.YouthModelAdapter
import com.live.paopao.model.youth.bean.YouthModelBean
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_close_youth_model_synopsis.*

class YouthModelFragment : BaseFragment(), View.OnClickListener {

    override fun initView() {
        tv_confirm.setOnClickListener(this)
        tv_change_pass_word.setOnClickListener(this)
        rcy_youth_list.layoutManager = GridLayoutManager(context, 2)
    }

    // Assigned only in the success callback, so reading it before the reply arrives throws.
    lateinit var adapter: YouthModelAdapter
    override fun initData() {
        requestData()
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.tv_change_pass_word -> {
                Navigation.findNavController(view).navigate(R.id.fragment_close_synopsis_to_change)
            }
            R.id.tv_confirm -> {
                Navigation.findNavController(view).navigate(R.id.fragment_close_synopsis_to_close)
            }
            else -> {
            }
        }
    }

    private fun requestData() {
        val enData = try {
            // If encryption fails, the request still goes out with an empty payload.
            DESUtrl.encryptDESWithId()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        RetrofitHelper.getInstance()
                .getYouthModel(enData)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The reply is cast to MutableList, the type the adapter's constructor takes,
                    // and each successful reply replaces the grid's adapter.
                    adapter = YouthModelAdapter(R.layout.item_youth_model, it as MutableList<YouthModelBean>)
                    rcy_youth_list.adapter = adapter
                }, {
                    it.printStackTrace()
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_close_youth_model_synopsis
    }
}
