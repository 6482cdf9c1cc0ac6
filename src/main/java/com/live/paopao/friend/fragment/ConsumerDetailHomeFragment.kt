/*
 * Fills a user profile page from the data carried by FriendDetailEvent. initView registers on the
 * EventBus and gives the label list a flow layout with 12dp spacing. Each event hands its result
 * to initViewByData, which writes the text fields and switches section visibility. The user level
 * decides whether the id is shown inside the rl_liang section or in the plain tv_user_id view. The
 * tag string becomes the label list. The EventBus registration lasts until onDestroy.
 */
package com.live.paopao.friend.fragment

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.library.flowlayout.FlowLayoutManager
import com.library.flowlayout.SpaceItemDecoration
import com.live.paopao.R
import com.live.paopao.bean.FriendDetail
import com.live.paopao.friend.adapter.ConsumerDetailLabelAdapter
import com.live.paopao.friend.event.FriendDetailEvent
import com.live.paopao.util.Logger
import com.norrarel.paopao.framework.utils.DisplayUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerDetailHomeFragment : ConsumerDetailFragment() {

    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<RecyclerView>(R.id.rv_label).apply {
            layoutManager = FlowLayoutManager()
            addItemDecoration(SpaceItemDecoration(
                DisplayUtil.dp2px(requireActivity(), 12f)
            ))
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread because the handler writes to views; requireView throws if the
     * fragment has no view at that moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FriendDetailEvent) {
        val result = event.data.result
        initViewByData(result)
    }

    private fun initViewByData(result: FriendDetail.ResultBean) {
        // Logs the whole result as JSON before any field is bound.
        Logger.i(Gson().toJson(result))
        val userLevel = result.userlevel
        requireView().findViewById<AppCompatTextView>(R.id.tv_rich_level).also {
            it.text = userLevel
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_anchor_level).also {
            it.text = result.livelevel
        }
        requireView().findViewById<AppCompatTextView>(R.id.tv_bicycle).also {
            it.text = result.seatname
        }
        // The level text is parsed with toInt, which throws NumberFormatException on non-numeric
        // text. A level of "24" shows rl_liang with the id in tv_id and hides tv_user_id. A level
        // of "23" hides rl_liang and shows the id in tv_user_id.
        if (userLevel.toInt() > 23) {
            requireView().findViewById<RelativeLayout>(R.id.rl_liang).also {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<TextView>(R.id.tv_id).also {
                it.text = result.userid
            }
            requireView().findViewById<TextView>(R.id.tv_user_id).also {
                it.visibility = View.GONE
            }
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_liang).also {
                it.visibility = View.GONE
            }
            requireView().findViewById<TextView>(R.id.tv_user_id).also {
                it.visibility = View.VISIBLE
                it.text = result.userid.toString()
            }
        }
        requireView().findViewById<TextView>(R.id.tv_height).also {
            it.text = result.height
        }
        requireView().findViewById<TextView>(R.id.tv_weight).also {
            it.text = result.weight
        }
        requireView().findViewById<TextView>(R.id.tv_profession).also {
            it.text = result.occupation
        }
        requireView().findViewById<TextView>(R.id.tv_character).also {
            it.text = result.character
        }
        requireView().findViewById<TextView>(R.id.tv_like_topic).also {
            it.text = result.topic
        }
        requireView().findViewById<TextView>(R.id.tv_bicycle).also {
            it.text = result.seatname
        }

        // Tags are joined by "、"; empty pieces are dropped, so "a、、b" gives two labels. A non-null
        // tag that yields no labels still shows the list, only with nothing in it.
        result.tag?.also { t ->
            t.split("、").filter {
                it.isNotEmpty()
            }.also { list ->
                requireView().findViewById<RecyclerView>(R.id.rv_label).also {
                    // Each event replaces the label adapter rather than updating the old one.
                    it.adapter = ConsumerDetailLabelAdapter(requireActivity(), list)
                }
                requireView().findViewById<RecyclerView>(R.id.rv_label).also {
                    it.visibility = View.VISIBLE
                }
            }
        } ?: run {
            // A null tag hides the label list completely.
            requireView().findViewById<RecyclerView>(R.id.rv_label).also {
                it.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_consumer_detail
}
