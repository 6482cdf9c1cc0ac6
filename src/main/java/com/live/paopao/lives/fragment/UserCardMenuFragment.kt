/*
 * Shows a per-user action menu dialog in a live room with report, manager toggle, mute, kick and
 * cancel rows. initData reads the shared LiveMiddleware's params to choose which rows are visible
 * and how the toggle rows are labelled. Clicks go through onClick, which opens ReportActivity or
 * delegates to the middleware and closes the dialog in the middleware's callback. Mute and kick
 * first check the target's user level.
 */
package com.live.paopao.lives.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.live.paopao.R
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.mine.activity.ReportActivity
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_user_personal_menu_dialog.*

class UserCardMenuFragment: BaseDialogFragment(), View.OnClickListener {
    // Can be assigned before the dialog is shown; otherwise initData fills it from the
    // activity-scoped MiddleWareViewModel.
    lateinit var middleware: LiveMiddleware

    override fun initView() {
        tv_report.setOnClickListener(this)
        tv_manager.setOnClickListener(this)
        tv_forbidden.setOnClickListener(this)
        tv_shot.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)
    }


    override fun initData() {
        // The activity-scoped ViewModel gives this dialog the same middleware as the room, and the
        // !! requires its value to be set before initData runs.
        if (!this::middleware.isInitialized) {
            middleware = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
        }

        // The anchor gets the manager toggle, and the mute and kick rows keep their layout
        // visibility. Others never see the manager toggle. They see mute and kick only when they
        // are a manager and the target is not, so managers cannot act on each other.
        if (middleware.params.myInfo.userId == middleware.params.anchorInfo.userId){
            tv_manager.visibility = View.VISIBLE
            view_manager.visibility = View.VISIBLE
        }else{
            tv_manager.visibility = View.GONE
            view_manager.visibility = View.GONE
            if (middleware.params.myInfo.manager == "1")  {
                if (middleware.params.otherInfo.manager == "1"){
                    tv_forbidden.visibility = View.GONE
                    tv_shot.visibility = View.GONE
                    view_forbidden.visibility = View.GONE
                    view_report.visibility = View.GONE
                }else {
                    tv_forbidden.visibility = View.VISIBLE
                    tv_shot.visibility = View.VISIBLE
                    view_forbidden.visibility = View.VISIBLE
                    view_report.visibility = View.VISIBLE
                }
            }else{
                tv_forbidden.visibility = View.GONE
                tv_shot.visibility = View.GONE
                view_forbidden.visibility = View.GONE
                view_report.visibility = View.GONE
            }
        }

        // Labels follow the target's current state, so one row toggles: a target whose manager
        // flag is "1" is offered removal.
        if (middleware.params.otherInfo.manager == "1"){
            tv_manager.text = "取消管理"
        } else {
            tv_manager.text = "设为管理"
        }

        if (middleware.params.otherInfo.forbid == "1") {
            tv_forbidden.text = "取消禁言"
        } else {
            tv_forbidden.text = "禁言"
        }

    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_report -> {
                var intent = Intent(activity, ReportActivity::class.java)
                intent.putExtra("toUserId",middleware.params.otherInfo.userId)
                startActivity(intent)
                dismiss()
            }
            R.id.tv_manager -> {
                // The dialog stays open until the middleware invokes this callback.
                middleware.manager {
                    dismiss()
                }
            }
            R.id.tv_forbidden -> {
                // A protected target gets a toast, and the dialog closes without calling the
                // middleware.
                if (checkLevel()){
                    ToastUtil.show("该用户拥有防踢防禁言特权,您无法将他禁言")
                    dismiss()
                    return
                }
                middleware.forbid {
                    dismiss()
                }
            }
            R.id.tv_shot -> {
                if (checkLevel()){
                    ToastUtil.show("该用户拥有防踢防禁言特权,您无法将他踢出")
                    dismiss()
                    return
                }
                middleware.shot {
                    dismiss()
                }
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    // Users above level 22 are protected from being muted or kicked
    private fun checkLevel(): Boolean{
        // An empty level counts as unprotected: "22" gives false and "23" gives true.
        if (TextUtils.isEmpty(middleware.params.otherInfo.userLevel) ||
                middleware.params.otherInfo.userLevel.toInt() <=22){
            return false
        }
        return true
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_user_personal_menu_dialog
    }
}
