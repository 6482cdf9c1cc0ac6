/*
 * Shows a paged gift picker in a dialog, with one tab for paid gifts (type "1") and one for
 * backpack gifts (type "2"), and sends the chosen gift through a LiveMiddleware taken from the
 * activity's MiddleWareViewModel. Each list is split into pages of eight items on a four-column
 * grid, with one small dot per page in gift_point. The per-page adapters are kept in page order,
 * so the selected page index finds its adapter. Clicks on the grids and on the count popup all
 * land in onItemClick, which updates price, num, cost and giftId and copies the selection into
 * middleWare.params.gift. Sending checks the balance or the backpack stock, copies the viewer's
 * info into the gift params, starts the gift display and dismisses.
 */
package com.live.paopao.lives.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.adapter.ViewPageGridViewAdapter
import com.live.paopao.bean.LiveGiftList
import com.live.paopao.live.fragment.FirstChargeDialogFragment
import com.live.paopao.live.fragment.IndulgenceGiftDialogFragment
import com.live.paopao.live.fragment.LiveWebRankFragment
import com.live.paopao.lives.adapter.BackpackGiftAdapter
import com.live.paopao.lives.adapter.LiveGiftAdapter
import com.live.paopao.lives.adapter.SelectNumberAdapter
import com.live.paopao.lives.bean.GiftListBean
import com.live.paopao.lives.bean.ListItem
import com.live.paopao.lives.bean.NumberSelectBean
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.lives.viewmodel.MiddleWareViewModel
import com.live.paopao.util.ToastUtil
import com.live.paopao.widget.GridDividerItemDecoration
import com.norrarel.paopao.framework.architecture.BaseDialogFragment

/**
 * show decides whether the banner in iv_tips is made visible and loaded, or hidden.
 */
class SendGiftDialogFragment(val show: Boolean) : BaseDialogFragment(), View.OnClickListener,
    OnItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_send_gift_dialog
    }

    /**
     * Index of the page shown in vp_gift. onPageSelected uses it to find the previous page's
     * adapter, and both tab clicks reset it to 0.
     */
    private var page = 0
    /**
     * Paid balance parsed from the gift list's diamand. Sending a paid gift is refused when cost
     * exceeds it.
     */
    private var coin = 0
    private lateinit var list: List<ListItem>
    private lateinit var backpackList: List<LiveGiftList.ListBean>
    /**
     * Unit cost of the selected gift, kept so a new count from the popup can recompute cost. It
     * stays 0 until a gift is picked, so a count chosen first gives a total of 0.
     */
    private var price = 0
    /**
     * Total for the current choice, always price multiplied by num at the moment it is set.
     */
    private var cost = 0
    private lateinit var adapter: ViewPageGridViewAdapter
    /**
     * One adapter per page of paid gifts, in page order, so liveAdapter[page] is the grid on that
     * page.
     */
    private val liveAdapter = mutableListOf<LiveGiftAdapter>()
    /**
     * Same per-page indexing as liveAdapter, but for the backpack tab.
     */
    private val backpackAdapter = mutableListOf<BackpackGiftAdapter>()
    private lateinit var popupWindow: PopupWindow
    private lateinit var viewModel: MiddleWareViewModel
    private lateinit var middleWare: LiveMiddleware
    /**
     * Parallel to des: init pairs them by index, so both need eight entries to match its 0..7
     * loop.
     */
    private val number = arrayOf(1314, 999, 520, 188, 66, 30, 10, 1)
    private val des =
        arrayOf("一生一世", "天长地久", "我爱你", "要抱抱", "一切顺利", "想你", "十全十美", "一心一意")
    private val selectList = mutableListOf<NumberSelectBean>()
    private var num = 1//当前选择的礼物个数
    /**
     * For backpack gifts this holds the owned stock taken from giftnum, and sending is refused
     * when num exceeds it.
     */
    private var giftNumber = 1//当前选择礼物的数量
    /**
     * Empty until a gift is picked. Comparing it with the clicked item's id is how a switch to a
     * different gift is detected.
     */
    private var giftId: String = ""

    /**
     * Builds the popup's count choices once per fragment, from largest (1314) to smallest (1).
     */
    init {
        for (i in 0..7) {
            val selectBean = NumberSelectBean()
            selectBean.selectDes = des[i]
            selectBean.selectNumber = number[i]
            selectList.add(selectBean)
        }
    }

    /**
     * The fragment itself is the listener, so every one of these clicks is routed by id in
     * onClick.
     */
    override fun initView() {
        view!!.findViewById<View>(R.id.close).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_pay).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.gift_cost_layout).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_all_gift).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_all_backpack).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_tips).setOnClickListener(this)
    }

    override fun initData() {
        // The guard sets the default count 1 and type "1" only on the first call. Later calls
        // reuse the middleware and reload whichever type is already stored in params.
        if (!this::viewModel.isInitialized) {
            viewModel = ViewModelProvider(requireActivity()).get(MiddleWareViewModel::class.java)
            // value!! needs the activity to have stored the middleware in the ViewModel before
            // this dialog loads data.
            middleWare = viewModel.viewModel.value!!
            middleWare.params.gift.giftNumber = 1
            middleWare.params.gift.type = "1"
        }
        // The result is an item list, so it goes to the fillView overload that builds the
        // paid-gift tab.
        middleWare.getGiftList {
            fillView(it)
        }

    }

    @SuppressLint("SetTextI18n")
    private fun fillView(giftList: GiftListBean) {
        // Old dots are removed first, so reloading or switching tabs does not add a second set.
        if (view!!.findViewById<LinearLayout>(R.id.gift_point) != null) {
            view!!.findViewById<LinearLayout>(R.id.gift_point).removeAllViews()
        }
        if (show) {
            view!!.findViewById<ImageView>(R.id.iv_tips).visibility = View.VISIBLE
            Glide.with(requireActivity()).load(giftList.giftbagbanner)
                .into(view!!.findViewById<ImageView>(R.id.iv_tips))
        } else {
            view!!.findViewById<ImageView>(R.id.iv_tips).visibility = View.GONE
        }
        view!!.findViewById<TextView>(R.id.tv_coin).text = giftList.diamand
        // diamand must be present and numeric, or this parse throws before any page is built.
        coin = giftList.diamand!!.toInt()
        view!!.findViewById<TextView>(R.id.tv_number).text = "共需泡币：0"
        this.list = giftList.list!!
        val gifts = ArrayList<ListItem>()
        gifts.addAll(list)
        //分页处理
        val viewList = ArrayList<View>()
        // Ceiling of size / 8. For 17 gifts, 17 % 8 = 1, so 17 / 8 + 1 = 3 pages holding 8, 8 and
        // 1. For 0 gifts there are 0 pages and no dots.
        val pageNum = if (gifts.size % 8 == 0) {
            gifts.size / 8
        } else {
            gifts.size / 8 + 1
        }
        // index runs across all pages, so each page continues where the previous one stopped.
        var index: Int = 0
        liveAdapter.clear()
        for (i in 0 until pageNum) {
            val view = LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_send_gift_dialog, null)
            viewList.add(view)
            val itemList = ArrayList<ListItem>()
            // Takes at most eight items, and the last page stops early when the list runs out.
            for (j in 0..7) {
                if (index < gifts.size) {
                    itemList.add(gifts[index])
                    index++
                } else {
                    break
                }
            }
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            // Four columns with eight items per page give two rows of four.
            val layoutManager = GridLayoutManager(requireActivity(), 4)
            recyclerView.layoutManager = layoutManager
            val giftAdapter =
                LiveGiftAdapter(R.layout.item_show_gift_details, itemList)
            // Added in the same order as the pages, which keeps liveAdapter[page] matched to the
            // visible grid.
            liveAdapter.add(giftAdapter)
            recyclerView.addItemDecoration(
                GridDividerItemDecoration(
                    requireActivity(),
                    0.5f, Color.WHITE
                )
            )
            recyclerView.adapter = giftAdapter
            giftAdapter.setOnItemClickListener(this)
            // A 10x10 dot with a 10 px left gap, one per page. setListener recolours the dot of
            // the selected page.
            val view1 = TextView(requireActivity())
            val params = LinearLayout.LayoutParams(10, 10)
            params.setMargins(10, 0, 0, 0)
            view1.layoutParams = params
            view1.setBackgroundResource(R.color.globalback)
            this.view!!.findViewById<LinearLayout>(R.id.gift_point).addView(view1)
        }
        // A new adapter replaces the previous tab's pages entirely.
        adapter = ViewPageGridViewAdapter(parentFragmentManager, viewList)
        view!!.findViewById<ViewPager>(R.id.vp_gift).adapter = adapter
        // Must run after the dots exist, since it colours the first one and indexes them by page.
        setListener()
    }

    @SuppressLint("SetTextI18n")
    private fun fillView(giftList: LiveGiftList) {
        if (view!!.findViewById<LinearLayout>(R.id.gift_point) != null) {
            view!!.findViewById<LinearLayout>(R.id.gift_point).removeAllViews()
        }
        backpackList = giftList.list
        // The backpack tab shows no coin total here. The count popup also skips the total text
        // unless type is "1".
        view!!.findViewById<TextView>(R.id.tv_number).text = ""
        val gifts = ArrayList<LiveGiftList.ListBean>()
        gifts.addAll(backpackList)
        //分页处理
        val viewList = ArrayList<View>()
        val pageNum = if (gifts.size % 8 == 0) {
            gifts.size / 8
        } else {
            gifts.size / 8 + 1
        }
        var index: Int = 0
        backpackAdapter.clear()
        for (i in 0 until pageNum) {
            val view = LayoutInflater.from(requireActivity())
                .inflate(R.layout.item_send_gift_dialog, null)
            viewList.add(view)
            val itemList = ArrayList<LiveGiftList.ListBean>()
            for (j in 0..7) {
                if (index < gifts.size) {
                    itemList.add(gifts[index])
                    index++
                } else {
                    break
                }
            }
            val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
            val layoutManager = GridLayoutManager(requireActivity(), 4)
            recyclerView.layoutManager = layoutManager
            val giftAdapter =
                BackpackGiftAdapter(R.layout.item_show_backpack_gift_details, itemList)
            backpackAdapter.add(giftAdapter)
            recyclerView.addItemDecoration(
                GridDividerItemDecoration(
                    requireActivity(),
                    0.5f, Color.WHITE
                )
            )
            recyclerView.adapter = giftAdapter
            giftAdapter.setOnItemClickListener(this)
            val view1 = TextView(requireActivity())
            val params = LinearLayout.LayoutParams(10, 10)
            params.setMargins(10, 0, 0, 0)
            view1.layoutParams = params
            view1.setBackgroundResource(R.color.globalback)
            this.view!!.findViewById<LinearLayout>(R.id.gift_point).addView(view1)
        }
        adapter = ViewPageGridViewAdapter(parentFragmentManager, viewList)
        view!!.findViewById<ViewPager>(R.id.vp_gift).adapter = adapter
        setListener()
    }

    /**
     * Highlights the first page's dot and installs the page listener that moves the highlight and
     * clears old selections.
     */
    private fun setListener() {
        // an empty gift list leaves no page indicator to highlight
        view!!.findViewById<LinearLayout>(R.id.gift_point).getChildAt(0)
            ?.setBackgroundResource(R.color.title)
        // fillView runs on every load and tab switch, so old listeners are removed first.
        // Otherwise several listeners would handle each page change.
        view!!.findViewById<ViewPager>(R.id.vp_gift).clearOnPageChangeListeners()
        view!!.findViewById<ViewPager>(R.id.vp_gift).addOnPageChangeListener(object :
            OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {

            }

            override fun onPageSelected(position: Int) {
                // Leaving a page clears its selected flags, so the highlight does not stay on a
                // page that is out of view. The list is chosen by the current type, matching the
                // tab whose pages are shown.
                if (page != position) {
                    if (middleWare.params.gift.type == "1") {
                        revertBackground(liveAdapter[page].data)
                        liveAdapter[page].notifyDataSetChanged()
                    } else {
                        revertBackPack(backpackAdapter[page].data)
                        backpackAdapter[page].notifyDataSetChanged()
                    }
                    page = position

                }
                // Exactly one dot, the one at position, gets the title colour, and all others get
                // globalback.
                val pointNum = view!!.findViewById<LinearLayout>(R.id.gift_point).childCount
                for (i in 0 until pointNum) {
                    val view = view!!.findViewById<LinearLayout>(R.id.gift_point).getChildAt(i)
                    if (position == i) {
                        view.setBackgroundResource(R.color.title)
                    } else {
                        view.setBackgroundResource(R.color.globalback)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * Handles every view wired in initView. Ids not listed here are ignored.
     */
    override fun onClick(v: View?) {
        if (v == null) return
        when (v.id) {
            R.id.close -> {
                dismiss()
            }
            R.id.tv_send -> {
                // Gifts with either of these two ids are refused with a toast and nothing is sent.
                if (giftId == "85" || giftId == "74") {
                    ToastUtil.show("改礼物不能赠送")
                    return
                }
                if (middleWare.params.gift.type == "1") {
                    // For example, with coin 100 and cost 1320 the toast shows, and the recharge
                    // page opens through tv_pay's handler.
                    if (cost > coin) {
                        ToastUtil.show("泡币余额不足，请充值!")
                        view!!.findViewById<TextView>(R.id.tv_pay).performClick()
                        return
                    }
                } else {
                    // num is at least 1, so right after switching to the backpack tab (giftNumber
                    // 0) sending is refused until a backpack item is picked.
                    if (num > giftNumber) {
                        ToastUtil.show("礼物数量不足")
                        return
                    }
                }
                // The sender's hide state, name and avatar are copied from myInfo, so the gift
                // params describe the current viewer.
                middleWare.params.gift.hideState = middleWare.params.myInfo.hideState
                middleWare.params.gift.nickName = middleWare.params.myInfo.nickName
                middleWare.params.gift.avatar = middleWare.params.myInfo.avatar
                // Both calls read the gift params filled by onItemClick, so they must come after a
                // selection has been stored.
                middleWare.showGiftContinuous()
                middleWare.playNormalGiftAnim()
                dismiss()
            }
            R.id.iv_tips -> {
                // isPay "1" opens one dialog and any other value opens the first-charge dialog.
                // Either one closes this dialog through its callback.
                if (middleWare.params.myInfo.isPay == "1") {
                    val fragment = IndulgenceGiftDialogFragment()
                    fragment.setCallBack {
                        dismiss()
                    }
                    fragment.show(
                        requireActivity().supportFragmentManager,
                        "IndulgenceGiftDialogFragment"
                    )
                } else {
                    val fragment = FirstChargeDialogFragment()
                    fragment.setCallBack {
                        dismiss()
                    }
                    fragment.show(
                        requireActivity().supportFragmentManager, "firstChargeDialogFragment"
                    )
                }

            }
            R.id.tv_pay -> {
                // Opens the recharge page. When its callback fires, a DuangDialog tagged
                // "recharge" is shown and this dialog closes.
                val fragment = LiveWebRankFragment(MyApplication.rechargetwo)
                fragment.setCallBack {
                    DuangDialog("recharge").show(
                        requireActivity().supportFragmentManager,
                        "duang"
                    )
                    dismiss()
                }
                fragment.show(requireActivity().supportFragmentManager, "liveWebRankFragment")
            }
            R.id.ll_all_gift -> {
                // Switching to paid gifts starts on page 0 and stores type "1" before loading, so
                // later checks use the paid rules.
                page = 0
                middleWare.params.gift.type = "1"
                middleWare.getGiftList {
                    fillView(it)
                }

            }
            R.id.ll_all_backpack -> {
                page = 0
                // Clears the previous choice and the stock, so a backpack gift must be picked
                // before anything can be sent.
                giftId = ""
                giftNumber = 0
                middleWare.params.gift.type = "2"
                middleWare.getBackpackList {
                    fillView(it)
                }
            }
            R.id.gift_cost_layout -> {
                // The popup is anchored to the cost row that was clicked.
                showSelectView(v)
            }
            else -> {
            }
        }
    }

    @SuppressLint("InflateParams")
    private fun showSelectView(v: View) {
        val selectView =
            LayoutInflater.from(requireActivity())
                .inflate(R.layout.layout_popup_select_number, null)
        popupWindow = PopupWindow(selectView, LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, true)
        val recyclerView =
            selectView.findViewById<RecyclerView>(R.id.rcy_select_number)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        val selectAdapter =
            SelectNumberAdapter(R.layout.item_select_item_gift, selectList)
        recyclerView.adapter = selectAdapter
        selectAdapter.setOnItemClickListener(this)
        // Measured before showing, so its width and height can place it above the anchor.
        selectView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = selectView.measuredWidth
        val height = selectView.measuredHeight
        val location = IntArray(2)
        v.getLocationInWindow(location)
        popupWindow.isFocusable = true
        popupWindow.setBackgroundDrawable(
            ColorDrawable(Color.WHITE)
        )
        popupWindow.isOutsideTouchable = false
        // x centres the popup on the anchor and y puts its bottom at the anchor's top. For
        // example, an anchor at x 100 and 200 wide with a popup 120 wide gives 100 + 100 - 60 =
        // 140.
        popupWindow.showAtLocation(
            v, Gravity.NO_GRAVITY,
            location[0] + v.width / 2 - width / 2,
            location[1] - height
        )
    }

    @SuppressLint("SetTextI18n")
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter is LiveGiftAdapter) {
            val list = adapter.data
            val beanItem = list[position]
            // Items with islock "1" cannot be selected, and the click changes nothing.
            if (beanItem.islock == "1") {
                return
            }
            // Picking a different gift resets the count to 1, while clicking the same gift again
            // keeps the chosen count.
            if (giftId != beanItem.id) {
                num = 1
                giftId = beanItem.id
                this.view!!.findViewById<TextView>(R.id.tv_gift_number).text =
                    num.toString()
            }
            // For example, a gift costing "20" with num 66 gives cost 1320, shown as the total and
            // stored in params.
            cost = beanItem.cost.toInt() * num
            giftId = beanItem.id
            price = beanItem.cost.toInt()
            this.view!!.findViewById<TextView>(R.id.tv_number).text = "共需泡币：$cost"
            // Clears every item on this page and then marks the clicked one, so exactly one item
            // on the page is shown as selected.
            revertBackground(list)
            beanItem.checked = true
            adapter.notifyDataSetChanged()
            middleWare.params.gift.cost = cost.toString()
            middleWare.params.gift.giftId = beanItem.id
            middleWare.params.gift.giftUrl = beanItem.img
            middleWare.params.gift.giftName = beanItem.name
            middleWare.params.gift.giftNumber = num
        } else if (adapter is SelectNumberAdapter) {
            // A count picked here applies to the gift already selected, using its stored price.
            val beanItem = adapter.data[position]
            // For example, price 20 and a choice of 520 give 10400. With no gift picked yet, price
            // 0 gives 0.
            val dissCost = beanItem.selectNumber * price
            num = beanItem.selectNumber
            cost = dissCost
            // Only the paid tab shows the total, while the count label and params update on both
            // tabs.
            if (middleWare.params.gift.type == "1") {
                this.view!!.findViewById<TextView>(R.id.tv_number).text = "共需泡币：$dissCost"
            }
            this.view!!.findViewById<TextView>(R.id.tv_gift_number).text =
                num.toString()
            middleWare.params.gift.giftNumber = num
            popupWindow.dismiss()
        } else if (adapter is BackpackGiftAdapter) {
            val list = adapter.data
            val beanItem = list[position]
            // Same reset rule as for paid gifts, keyed on giftid.
            if (giftId != beanItem.giftid) {
                num = 1
                giftId = beanItem.giftid
                this.view!!.findViewById<TextView>(R.id.tv_gift_number).text =
                    num.toString()
            }
            cost = beanItem.cost.toInt() * num
            giftId = beanItem.giftid
            price = beanItem.cost.toInt()
            revertBackPack(list)
            beanItem.checked = true
            adapter.notifyDataSetChanged()
            middleWare.params.gift.cost = cost.toString()
            middleWare.params.gift.giftId = beanItem.giftid
            middleWare.params.gift.giftUrl = beanItem.giftimg
            middleWare.params.gift.giftName = beanItem.giftname
            middleWare.params.gift.giftNumber = num
            // The owned stock, which the send handler compares with num. It must be numeric, or
            // the parse throws.
            giftNumber = beanItem.giftnum.toInt()
        }
    }

    /**
     * Clears selection flags only. The caller has to notify the adapter for the grid to redraw.
     */
    private fun revertBackground(list: List<ListItem>) {
        for (item in list) {
            item.checked = false
        }
    }

    /**
     * Backpack counterpart of revertBackground, used when leaving a page or picking a new item.
     */
    private fun revertBackPack(list: List<LiveGiftList.ListBean>) {
        for (item in list) {
            item.checked = false
        }
    }

}
