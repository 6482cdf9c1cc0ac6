/*
 * Shows the user's one-to-one chat list from the Tencent IM SDK and keeps it current. initData
 * opens a local SQLite store, then a background thread fills result with three fixed accounts
 * followed by the other C2C conversations. initView wraps these in NomalConversation and marks
 * which peers already have a TimUserData row; setUsersData then fetches profiles, writes them to
 * that table and builds or refreshes the adapter. Each conversation's latest message, and new
 * messages from the SDK listener or MessageEvent, pass through updateMessage, which re-adds that
 * conversation before refresh re-sorts the list. onDestroy undoes the observers, listener,
 * database and receiver that initData sets up.
 */
package com.live.paopao.mail.fragment

import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.bean.ImUserData
import com.live.paopao.chat.mode.Conversation
import com.live.paopao.chat.mode.CustomMessage
import com.live.paopao.chat.mode.MessageFactory
import com.live.paopao.chat.mode.NomalConversation
import com.live.paopao.chat.presentation.event.FriendshipEvent
import com.live.paopao.chat.presentation.event.GroupEvent
import com.live.paopao.chat.presentation.event.MessageEvent
import com.live.paopao.chat.presentation.event.RefreshEvent
import com.live.paopao.chat.presentation.viewfeatures.ConversationView
import com.live.paopao.chat.sqlite.MySQLiteOpenHelper
import com.live.paopao.chat.ui.ChatActivity
import com.live.paopao.chat.util.PushUtil
import com.live.paopao.mail.activity.DynamicMessageActivity
import com.live.paopao.mail.adapter.PersonalLetterAdapter
import com.live.paopao.receiver.LockscreenMsgReceiver
import com.live.paopao.util.DoubleClickUtils
import com.norrarel.paopao.framework.architecture.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMUserProfile
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.ext.message.TIMConversationExt
import com.tencent.imsdk.ext.message.TIMManagerExt
import java.util.Observable
import java.util.Observer

class PersonalLetterFragment : BaseFragment(), View.OnClickListener, OnItemClickListener,
    ConversationView, Observer {

    private var helper:MySQLiteOpenHelper?=null
    private var mWritableDatabase: SQLiteDatabase? = null
    private var mReadableDatabase: SQLiteDatabase? = null
    /**
     * The single list that the adapter, clicks, the context menu and deletions all index. It is
     * changed in place and re-sorted before each notifyDataSetChanged.
     */
    private val conversationList: MutableList<Conversation> = ArrayList()
    /**
     * Scratch list used only by removeConversation() to hold the fixed chats while
     * conversationList is rebuilt.
     */
    private val keptConversations: MutableList<Conversation> = ArrayList()
    /**
     * Every C2C peer id seen in initView, whether or not a local row exists, so each profile is
     * fetched.
     */
    private var avatarList: MutableList<String> = ArrayList()
    /**
     * Subset of avatarList whose id already has a TimUserData row. setUsersData updates these rows
     * and inserts the rest.
     */
    private var upDateList: MutableList<String> = ArrayList()
    /**
     * One shared row buffer, cleared before each profile is written.
     */
    private val contentValues: ContentValues = ContentValues()

    private lateinit var adapter: PersonalLetterAdapter
    private var lockScreenMsgReceiver: LockscreenMsgReceiver? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_personal_latter
    }
    /**
     * Raw SDK conversations, with the fixed accounts first. The shown code only ever appends to
     * it.
     */
    val result: MutableList<TIMConversation> = ArrayList()


    /**
     * 固定会话账号，由 addFixedConversations() 单独加入
     */
    private val admin= mutableListOf("4920","4915","4921")

    override fun initView() {
        // Pull-to-refresh finishes at once, without reloading anything.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).setOnRefreshListener { requireView().findViewById<SmartRefreshLayout>(R.id.refresh_layout).finishRefresh() }
        val view = requireView().findViewById<RecyclerView>(R.id.rcy_personal_letter_list)
        view.layoutManager = LinearLayoutManager(context)
        requireView().findViewById<ImageView>(R.id.iv_notice).setOnClickListener(this)

    }
    override fun initData() {
        MessageEvent.getInstance().addObserver(this)
        RefreshEvent.getInstance().addObserver(this)
        // The database must be open before getConversation, because initView queries
        // mReadableDatabase for every peer.
        getDb()
        registerBroadcastReceiver()
        getConversation()
        registerForContextMenu(requireView().findViewById(R.id.rcy_personal_letter_list))
        // New messages also reach the list through this listener, which is removed again in
        // onDestroy.
        TIMManager.getInstance().addMessageListener(timMessageListener)


    }

    /**
     * Forwards each incoming C2C message to updateMessage. Messages whose sender is "4920" and
     * messages from non-C2C conversations are ignored.
     */
    private var timMessageListener= TIMMessageListener {
        for (index in it.indices) {
            if (it[index].sender != "4920") {
                if (it[index].conversation.type ==TIMConversationType.C2C) {
                    updateMessage(it[index])
                }
            }
        }
        false
    }


    override fun onResume() {
        super.onResume()
        showOrHideNotice()
    }

    private fun showOrHideNotice() {
        // The notice icon is shown only while notifications are disabled for the app, and tapping
        // it opens NoticeDialogFragment.
        if (NotificationManagerCompat.from(requireActivity()).areNotificationsEnabled()) {
            val view = requireView().findViewById<ImageView>(R.id.iv_notice)
            view.visibility = View.GONE
        } else {
            val view = requireView().findViewById<ImageView>(R.id.iv_notice)
            view.visibility = View.VISIBLE
        }
    }

    private fun getDb() {
        //创建数据库
        helper = MySQLiteOpenHelper(activity, "TimData.db", null, 1)
        mWritableDatabase = helper!!.writableDatabase
        mReadableDatabase = helper!!.readableDatabase

    }

    private fun registerBroadcastReceiver() {
        lockScreenMsgReceiver = LockscreenMsgReceiver()
        val intentFilter = IntentFilter()
        intentFilter.addAction(ACTION_NAME)
        // Registered against the activity, so onDestroy must unregister it from the same activity.
        requireActivity().registerReceiver(lockScreenMsgReceiver, intentFilter)
    }


    fun getConversation()
    {
        // Runs off the main thread. addFixedConversations goes first, so the three fixed accounts lead result
        // and the SDK scan below adds everyone else.
        Thread {

            addFixedConversations()
            getConversationList()

        }.start()
    }


    private fun getConversationList() {
        val conversationList = TIMManagerExt.getInstance().conversationList
        for (conversation in conversationList) {
            // Only one-to-one chats are kept. Peers in admin are skipped because addFixedConversations has
            // already added them to result.
            if (conversation.type == TIMConversationType.C2C && conversation.peer !in admin) {
                result.add(conversation)
            }
        }
        // The list is built on the UI thread from result before the per-conversation last messages
        // arrive. Each getMessage(1, null, …) callback then asks for a single message and feeds it
        // to updateMessage.
        activity?.runOnUiThread { initView(result) }
        for (conversation in result) {
            val conversationExt = TIMConversationExt(conversation)
            conversationExt.getMessage(1, null, object  : TIMValueCallBack<List<TIMMessage?>> {
                override fun onError(code: Int, desc: String) {
                    Log.e("TAG", "get message error$desc")
                }

                override fun onSuccess(messages: List<TIMMessage?>) {
                    // A conversation with no stored messages keeps no last message and is not
                    // moved.
                    if (messages.isNotEmpty()){
                        updateMessage(messages[0]!!)
                    }
                }
            })
        }

    }


    /**
     * Builds the list from the field result. Entries whose peer is the literal "admin" and all
     * non-C2C types are left out, and Invalid skips straight to the next entry.
     */
    override fun initView(mConversationList: List<TIMConversation?>) {
        conversationList.clear()
        avatarList.clear()
        upDateList.clear()
        for (conversation in result) {
            if (conversation.type == null) {
                continue
            }
            when (conversation.type) {
                TIMConversationType.C2C     ->
                    if (conversation.peer != "admin") {
                        conversationList.add(NomalConversation(conversation))
                        val userId = conversation.peer
                        val userIdArray = arrayOf("" + userId)
                        // The lookup only selects userid. A hit puts the peer in both lists; for
                        // example, with peers 4920 and 100 and only 100 stored, avatarList is
                        // [4920, 100] and upDateList is [100].
                        val cursor = mReadableDatabase!!.query("TimUserData", arrayOf("userid"), "userid=?", userIdArray, null, null, null)
                        if (cursor.moveToFirst()) {
                            avatarList.add(userId)
                            if (!TextUtils.isEmpty(cursor.getString(cursor.getColumnIndex("userid")))) {
                                upDateList.add(userId)
                            }
                        } else {
                            avatarList.add(userId)
                        }
                        cursor.close()
                    }
                TIMConversationType.Group   -> {
                }
                TIMConversationType.System  -> {
                }
                TIMConversationType.Invalid ->
                    continue
            }
        }
        // Profiles are fetched for every peer, so known users are refreshed, not just new ones.
        setUsersData(avatarList, upDateList)
    }

    private fun setUsersData(list: List<String>, up: List<String>) {
        // The false argument is passed through to the SDK unchanged. On error nothing is stored
        // and the adapter is not built.
        TIMFriendshipManager.getInstance().getUsersProfile(list, false, object : TIMValueCallBack<List<TIMUserProfile>> {
            override fun onError(code: Int, desc: String) {
                Log.e("SQLData", "获取用户资料失败:$code desc:$desc")
            }

            override fun onSuccess(result: List<TIMUserProfile>) {
                for (res in result) {
                    contentValues.clear()
                    contentValues.put("userid", "" + res.identifier)
                    contentValues.put("usernick", "" + res.nickName)
                    contentValues.put("useravatar", "" + res.faceUrl)
                    // An insert is used for ids with no row, and an update keyed on userid is used
                    // for ids that have one. Empty fields become "null" strings through the "" +
                    // concatenation.
                    if (!up.contains(res.identifier)) {
                        mWritableDatabase?.insert("TimUserData", null, contentValues)
                    } else {
                        val userIdArray = arrayOf(res.identifier)
                        mWritableDatabase?.update("TimUserData", contentValues, "userid=?", userIdArray)
                    }
                }
                Log.e("SQLData", "添加用户数据到数据库")
                initAdapter()
            }
        })
    }

   public fun initAdapter() {
        // The work is posted to the RecyclerView so the adapter is touched on the UI thread after
        // this callback.
        requireView().findViewById<RecyclerView>(R.id.rcy_personal_letter_list).post {

            // The first call creates the adapter over conversationList together with the database
            // helper. Later calls only re-sort and notify.
            if (!this::adapter.isInitialized)
            {
                conversationList.sort()
                adapter =
                    PersonalLetterAdapter(helper!!,R.layout.item_personal_letter_mail_box, conversationList)
                adapter.setOnItemClickListener(this)

                val view = requireView().findViewById<RecyclerView>(R.id.rcy_personal_letter_list)
                view.adapter = adapter
            }
            else
            {
                conversationList.sort()
                adapter.notifyDataSetChanged()
            }
        }


    }


    override fun updateMessage(msg: TIMMessage) {
        try{
        val mMessage = MessageFactory.getMessage(msg)
        //如果是typing
        if (mMessage is CustomMessage) {
            // Typing and invalid custom messages are dropped before the list is touched.
            if (mMessage.type === CustomMessage.Type.TYPING || mMessage.type === CustomMessage.Type.INVALID) {
                return
            }
        }
        var mConversation = NomalConversation(msg.conversation)
        // If a conversation equal to this message's conversation is already listed, that existing
        // object is taken out and reused, so it keeps its state. Otherwise the new
        // NomalConversation is used.
        val iterator = conversationList.iterator()
        while (iterator.hasNext()) {
            val conversation = iterator.next()
            if (mConversation == conversation) {
                mConversation = conversation as NomalConversation
                iterator.remove()
                break
            }
        }
        mConversation.setLastMessage(MessageFactory.getMessage(msg))
        // Only C2C conversations are put back, so a non-C2C match is removed and not re-added.
        if (mConversation.type==TIMConversationType.C2C) {
            conversationList.add(mConversation)
        }
        refresh()
        }catch(e:java.lang.Exception){
            Log.e("TAG", "update message error", e)
        }
    }

    override fun updateFriendshipMessage() {

    }

    override fun removeConversation(identify: String?) {
        // Stops at the first conversation whose identify matches, and entries with a null identify
        // are skipped. It assumes the adapter already exists.
        val iterator = conversationList.iterator()
        while (iterator.hasNext()) {
            val conversation = iterator.next()
            if (conversation.identify == null) {
                continue
            }
            if (conversation.identify == identify) {
                if (conversation.identify!="4920" || conversation.identify!="4915" || conversation.identify=="4921") {
                    iterator.remove()
                    adapter.notifyDataSetChanged()
                }
                return
            }
        }
    }


    /**
     * Deletes every chat except "4920", "4915" and "4921" from the SDK, including local messages.
     * keptConversations is scratch space that keeps the fixed chats, which then replace the list
     * contents.
     */
    fun removeConversation() {
        keptConversations.clear()
        for (conversation in conversationList) {
            if (conversation.identify!="4920" && conversation.identify!="4915" && conversation.identify!="4921") {
                // Every deletion is made as C2C, and the conversation is dropped from the list
                // whether or not the SDK call succeeds.
                TIMManagerExt.getInstance()
                    .deleteConversationAndLocalMsgs(TIMConversationType.C2C, conversation.identify)
            } else {
                keptConversations.add(conversation)
            }
        }
        conversationList.clear()
        conversationList.addAll(keptConversations)
        refresh()
    }

    override fun refresh() {

        if (requireView().findViewById<RecyclerView>(R.id.rcy_personal_letter_list)!=null) {
            requireView().findViewById<RecyclerView>(R.id.rcy_personal_letter_list).post {


                // Nothing happens until initAdapter has created the adapter. The empty view is set
                // only when the sorted list is empty.
                if (this::adapter.isInitialized) {
                    conversationList.sort()
                    adapter.notifyDataSetChanged()
                    if (conversationList.isEmpty())
                        adapter.setEmptyView(R.layout.layout_adapter_empty_view)
                }

            }
        }
    }


    private fun closeDb() {
        // Each handle is closed and then nulled, so a second call does nothing. The helper is
        // closed last.
        if (mReadableDatabase != null) {
            mReadableDatabase!!.close()
            mReadableDatabase = null
        }

        if (mWritableDatabase != null) {
            mWritableDatabase!!.close()
            mWritableDatabase = null
        }

        if (helper != null) {
            helper!!.close()
            helper = null
        }

    }

    private fun addFixedConversations() {

        // The SDK is asked for these three C2C conversations whether or not they have any
        // messages, and they are appended to result ahead of the SDK scan.
        val conversation =
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "4920")

        val conversation2 =
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "4915")

        val conversation3 =
            TIMManager.getInstance().getConversation(TIMConversationType.C2C, "4921")



            result.add(conversation)
            result.add(conversation2)
            result.add(conversation3)
    }

    override fun update(o: Observable?, arg: Any?) {
        // MessageEvent forwards only TIMMessage payloads. A GroupEvent DEL removes by the id in
        // its data, and a RefreshEvent re-sorts and redraws.
        if (o is MessageEvent) {
            if (arg is TIMMessage) {
                updateMessage(arg)
            }
        } else if (o is FriendshipEvent) {
            // Both friendship branches go to updateFriendshipMessage, which does nothing.
            val cmd = arg as FriendshipEvent.NotifyCmd
            when (cmd.type) {
                FriendshipEvent.NotifyType.ADD     -> updateFriendshipMessage()
                FriendshipEvent.NotifyType.READ_MSG, FriendshipEvent.NotifyType.ADD_REQ -> updateFriendshipMessage()
                else                               -> {
                }
            }
        } else if (o is GroupEvent) {
            val cmd = arg as GroupEvent.NotifyCmd
            when (cmd.type) {
                GroupEvent.NotifyType.DEL -> removeConversation(cmd.data as String)
                else                      -> {
                }
            }
        } else if (o is RefreshEvent) {
            refresh()
        }
    }


    override fun onContextItemSelected(item: MenuItem): Boolean {
        // The menu position is used directly as an index into conversationList.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        val data = conversationList[info.position] as NomalConversation
        if (item.itemId == 1 && data != null) {
            // The row is removed locally only when the SDK reports that the conversation and its
            // local messages were deleted.
            if (delConversation(data.type, data.identify)) {
                conversationList.remove(data)
                conversationList.sort()
                adapter.notifyDataSetChanged()
            }
        }
        return super.onContextItemSelected(item)
    }

    private fun delConversation(type: TIMConversationType, peer: String): Boolean {
        return TIMManagerExt.getInstance().deleteConversationAndLocalMsgs(type, peer)
    }

    /**
     * Each resume re-sorts the list and calls PushUtil's reset.
     */
    override fun afterResume() {
        super.afterResume()
        refresh()
        PushUtil.getInstance().reset()
    }

    override fun onDestroy() {
        super.onDestroy()
        MessageEvent.getInstance().deleteObserver(this)
        RefreshEvent.getInstance().deleteObserver(this)
        TIMManager.getInstance().removeMessageListener(timMessageListener)
        closeDb()
        requireActivity().unregisterReceiver(lockScreenMsgReceiver)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Rapid repeat taps are ignored.
        if (DoubleClickUtils.isFastClick()) {
            return
        }
        try{
        val user: ImUserData

        val peer = (adapter.data[position] as Conversation).identify
        // The "4921" entry opens DynamicMessageActivity instead of a chat.
        if (peer=="4921"){
            startActivity(Intent(requireActivity(), DynamicMessageActivity::class.java))
        }else{

            val letterAdapter = (adapter as PersonalLetterAdapter)
            // The user data comes from the adapter's map, keyed by conversation identify. A
            // missing username or avatar ends the click without navigating.
            val map=letterAdapter.map
            user = map.get(conversationList[position].identify)!!
            if (user == null) {
                return
            }
            if (user.username == null) {
                return
            }
            if (user.avatar == null) {
                return
            }
        ChatActivity.navToChat(
            requireActivity(),
            conversationList[position].identify,
            TIMConversationType.C2C,
            user.username,
            user.avatar
        )}
        }catch(e:Exception){
        }
    }



    companion object {
        /**
         * The action that LockscreenMsgReceiver is registered for in registerBroadcastReceiver.
         */
        const val ACTION_NAME = "1"
        const val SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS"
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_notice -> {
                NoticeDialogFragment().show(
                    requireFragmentManager(),
                    "noticeDialogFragment"
                )
            }
        }
    }
}
