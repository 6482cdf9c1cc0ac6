/*
 * A chat input bar that switches among typed text, hold-to-talk voice, an emoji grid and a
 * features menu, and passes user actions on to a ChatView. Clicks, focus and key events go through
 * updateView, which first calls leavingCurrentState to undo the current mode's views and keyboard,
 * then applies the new mode. The toggle flags showSpeak, showEMJ and showMenu flip on repeated
 * clicks and decide which panels are visible. setChatView must be called before any touch, Enter
 * key, text change or click action reaches chatView!!, and the host context must be an Activity
 * for clicks and keyboard hiding.
 */
package com.live.paopao.chat.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.live.paopao.R
import com.live.paopao.chat.adapter.Emojigridadapter
import com.live.paopao.chat.presentation.viewfeatures.ChatView
import com.live.paopao.chat.util.FaceUtil
import com.live.paopao.widget.MyGridView

/**
 * attrs is non-null, so this view is built through the two-argument constructor, as happens during
 * XML inflation.
 */
class NewChatInput(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs),
    TextWatcher, View.OnClickListener {


    /**
     * updateView and leavingCurrentState do nothing for MORE and NONE beyond recording the mode;
     * NONE is the starting mode.
     */
    enum class InputMode {
        TEXT, VOICE, EMOTICON, MORE, NONE,
    }

    private var chatView: ChatView? = null
    private var isSendVisible = false
    private var showSpeak = false
    private var showMenu = false
    private var showEMJ = false
    /**
     * Set when the finger slides above the talk button, so that the following ACTION_UP neither
     * ends nor sends the recording.
     */
    private var isCancel = false
    private var isHoldVoiceBtn = false
    /**
     * The emoji grid is built only on the first switch to EMOTICON.
     */
    private var isEmoticonReady = false
    private var reslist: List<String>? = null
    private var emojiGridView: MyGridView? = null
    /**
     * updateView compares against this to decide whether to leave the old state.
     */
    private var inputMode = InputMode.NONE


    init {
        // Inflation must come before initView, because every findViewById there needs the inflated
        // children.
        LayoutInflater.from(context).inflate(R.layout.layout_new_chat_input, this)
        initView()
        inputMode = InputMode.NONE
    }

    private fun initView() {
        findViewById<ImageView>(R.id.iv_expression).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_voice).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_img).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_call).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_live).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_take_photo).setOnClickListener(this)
        // Press starts recording and release ends it. Dragging above the button's top edge (y < 0)
        // cancels: on each such move event the label is reset and cancelSendVoice is called.
        findViewById<TextView>(R.id.tv_speak).setOnTouchListener(object : OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        isCancel = false
                        isHoldVoiceBtn = true
                        updateVoiceView()
                    }
                    // After a cancel, isHoldVoiceBtn stays true and endSendVoice is not called for
                    // this release; the next ACTION_DOWN resets isCancel.
                    MotionEvent.ACTION_UP -> if (!isCancel) {
                        isHoldVoiceBtn = false
                        updateVoiceView()
                    }
                    MotionEvent.ACTION_MOVE ->
                        if (event.y < 0) {
                            findViewById<TextView>(R.id.tv_speak).text =
                                resources.getString(R.string.chat_press_talk)
                            isCancel = true
                            chatView!!.cancelSendVoice()
                        }
                }
                // Consuming every event keeps the whole gesture, moves and release included,
                // coming to this listener.
                return true
            }
        })
        findViewById<ImageView>(R.id.iv_add).setOnClickListener(this)
        findViewById<ActionEditText>(R.id.input).addTextChangedListener(this)
        // Gaining focus in the text field switches to TEXT mode.
        findViewById<ActionEditText>(R.id.input).onFocusChangeListener =
            object : OnFocusChangeListener {
                override fun onFocusChange(v: View, fs: Boolean) {
                    if (fs) {
                        updateView(InputMode.TEXT)
                    }
                }
            }
        // Enter is consumed on both key down and key up, so no newline is inserted; sending
        // happens only on key up and only when the field has text.
        findViewById<ActionEditText>(R.id.input).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (findViewById<ActionEditText>(R.id.input).text.toString()
                            .isNotEmpty()
                    ) {
                        chatView!!.sendText()
                    }
                }
                return@OnKeyListener true
            }
            false
        })

        isSendVisible = findViewById<ActionEditText>(R.id.input).text.isNotEmpty()
        emojiGridView = findViewById<View>(R.id.emoji_gvview) as MyGridView
        // Unlike the main field there is no action check here, so sendHelperText is called for
        // each Enter key event while the helper field is non-empty.
        findViewById<ActionEditText>(R.id.et_helper).setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            //修改回车键功能
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (findViewById<ActionEditText>(R.id.et_helper).text.toString()
                        .isNotEmpty()
                ) {
                    chatView!!.sendHelperText()
                }
                return@OnKeyListener true
            }
            false
        })
    }

    /**
     * 选择键盘表情隐藏键盘 显示表情
     */
    private fun updateView(mode: InputMode) {
        // A repeated request for the same mode returns early, except for EMOTICON, which
        // re-applies ll_parent visibility from the toggled showEMJ; two iv_expression clicks while
        // in EMOTICON show the grid, then hide it.
        if (inputMode == mode) {
            if (inputMode != InputMode.EMOTICON) {
                return
            }
        } else {
            // This runs before the EMOTICON branch reads showEMJ; leaving VOICE, TEXT or EMOTICON
            // resets showEMJ to false.
            leavingCurrentState()
        }
        // The mode is stored before the branch runs, so the updateView(TEXT) that requestFocus
        // triggers through the focus listener returns at the same-mode check.
        inputMode = mode
        when (mode) {
            InputMode.EMOTICON -> {
                if (!isEmoticonReady) {
                    prepareEmoticon()
                }
                findViewById<RelativeLayout>(R.id.ll_parent)!!.visibility =
                    if (showEMJ) VISIBLE else GONE
            }
            InputMode.NONE -> {
            }
            InputMode.MORE -> {
            }
            InputMode.VOICE -> {
                findViewById<ActionEditText>(R.id.input).visibility = GONE
                findViewById<TextView>(R.id.tv_speak).visibility = VISIBLE
                findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.icon_chat_voice)
            }
            // The views are switched only if the field actually takes focus.
            InputMode.TEXT -> if (findViewById<ActionEditText>(R.id.input).requestFocus()) {
                findViewById<ActionEditText>(R.id.input).visibility = VISIBLE
                findViewById<TextView>(R.id.tv_speak).visibility = GONE
                findViewById<ImageView>(R.id.iv_voice).setImageResource(R.mipmap.icon_chat_keyword)
                val imm =
                    context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(findViewById<ActionEditText>(R.id.input), InputMethodManager.SHOW_IMPLICIT)
            }
            else -> {}
        }
    }

    // 改变当前布局状态...
    private fun leavingCurrentState() {
        // Undoes what the current mode set up: it hides the menu and emoji panel and, for TEXT and
        // EMOTICON, dismisses the soft keyboard.
        when (inputMode) {
            InputMode.VOICE -> {
                showMenu = false
                findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility = GONE
                showEMJ = false
                findViewById<RelativeLayout>(R.id.ll_parent)!!.visibility = GONE
                findViewById<TextView>(R.id.tv_speak)!!.visibility = GONE
                findViewById<ActionEditText>(R.id.input).visibility = VISIBLE
                findViewById<ImageView>(R.id.iv_voice).visibility = VISIBLE
            }
            InputMode.TEXT -> {
                showMenu = false
                findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility = GONE
                showEMJ = false
                findViewById<RelativeLayout>(R.id.ll_parent)!!.visibility = GONE
                // currentFocus!! requires some view in the Activity to hold focus when TEXT mode
                // is left.
                val view: View = (context as Activity).currentFocus!!
                val imm = context
                    .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0) //强制隐藏键盘
                // Clearing focus here lets a later tap on the field fire the focus listener again
                // and return to TEXT.
                findViewById<ActionEditText>(R.id.input).clearFocus()
            }
            InputMode.EMOTICON -> {
                showMenu = false
                findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility = GONE
                // With no focused view there is no window token to hide the keyboard with, so that
                // step is skipped; ll_parent is still hidden.
                val view: View? = (context as Activity).currentFocus
                if (view != null) {
                    val imm = context
                        .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(view.windowToken, 0) //强制隐藏键盘
                }
                showEMJ = false
                findViewById<RelativeLayout>(R.id.ll_parent)!!.visibility = GONE
            }
            InputMode.MORE -> {
            }
            else -> {}
        }
    }

    /**
     * Updates the talk-button label to match isHoldVoiceBtn and starts or ends recording through
     * the ChatView.
     */
    private fun updateVoiceView() {
        if (isHoldVoiceBtn) {
            findViewById<TextView>(R.id.tv_speak).text =
                resources.getString(R.string.chat_release_send)
            chatView!!.startSendVoice()
        } else {
            findViewById<TextView>(R.id.tv_speak).text = resources.getString(R.string.chat_press_talk)
            chatView!!.endSendVoice()
        }
    }

    fun setChatView(chatView: ChatView?) {
        this.chatView = chatView
    }

    /**
     * Hides only the features menu; inputMode and the emoji panel stay as they are.
     */
    fun goneChatFeatures() {
        showMenu = false
        findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility = GONE
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    /**
     * sending is called on every change that leaves the field non-empty; emptying the field calls
     * nothing.
     */
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
        isSendVisible = s.isNotEmpty()
        if (isSendVisible) {
            chatView!!.sending()
        }
    }

    override fun afterTextChanged(s: Editable) {
    }

    /**
     * 初始化表情
     */
    private fun prepareEmoticon() {
        // 141 gives names emoji_1 through emoji_141 for the adapter.
        reslist = getExpressionRes(141)
        val emojigridadapter = Emojigridadapter(context, 1, reslist)
        emojiGridView!!.adapter = emojigridadapter
        emojiGridView!!.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(
                parent: AdapterView<*>?,
                v: View?,
                position: Int,
                id: Long,
            ) {
                try {
                    // Grid positions index FaceUtil.faceList directly, so the adapter order must
                    // match that list; the delete entry appends nothing.
                    if (emojigridadapter.getItem(position) != "delete_expression") {
                        val expression =
                            FaceUtil.getExpressionString(context, FaceUtil.faceList[position])
                        // Any exception from the lookup or the append is ignored, so a failed tap
                        // leaves the field unchanged.
                        findViewById<ActionEditText>(R.id.input).append(expression)
                    }
                } catch (e: Exception) {
                }
            }
        }
        isEmoticonReady = true
    }

    /**
     * Builds names from 1 to count inclusive. For example, 3 gives emoji_1, emoji_2 and emoji_3,
     * and 0 gives an empty list.
     */
    private fun getExpressionRes(count: Int): List<String> {
        val reslist: MutableList<String> = ArrayList()
        for (x in 1..count) {
            val filename = "emoji_$x"
            reslist.add(filename)
        }
        return reslist
    }

    /**
     * Returns the field's live Editable, so edits to it show up in the input.
     */
    fun getText(): Editable {
        return findViewById<ActionEditText>(R.id.input).text
    }

    fun setText(text: String?) {
        findViewById<ActionEditText>(R.id.input).setText(text)
    }

    /**
     * Public route into the same mode switching that clicks use, including the same-mode rule.
     */
    fun setInputMode(mode: InputMode) {
        updateView(mode)
    }

    override fun onClick(v: View) {
        // Every click casts the context to Activity, even ids that need no permission.
        val mActivity = context as Activity
        when (v.id) {
            R.id.iv_expression -> {
                findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility = GONE
                showMenu = false
                showEMJ = !showEMJ
                updateView(InputMode.EMOTICON)
            }
            R.id.tv_confirm -> if (findViewById<ActionEditText>(R.id.input).text.toString()
                    .isNotEmpty()
            ) {
                chatView!!.sendText()
            }
            // showSpeak alternates between VOICE and TEXT; it is flipped only here.
            R.id.iv_voice -> {
                showSpeak = !showSpeak
                if (showSpeak) {
                    updateView(InputMode.VOICE)
                } else {
                    updateView(InputMode.TEXT)
                }
            }
            // When storage permission is missing on API 23 and later, the permission is requested
            // and this click does nothing; the user must tap again once it is granted.
            R.id.iv_img -> if (requestStorage(mActivity)) {
                chatView!!.sendImage()
            }
            R.id.iv_take_photo -> if (requestStorage(mActivity)) {
                chatView!!.sendPhoto()
            }
            R.id.iv_call -> if (requestStorage(mActivity)) {
                chatView!!.call()
            }
            R.id.iv_live -> if (requestStorage(mActivity)) {
                chatView!!.live()
            }
            // Flips the menu, then clears showEMJ and enters EMOTICON so the emoji panel ends up
            // hidden; if already in EMOTICON, the same-mode path applies GONE directly.
            R.id.iv_add -> {
                showMenu = !showMenu
                findViewById<LinearLayout>(R.id.ll_chat_dlc).visibility =
                    if (showMenu) VISIBLE else GONE
                showEMJ = false
                updateView(InputMode.EMOTICON)
            }
            else -> {}
        }
    }

    private fun requestAudio(activity: Activity): Boolean {
        if (afterM()
            && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
        ) {
            activity.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_CODE_ASK_PERMISSIONS)
            return false
        }
        return true
    }

    /**
     * Returns true below API 23 or when the permission is granted; otherwise it requests
     * WRITE_EXTERNAL_STORAGE and returns false at once without waiting for the answer.
     */
    private fun requestStorage(activity: Activity): Boolean {
        if (afterM()
            && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            activity.requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                REQUEST_CODE_ASK_PERMISSIONS)
            return false
        }
        return true
    }

    /**
     * Runtime permission checks apply from API 23 onward.
     */
    private fun afterM(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
    }

    /**
     * Only true changes the layout; false leaves the current visibility as it is.
     */
    fun setHelper(helper: Boolean) {
        if (helper){
            findViewById<RelativeLayout>(R.id.rl_not_helper).visibility = GONE
            findViewById<ActionEditText>(R.id.et_helper).visibility = VISIBLE
        }
    }

    /**
     * Reads the helper text, then clears the field, so a second call returns an empty string.
     */
    fun getHelperText():String{
        val text = findViewById<ActionEditText>(R.id.et_helper).text.toString()
        findViewById<ActionEditText>(R.id.et_helper).setText(null)
        return  text
    }

    companion object {
        /**
         * Request code passed with every permission request made by this view.
         */
        private const val REQUEST_CODE_ASK_PERMISSIONS = 100
    }
}
