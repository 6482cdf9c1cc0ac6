/*
 * Shows an action menu for one user in a live room. From it the user can report that person and,
 * depending on role, kick them, change their silence setting or toggle their manager status.
 * initView wires every option to onClick, and initData then decides which options are visible from
 * isAnchor, isManager and userInfo.manager. Each server action builds a query string and passes it
 * through DESUtrl.encryptDESWithId before sending it. The server's msg is shown as a toast, and
 * the menu is dismissed when the returned code is "1".
 */
package com.live.paopao.live.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView

import com.live.paopao.R
import com.live.paopao.bean.General
import com.live.paopao.http.HttpUtil
import com.live.paopao.live.bean.UserInfo
import com.live.paopao.mine.activity.ReportActivity
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.live.paopao.util.ToastUtil
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.ext.group.TIMGroupManagerExt

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 个人举报菜单
 * @param liveLogId 直播log id
 */
class UserPersonalMenuDialogFragment(
    userId: String,
    liveId: String,
    roomId: String,
    liveLogId: String,
    isAnchor: Boolean,
    isManager: Boolean,
    var isForBid: String,
    var userInfo: UserInfo) :
        BaseDialogFragment(), View.OnClickListener {

    private var liveMangerCallBack: UserPersonalInfoDialogFragment.LiveMangerMessageCallBack? = null
    /**
     * Target of every action, taken from the userId constructor argument and sent as touid or
     * toUserId.
     */
    private var trouserId: String = userId
    private var liveId: String = liveId
    private var roomId: String = roomId
    private var isAnchor: Boolean = isAnchor
    /**
     * Flipped by setLiveManger after the server reports success, and read again on that same path
     * to pick the IM role.
     */
    private var isManager: Boolean = isManager

    override fun getLayoutId(): Int {
        return R.layout.fragment_user_personal_menu_dialog
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_report).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_manager).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_forbidden).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_shot).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
    }

    /**
     * Visibility is set explicitly in every branch, so the layout's defaults never decide what
     * shows. Example: with isAnchor false, isManager false and userInfo.manager "1", the forbidden
     * and shot options are shown and the manager option is hidden. With isManager true they are
     * all hidden, whatever userInfo holds.
     */
    override fun initData() {
        if (isAnchor) {
            requireView().findViewById<TextView>(R.id.tv_manager).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_forbidden).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_shot).visibility = View.VISIBLE
            // The label reflects the current state, so the same option either grants or removes
            // the role.
            if (isManager){
                requireView().findViewById<TextView>(R.id.tv_manager).text = "取消管理"
            }else{
                requireView().findViewById<TextView>(R.id.tv_manager).text = "设置管理"
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_manager).visibility = View.GONE
            if (!isManager && userInfo.manager == "1") {
                requireView().findViewById<TextView>(R.id.tv_forbidden).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tv_shot).visibility = View.VISIBLE
            } else {
                requireView().findViewById<TextView>(R.id.tv_forbidden).visibility = View.GONE
                requireView().findViewById<TextView>(R.id.tv_shot).visibility = View.GONE
            }
        }
    }

    /**
     * A null view or an id not listed here does nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.tv_shot -> {
                getOutAudience()
            }
            R.id.tv_forbidden -> {
                silenceSetting()
            }
            R.id.tv_manager -> {
                setLiveManger()
            }
            R.id.tv_report -> {
                report()
            }
            R.id.tv_cancel -> {
                dismiss()
            }
        }
    }

    /**
     * The type parameter carries isForBid exactly as it was passed in. If encryption throws, the
     * stack trace is printed and data stays null, and that null is still handed to HttpUtil.
     */
    private fun silenceSetting() {
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + liveId + "&roomid=" + roomId + "&touid=" + trouserId
                    + "&type=" + isForBid)
            Log.e("LiveAudience", "data=$data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        HttpUtil.setSilenceSetting(data, object :Callback<General>{
            override fun onResponse(call: Call<General>, response: Response<General>) {
                // Any exception while reading the body, including a null body, falls through to
                // the generic failure toast. The menu closes only on code "1".
                try {
                    if (response.body()!!.code == "1"){
                        ToastUtil.show(response.body()!!.msg)
                        dismiss()
                    }else{
                        ToastUtil.show(response.body()!!.msg)
                    }
                }catch (e:Exception){
                    ToastUtil.show("设置失败")
                }

            }

            override fun onFailure(call: Call<General>, t: Throwable) {
                ToastUtil.show("踢出失败")
            }
        })

    }

    /**
     * Opens ReportActivity with the target id under the extra key toUserId, then closes the menu.
     */
    private fun report() {
        val intent = Intent(requireActivity(), ReportActivity::class.java)
        intent.putExtra("toUserId", trouserId)
        requireActivity().startActivity(intent)
        dismiss()
    }

    /**
     * Sends the same parameters as the silence request, but without type.
     */
    private fun getOutAudience() {
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("liveuid=" + liveId + "&roomid=" + roomId + "&touid=" + trouserId)
            Log.e("LiveAudience", "data=$data")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the toast and dismiss calls run on the UI thread. Errors are only printed, with no
        // toast.
        RetrofitHelper.getInstance().getOutAudience(data!!).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ general ->
                    if (general.code == "1") {
                        dismiss()
                        ToastUtil.show(general.msg)
                    } else {
                        ToastUtil.show(general.msg)
                    }
                }) { throwable -> throwable.printStackTrace() }
    }

    private fun setLiveManger() {
        // The current state is encoded as type: a manager sends 1 and a non-manager sends 0.
        val type = if (isManager) {
            1
        } else {
            0
        }
        var data: String? = null
        try {
            data = DESUtrl.encryptDESWithId("touid=$trouserId&type=$type")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().setLiveManger(data!!).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ general ->
                    if (general.code == "1") {
                        // The state is inverted only after success, so the role below matches the
                        // new state. A target who was not a manager becomes true and gets roleType
                        // 300, and a former manager gets 200.
                        isManager = !isManager
                        ToastUtil.show(general.msg)
                        dismiss()
                        // The Tencent IM group member update runs on a new plain thread after the
                        // menu is already dismissed. Its error callback only shows a toast, and
                        // its success callback does nothing.
                        Thread(Runnable {
                            val groupManagerExt = TIMGroupManagerExt.ModifyMemberInfoParam(roomId, trouserId)
                            groupManagerExt.roleType = if (isManager) 300 else 200
                            TIMGroupManagerExt.getInstance().modifyMemberInfo(groupManagerExt, object : TIMCallBack {
                                override fun onError(i: Int, s: String) {
                                    ToastUtil.show("设置失败")
                                }

                                override fun onSuccess() {
                                }
                            })
                        }).start()
                    } else {
                        // A non-success code is only logged: no toast appears and the menu stays
                        // open.
                        Log.e("LiveAudience", "设置失败")
                    }
                }) { throwable -> throwable.printStackTrace() }
    }
}
