/*
 * Shows a prompt with two buttons: confirm opens YouthModelActivity and dismisses the prompt,
 * while cancel fetches a rank notice from the server and dismisses the prompt once the reply or an
 * error arrives. The reply holds two rank groups. The first group is shown in a TitleDialog if it
 * has a week or month rank, and that dialog's callback chains to a second TitleDialog for the
 * other group. The request runs on the IO scheduler and its result is handled on the main thread,
 * so the dialogs are shown from there.
 */
package com.live.paopao.model.youth.fragment

import android.content.Intent
import android.view.View

import com.live.paopao.R
import com.live.paopao.main.fragment.TitleDialog
import com.live.paopao.model.youth.activity.YouthModelActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_youth_model_dialog.*

class YouthModelDialogFragment() : BaseDialogFragment(), View.OnClickListener {
    override fun initView() {
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun initData() {
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.tv_cancel -> {
                getLiveNotice()
            }
            R.id.tv_confirm -> {
                requireActivity().startActivity(Intent(requireActivity(), YouthModelActivity::class.java))
                this.dismissAllowingStateLoss()
            }
            else -> {}
        }
    }

    private fun getLiveNotice() {
        val enData = DESUtrl.encryptDESWithId("")
        RetrofitHelper.getInstance()
                .getLiveNotice(enData)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val localTyrantRank = it.localTyrantRank
                    val anchorRank = it.anchorRank
                    // A group counts as empty only when both its month and week ranks are null; in
                    // that case nothing is shown and the anchor group is skipped as well.
                    if (localTyrantRank.monthRank == null && localTyrantRank.weekRank == null) {
                        dismissAllowingStateLoss()
                        return@subscribe
                    }
                    val titleDialog = TitleDialog(localTyrantRank)
                    // Closing the first rank dialog opens the anchor rank dialog, if there is one
                    titleDialog.callBack = callBack@{
                        if (anchorRank.monthRank == null && anchorRank.weekRank == null) {
                            titleDialog.dismissAllowingStateLoss()
                            return@callBack
                        }
                        val titleDialog2 = TitleDialog(anchorRank)
                        titleDialog2.callBack = {
                            titleDialog2.dismissAllowingStateLoss()
                        }
                        // The second dialog is shown through the first dialog's activity before
                        // the first is dismissed, so the first is still attached when
                        // requireActivity is called on it.
                        titleDialog2.show(titleDialog.requireActivity().supportFragmentManager, "title2")
                        titleDialog.dismissAllowingStateLoss()
                    }
                    titleDialog.show(requireActivity().supportFragmentManager, "title")
                    // This prompt closes right after showing the first dialog, which was added to
                    // the activity's fragment manager rather than this fragment's.
                    dismissAllowingStateLoss()
                }, {
                    dismissAllowingStateLoss()
                    it.printStackTrace()
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_youth_model_dialog
    }
}
