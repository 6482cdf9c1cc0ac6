/*
 * Shows a dialog for writing a live-room chat message, which the user can type or pick from quick
 * words shown both in a horizontal list and in a tag flow layout. initData takes the middleware
 * from the activity's MiddleWareViewModel unless it is already set, then reads the quick words,
 * the prefill text and the @-target from middleware.params.input. Every send path ends in
 * sendMessage(msg), which builds the message, hands it to middleware.sendMessage and dismisses the
 * dialog. In barrage mode the send button first goes through middleware.sendBarrage, and sending
 * happens only inside its callback.
 */
package com.live.paopao.lives.fragment

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.lives.adapter.FastSendAdapter
import com.live.paopao.lives.bean.QuickwordsBean
import com.live.paopao.lives.helper.ChatHelper
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.norrarel.paopao.framework.architecture.BaseDialogFragment
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import kotlinx.android.synthetic.main.layout_live_input_item.*

class InputDialogFragment : BaseDialogFragment(), View.OnClickListener,OnItemClickListener {


    // True while the keyboard is up and sv_more is hidden; tv_more clicks switch to the opposite
    // state.
    private var isShow = false
    // Barrage mode, flipped by rl_toggle; it is copied into each message's barrage flag and
    // decides whether tv_send goes through middleware.sendBarrage.
    private var isDanMu = false
    private lateinit var imm: InputMethodManager
    // Internal so a caller can assign it before the dialog starts; initData falls back to the
    // activity's view model only when it is still uninitialized.
    internal lateinit var middleware: LiveMiddleware
    private lateinit var quickList: MutableList<QuickwordsBean>
    private lateinit var fastSendAdapter: FastSendAdapter
    private lateinit var content: String


    override fun getLayoutId(): Int {
        return R.layout.layout_live_input_item
    }

    override fun initView() {

        rv_content.apply {
            layoutManager = LinearLayoutManager(this@InputDialogFragment.context, RecyclerView.HORIZONTAL, false)
        }

        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)//显示软键盘
        // imm must be assigned before showInputManager runs, because that method calls
        // imm.showSoftInput.
        imm =
            et_input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        showInputManager()

        // Send starts disabled; the watcher below re-enables it once the field holds text.
        tv_send.isEnabled = false
        et_input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Runs on every edit, so deleting the last character disables send again and restores
            // the normal background.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!!.isNotEmpty()) {
                    tv_send.isEnabled = true
                    tv_send.background = context?.getDrawable(R.drawable.shape_register_confirm_bg)
                } else {
                    tv_send.isEnabled = false
                    tv_send.background = context?.getDrawable(R.drawable.shape_register_confirm_normal_bg)
                }
            }
        })



        et_input.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(p0: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Enter is consumed for both key down and key up, so no newline is inserted;
                // sending only on ACTION_DOWN with non-empty text means one press sends once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {//确定按键事件屏蔽掉回车
                    val content = et_input.text.toString()
                    if (event.action == KeyEvent.ACTION_DOWN && !TextUtils.isEmpty(content)) {
                        sendMessage(content)
                    }
                    return true
                }
                return false
            }
        })

        tv_more.setOnClickListener(this)
        rl_toggle.setOnClickListener(this)
        tv_send.setOnClickListener(this)
        view_empty.setOnClickListener(this)

        tagFlowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View?, position: Int, parent: FlowLayout?): Boolean {
                // The tag index matches quickList, the same list given to fastSendAdapter, so both
                // views send the same word for a position.
                sendMessage(quickList[position].word)
                return true
            }
        })


    }

    override fun initData() {


        // This keeps a middleware that was assigned from outside.
        if(!this::middleware.isInitialized){
            middleware =
                ViewModelProvider( requireActivity()).get(MiddleWareViewModel::class.java).viewModel.value!!
        }
        // The list from the params is used directly by both adapters, not copied here.
        quickList = middleware.params.input.quickList

        fastSendAdapter = FastSendAdapter(R.layout.item_live_input_white, quickList)
        rv_content.adapter = fastSendAdapter
        fastSendAdapter.setOnItemClickListener(this)

        tagFlowLayout.adapter = object : TagAdapter<QuickwordsBean>(quickList) {
            override fun getView(parent: FlowLayout, position: Int, t: QuickwordsBean): View {
                val tv: TextView =
                    LayoutInflater.from(context).inflate(
                        R.layout.item_live_input_gray,
                        tagFlowLayout,
                        false
                    ) as TextView
                tv.text = t.word
                return tv
            }
        }

        // A trailing space is appended, so a prefill of "@name" becomes "@name " with the cursor
        // placed after the space.
        content = "${middleware.params.input.content} ";
        et_input.setText(content)
        et_input.setSelection(content.length)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rl_toggle -> {
                if (isDanMu) {
                    isDanMu = false
                    tv_toggle_off.visibility = View.VISIBLE
                    tv_toggle_on.visibility = View.GONE
                    et_input.hint = ""
                } else {
                    isDanMu = true
                    tv_toggle_off.visibility = View.GONE
                    tv_toggle_on.visibility = View.VISIBLE
                    et_input.hint = "发送弹幕:1泡币/条"
                }
            }
            R.id.tv_more -> {
                // Toggles between the keyboard and the sv_more panel, based on isShow.
                if (isShow) hideInputManager() else showInputManager()
            }
            R.id.tv_send -> {

                if (isDanMu) {
                    // Here the message is sent only if middleware invokes the callback.
                    middleware.sendBarrage {
                        sendMessage()
                    }
                } else {
                    sendMessage()
                }

            }
            R.id.view_empty -> {
                dismiss()
            }
        }
    }

    private fun sendMessage(){
        // Reads the field when send is clicked; empty text sends nothing and keeps the dialog
        // open.
        val content = et_input.text.toString()
        if (!TextUtils.isEmpty(content)) {
            sendMessage(content)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        sendMessage(fastSendAdapter.data[position].word)
    }

    private fun showInputManager() {
        isShow = true
        tv_more.text = "更多"
        sv_more.visibility = View.GONE
        et_input.isFocusable = true
        et_input.isFocusableInTouchMode = true
        et_input.requestFocus()
        imm.showSoftInput(et_input, 0)
    }

    private fun hideInputManager() {
        isShow = false
        tv_more.text = "键盘"
        sv_more.visibility = View.VISIBLE
        imm.hideSoftInputFromWindow(et_input.windowToken, 0) //隐藏键盘
    }

    /**
     * 发送消息
     * @param msg String
     */
    private fun sendMessage(msg: String) {

        // The message starts from the sender's own info and then gets this input's fields.
        val message = ChatHelper.getMyInfo(middleware.params.myInfo)

        message.let {
            it.msg = msg
            it.barrage = isDanMu;
            // The @ user id and nickname are copied only when a nickname is present.
            if (!TextUtils.isEmpty(middleware.params.input.atNickName)) {
                it.atUserId = middleware.params.input.atUserId
                it.atNickName = middleware.params.input.atNickName
            }
            it.type = 0
            //在自己主播房间，判断一下隐藏状态
            if (middleware.params.myInfo.userId == middleware.params.anchorInfo.userId) {
                it.hideState = false
            }
        }

        middleware.sendMessage(message)
        // Dismissing after the hand-off means every successful send closes the dialog.
        dismiss()

    }



}
