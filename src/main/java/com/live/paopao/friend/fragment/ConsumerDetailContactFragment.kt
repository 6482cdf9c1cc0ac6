/*
 * Shows a friend's QQ, WeChat and phone number masked, and lets VIP users reveal and copy them.
 * initView reads the VIP flag from shared preferences, wires the three "look" containers to
 * onClick and registers the fragment with EventBus. onEvent receives the FriendDetailEvent, keeps
 * its result and resets all three rows to masked text through initViewByData. Clicks then branch
 * on the VIP flag and a per-row first-click flag. Non-VIP users get a dialog that leads to the VIP
 * web page, and the EventBus registration lasts until onDestroy.
 */
package com.live.paopao.friend.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.util.Logger
import com.live.paopao.util.SPUtils
import com.live.paopao.util.ToastUtil
import com.live.paopao.web.WebViewActivity
import com.live.paopao.widget.NewUIDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerDetailContactFragment : ConsumerDetailFragment(), View.OnClickListener {

    private var qq = ""
    private var wechat = ""
    private var phone = ""
    private var userId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_consumer_deail_contact
    }

    override fun initView() {
        // Read once when the view is set up; every branch in onClick treats only the exact string
        // "1" as VIP, so any other stored value, including the empty default, takes the dialog
        // path.
        isVip = SPUtils[activity, "is_vip", ""] as String
        requireView().findViewById<View>(R.id.tv_qq_look_container).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_wechat_look_container).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_phone_look_container).setOnClickListener(this)
        // Registration happens here and is undone in onDestroy, so events are delivered only while
        // the fragment is alive.
        EventBus.getDefault().register(this)
    }

    /**
     * Delivered on the main thread because initViewByData touches views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(friendDetailEvent: FriendDetailEvent) {
        Logger.i("ConsumerDetailContactFragment onEvent")
        result = friendDetailEvent.data.result
        userId = result.userid
        qq = result.qq
        wechat = result.weChat
        phone = result.cellphone
        initViewByData()
    }

    /**
     * Puts every row back to the "查看" label with an asterisk mask. The real values stay in result
     * until a VIP clicks, and the listeners are attached again just as in initView.
     */
    private fun initViewByData() {
        requireView().findViewById<AppCompatTextView>(R.id.tv_qq_look).text = "查看"
        requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_look).text = "查看"
        requireView().findViewById<AppCompatTextView>(R.id.tv_phone_look).text = "查看"
        requireView().findViewById<AppCompatTextView>(R.id.tv_qq_content).text = "*******"
        requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_content).text = "*******"
        requireView().findViewById<AppCompatTextView>(R.id.tv_phone_content).text = "*******"
        requireView().findViewById<View>(R.id.tv_qq_look_container).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_wechat_look_container).setOnClickListener(this)
        requireView().findViewById<View>(R.id.tv_phone_look_container).setOnClickListener(this)
    }

    /**
     * Set only by onEvent; onClick guards against reading it before that, because an uninitialized
     * lateinit read throws.
     */
    private lateinit var result: FriendDetail.ResultBean
    /**
     * Each flag starts true and is cleared by the first VIP click on its row. From then on that
     * row copies instead of revealing. onEvent does not touch these flags.
     */
    private var firstQQ = true
    private var firstChat = true
    private var firstPhone = true
    private var isVip = ""

    // VIPs reveal a contact on the first click and copy it on later clicks; a "保密" value hides the button.
    override fun onClick(v: View?) {
        // For a VIP, a click that arrives before any FriendDetailEvent does nothing. A non-VIP
        // still falls through to the dialog, which does not need result.
        if (isVip == "1" && !::result.isInitialized) return
        v?.let {
            when(it.id) {
                R.id.tv_qq_look_container -> {
                    if(isVip == "1") {
                        if(firstQQ) {
                            firstQQ = false
                            // When the value is "保密", both the label and its container become
                            // GONE, so the row gets no further clicks. The content view still
                            // shows "保密".
                            if(result.qq == "保密") {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_qq_look).visibility = View.GONE
                                requireView().findViewById<View>(R.id.tv_qq_look_container).visibility = View.GONE
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_qq_look).text = "复制"
                            }
                            requireView().findViewById<AppCompatTextView>(R.id.tv_qq_content).text = result.qq
                        } else {
                            // Copies whatever the content view currently holds, which is the value
                            // revealed by the first click.
                            copy(requireView().findViewById<AppCompatTextView>(R.id.tv_qq_content).text.toString())
                        }
                    } else {
                        showDialog()
                    }
                }
                R.id.tv_wechat_look_container -> {
                    if(isVip == "1") {
                        if(firstChat) {
                            firstChat = false
                            if(result.weChat == "保密") {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_look).visibility = View.GONE
                                requireView().findViewById<View>(R.id.tv_wechat_look_container).visibility = View.GONE
                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_look).text = "复制"
                            }
                            requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_content).text = result.weChat
                        } else {
                            copy(requireView().findViewById<AppCompatTextView>(R.id.tv_wechat_content).text.toString())
                        }
                    } else {
                        showDialog()
                    }
                }
                R.id.tv_phone_look_container -> {
                    if(isVip == "1") {
                        if(firstPhone) {
                            firstPhone = false
                            if(result.cellphone == "保密") {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_phone_look).visibility = View.GONE
                                requireView().findViewById<View>(R.id.tv_phone_look_container).visibility = View.GONE

                            } else {
                                requireView().findViewById<AppCompatTextView>(R.id.tv_phone_look).text = "复制"
                            }
                            requireView().findViewById<AppCompatTextView>(R.id.tv_phone_content).text = result.cellphone
                        } else {
                            copy(requireView().findViewById<AppCompatTextView>(R.id.tv_phone_content).text.toString())
                        }
                    } else {
                        showDialog()
                    }
                }
            }
        }
    }

    /**
     * Puts the text on the system clipboard as a plain-text clip labelled "ID", then shows a
     * confirmation toast.
     */
    fun copy(content: String) {
        val cmb = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cmb.setPrimaryClip(ClipData.newPlainText("ID", content))
        ToastUtil.show("复制成功")
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy so EventBus keeps no reference to the destroyed
        // fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Reassigned on every showDialog call; the button lambdas read this field when clicked, so
     * they dismiss the most recently created dialog.
     */
    private lateinit var vipDialog: NewUIDialog

    fun showDialog() {
        vipDialog = NewUIDialog(requireActivity())
        vipDialog.setMessages("你还不是我们的VIP，成为VIP可以查看联系方式")
        vipDialog.setTitle("VIP无限制查看联系方式")
        vipDialog.setLeftButton("我再想想") {
            vipDialog.dismiss()
        }
        vipDialog.setRightButton("成为VIP") {
            // Opens the VIP page from MyApplication.vipUrl in WebViewActivity, then closes the
            // dialog.
            WebViewActivity.navigation(requireActivity(), "VIP", MyApplication.vipUrl,"")
            vipDialog.dismiss()
        }
        // Showing a dialog on a finishing activity can fail with a window-token error, so in that
        // case the dialog is built but never shown.
        if (!requireActivity().isFinishing) {
            vipDialog.show()
        }
    }
}
