/*
 * Shows the live room's chat list and turns taps on its entries into dialogs, page launches or a
 * follow action. initView sets up the list's layout, divider and a scroll listener that records
 * where the list rests. initData must run after the view exists: it takes the shared
 * LiveMiddleware from the activity-scoped view model, attaches the adapter and posts the opening
 * system notice. New entries go in through showMessage. A delayed handler message adds a follow
 * prompt, and onDestroy clears any prompt still pending.
 */
package com.live.paopao.lives.fragment

import android.os.Handler
import android.os.Message
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.R
import com.live.paopao.live.fragment.LiveWebRankFragment
import com.live.paopao.live.fragment.LuckyDrawRouletteFragment
import com.live.paopao.live.fragment.RedPacketListFragment
import com.live.paopao.lives.activity.UserLiveActivity
import com.live.paopao.lives.adapter.LiveChatAdapter
import com.live.paopao.lives.bean.ChatBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.util.UrlUtils
import com.live.paopao.widget.GridDecoration
import com.norrarel.paopao.framework.architecture.BaseFragment
import kotlinx.android.synthetic.main.fragment_live_chat.*

class LiveChatFragment : BaseFragment(), OnItemChildClickListener, OnItemClickListener {
    // Set only when scrolling stops: false/false when the whole list fits on screen, true/false
    // when it rests at the last item, and true/true otherwise, including when it rests at the top.
    var needScrollDown = false
    var needScrollUp = false
    private lateinit var adapter: LiveChatAdapter
    private lateinit var middleware: LiveMiddleware
    override fun getLayoutId(): Int = R.layout.fragment_live_chat

    override fun initView() {
        rcy_live_chat.layoutManager = LinearLayoutManager(requireActivity())
        val level = ContextCompat.getColor(requireActivity(), R.color.sign_bg)
        // Every position gets the same side flags, with only the fourth one set.
        rcy_live_chat.addItemDecoration(object : GridDecoration(activity, 3, level) {
            override fun getItemSidesIsHaveOffsets(itemPosition: Int): BooleanArray {
                return booleanArrayOf(false, false, false, true)
            }
        })
        rcy_live_chat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // The checks run only once the list settles, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager:LinearLayoutManager=recyclerView.layoutManager as LinearLayoutManager
                    //最后显示的条目的下标
                    val lastVisibleItem = (layoutManager)
                        .findLastVisibleItemPosition()
                    //得到第一个显示的item位置
                    val fistLastVisibleItem =
                        layoutManager.findFirstVisibleItemPosition()
                    // With 5 items all visible, first is 0 and last is 4, which equals itemCount -
                    // 1, so both flags clear. With an empty list both positions are -1 and
                    // itemCount - 1 is -1, so the bottom branch is taken instead.
                    if (fistLastVisibleItem == 0 && lastVisibleItem == layoutManager
                            .itemCount - 1
                    ) {
                        needScrollDown = false
                        needScrollUp = false
                    } else if (fistLastVisibleItem == 0) {
                        needScrollDown = true
                        needScrollUp = true
                    } else if (lastVisibleItem == layoutManager
                            .itemCount - 1
                    ) {
                        needScrollDown = true
                        needScrollUp = false
                    } else {
                        needScrollDown = true
                        needScrollUp = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

            }
        })
    }

    override fun initData() {
        // The guards let initData run again without rebuilding anything. The !! throws if the view
        // model holds no middleware yet.
        if (!::middleware.isInitialized) {
            val middleWareViewModel: MiddleWareViewModel = ViewModelProvider(requireActivity()
            )[MiddleWareViewModel::class.java]
            middleware = middleWareViewModel.viewModel.value!!
        }
        if (!::adapter.isInitialized) {
            val list: MutableList<ChatBean> = ArrayList()
            adapter = LiveChatAdapter(list)
            adapter.setOnItemChildClickListener(this)
            adapter.setOnItemClickListener(this)
            adapter.addChildClickViewIds(R.id.photoView, R.id.rcy_item_lucky_draw)
            // requireView throws unless the fragment's view has already been created.
            val rvChat = requireView().findViewById<RecyclerView>(R.id.rcy_live_chat)
            rvChat.adapter = adapter
            // This sits inside the adapter guard, so the opening notice is posted once per
            // adapter.
            sendStartLiveSystemMessage()
        }
    }

    private fun sendStartLiveSystemMessage() {
        val bean = ChatBean()
        bean.msg = "系统消息:提倡绿色文明直播,巡管24小时在线巡查，直播内容涉及吸烟、低俗、色情、暴露等都将直接封号"
        bean.system = true
        bean.type = 0
        showMessage(bean)
        // isFollow is true when the follow field holds anything other than "1".
        val isFollow = middleware.params.myInfo.follow != "1"
        val isMe = middleware.params.myInfo.userId == middleware.params.anchorInfo.userId
        if (isFollow && !isMe) {//未关注且不是主播本人
            // After 8000 ms the handler's what-0 branch inserts the type 8 follow prompt.
            handler.sendEmptyMessageDelayed(0, 8000)
        }
    }

    fun showMessage(bean: ChatBean) {
        // Messages that arrive before initData builds the adapter are dropped.
        if (::adapter.isInitialized) {
            adapter.insertItem(bean)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data as MutableList<ChatBean>
        val chatBean = data[position]
        // Only type 8 entries react to taps on the registered child views, photoView and
        // rcy_item_lucky_draw.
        when (chatBean.type) {
            8 -> {
                // In the follow callback, the prompt at the tapped position is removed. The notice
                // is then sent through the middleware instead of showMessage.
                middleware.follow {
                    data.removeAt(position)
                    adapter.notifyDataSetChanged()
                    val bean = ChatBean()
                    bean.system = true
                    bean.followMsg=true
                    bean.msg = middleware.params.myInfo.nickName + "关注了主播,下次开播会收到提醒"
                    middleware.sendMessage(bean)
                }
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val data = adapter.data as MutableList<ChatBean>
        val chatBean = data[position]
        // Types 1 to 7 each open one dialog or page. Any other type does nothing on a row tap.
        when (chatBean.type) {
            1 -> {
                RedPacketListFragment().show(childFragmentManager, "RedPacketListFragment")
            }
            2 -> {
                val myId = middleware.params.myInfo.userId
                val isAnchor = myId == middleware.params.anchorInfo.userId
                // When the viewer is the anchor of this room, tapping the entry does nothing.
                if (!isAnchor) {
                    //跳转用户直播页
                    UserLiveActivity.launch(requireActivity(), chatBean.anchorId, chatBean.roomId)
                }
            }
            3 -> {
                LuckyDrawRouletteFragment(middleware.params.roomId, middleware.params.anchorInfo.userId).apply {
                    setUrl(middleware.params.webUrls.dayTaskUrl)
                }.show(childFragmentManager, "luckyDrawRouletteFragment")
            }
            4 -> {
                // The activity URL goes through UrlUtils.addParaWithUrl before it is shown. The
                // prism stone and pass rank URLs below are passed on as they are.
                val newUrl = UrlUtils.addParaWithUrl(middleware.params.webUrls.activityUrl)
                LiveWebRankFragment(newUrl)
                    .show(childFragmentManager, "LiveWebRankFragment")
            }
            5 -> {
                SendGiftDialogFragment(false)
                    .show(childFragmentManager, "GiftFragment")
            }
            6 -> {
                showWebDialog(middleware.params.webUrls.prismStoneUrl)
            }
            7 -> {
                showWebDialog(middleware.params.webUrls.passRankUrl)
            }
        }
    }

    // Every web dialog opened here uses the tag "storm".
    private fun showWebDialog(url: String) {
        val liveWebRankFragment = LiveWebRankFragment(url)
        liveWebRankFragment
            .show(childFragmentManager, "storm")
    }

    fun setCanScroll(scroll: Boolean) {
        // Reads the synthetic view, so it works only while the fragment's view exists.
        rcy_live_chat.isNestedScrollingEnabled = scroll
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending follow prompt so it cannot be inserted after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null)
    }

    // The no-argument Handler binds to the Looper of the thread that creates the fragment.
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                // The prompt entry has only its type set. Its text is left empty.
                0 -> {
                    val chatBean = ChatBean()
                    chatBean.type =8
                    showMessage(chatBean)
                }
            }
        }
    }
}
