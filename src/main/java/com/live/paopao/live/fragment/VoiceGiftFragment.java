/*
 * Shows a bottom dialog for sending gifts to the host or to one of eight mic seats in a voice
 * room. It has two tabs: a paid catalog priced in diamonds, and the user's backpack of owned
 * gifts. onCreateDialog finds the views, then starts three independent network requests for the
 * diamond balance, the room's gift list and the backpack. Each list response builds ViewPager
 * pages of eight-item grids with a row of indicator dots. Grid taps, the quantity popup and the
 * recipient popup fill shared fields (the selected items, giftNum, toUID, toNick, touser_seatid),
 * and the send handler reads them and hands the send to the hosting Activity through GiftCallBack.
 * The setters must be called before the dialog is created, because onCreateDialog reads
 * live_roomid and seatnick and the recipient popup reads speakViews.
 */
package com.live.paopao.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.adapter.GiftNumAdapter;
import com.live.paopao.adapter.GiftViewAdapter;
import com.live.paopao.adapter.GridViewAdapter;
import com.live.paopao.adapter.ViewPageGridViewAdapter;
import com.live.paopao.bean.DiamondEvent;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.LiveGiftList;
import com.live.paopao.bean.Num;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.widget.LineGridView;
import com.live.paopao.live.widget.SpeakView;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 连麦送礼dialog
 */

public class VoiceGiftFragment extends DialogFragment {

    /**
     * Created in onCreateDialog; every view lookup and every dismiss goes through it, so no view
     * field exists before that method runs.
     */
    private Dialog dialog;

    private TextView gift_gopay, gift_sendbtn,gift_tagall_tv,gift_tag_backpack_tv;
    private TextView mDiamondNum, tonick_tv,gift_num;
    /**
     * diamandNum holds the balance as a string. The balance request, the gift-list response and
     * DiamondEvent all write it, and whichever arrives last wins; the send handler parses it for
     * the affordability check.
     */
    private String diamandNum, AnchorUID,seatnick,AnchorNick;
    private List<GiftList.ListBean> mList = new ArrayList<>();

    /**
     * One dot per catalog page, in page order, so a ViewPager page index is also an index into
     * this list; pointList2 does the same for backpack pages.
     */
    private List<TextView> pointList;  //banner 页面的指示点
    private List<TextView> pointList2;  //banner 页面的指示点
    private ViewPageGridViewAdapter giftPageAdapter, giftPageAdapter2;

    /**
     * Kept so a new selection can clear the highlight on every page, not only the page that was
     * tapped.
     */
    private List<GridView> mGiftViews = new ArrayList<>();
    private List<GridView> mGiftViews2 = new ArrayList<>();

    /**
     * The hosting Activity, cast in onAttach; every gift send is handed to it.
     */
    private GiftCallBack callBackValue;
    /**
     * touser_seatid is 0 for the host and 1 to 8 for a mic seat, matching the row index in the
     * recipient popup. cost and total are refreshed on selection but are not read by the send
     * handler.
     */
    private int cost,total,touser_seatid=0;
    private String gift_Name, gift_Url, gift_ID, gift_Type;
    /**
     * giftNum is the chosen quantity as text, defaulting to "1". Both tabs share it, so the
     * backpack tab sends whatever quantity is current.
     */
    private String toNick, toUID, giftNum = "1", live_roomid;
    private int num;
   private LinearLayout gift_point, gift_point2, touser_layout, gift_cost_layout,gift_tagall,gift_tag_backpack;
    private ViewPager gift_page, gift_page2;

    /**
     * Set by the tab clicks; it picks which branch the send handler takes. It starts false, so the
     * paid tab is active first.
     */
    private boolean isPackage =false;

    /**
     * Position in list of the last backpack item tapped, computed as page * 8 + position. The send
     * handler writes the decremented item back at this index.
     */
    private int pageitem_index;

    public void setToUID(String toUID) {
        this.toUID = toUID;
    }

    public void setToNick(String toNick) {
        this.toNick = toNick;
    }

    public void setAnchorUID(String anchorUID) {AnchorUID = anchorUID;}

    /**
     * The array needs at least eight entries: initSeatList reads indexes 0 to 7, and a seat row i
     * reads speakViews[i-1].
     */
    public void setUserList(SpeakView[] speakViews) {
        this.speakViews = speakViews;
    }

    private SpeakView[] speakViews;

    public void setSeatNick(String seatNick) { this.seatnick = seatNick;}

    public void setLiveRoomID(String live_roomid) {
        this.live_roomid = live_roomid;
    }

    /**
     * Contract the hosting Activity must implement; the dialog only checks the balance or stock
     * and leaves the actual send to it.
     */
    public interface GiftCallBack {
        /**
         * giftNum is the quantity as text and cost is the unit price, not the total.
         */
        void SendGift(String toUid, String giftName, String giftUrl, String giftId, String giftNum,
                      String giftType, String cost,String toNick,int touser_seatid);

        /**
         * giftnum is the quantity being sent and giftNum2 is how many the user owned before the
         * send.
         */
        void SendPackegGift(String toUid, String giftName, String giftImg, String giftId, int giftnum,
                            String giftType, String cost, int giftNum2, String toNick,int touser_seatid);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The hosting Activity must implement GiftCallBack, or this cast throws ClassCastException
        // when the fragment attaches.
        callBackValue = (GiftCallBack) getActivity();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the registration lets onEventMainThread receive
        // balance updates.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content view is set before initView so that its findViewById calls can find the
        // layout's views.
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_voicegift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.DialogAnimation);
        p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);

        // initView must run before the three requests, because their callbacks write into the
        // views it looks up; the responses can arrive in any order.
        initView();
        initDiamondNum();
        initData();
        requestGiftPackage();
        return dialog;
    }


    private void initView() {

        gift_tagall = dialog.findViewById(R.id.gift_tag_all);
        gift_tag_backpack = dialog.findViewById(R.id.gift_tag_backpack);
        gift_tagall_tv = dialog.findViewById(R.id.gift_tagall_tv);
        gift_tag_backpack_tv = dialog.findViewById(R.id.gift_tag_backpack_tv);
        mDiamondNum = dialog.findViewById(R.id.mDiamondNum);
        gift_gopay = dialog.findViewById(R.id.gift_gopay);
        touser_layout = dialog.findViewById(R.id.touser_layout);
        tonick_tv = dialog.findViewById(R.id.tonick_tv);
        touser_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSenderPopuWindow(view);
            }
        });
        gift_page = dialog.findViewById(R.id.gift_page);
        gift_point = (LinearLayout) dialog.findViewById(R.id.gift_point);

        gift_page2 = dialog.findViewById(R.id.gift_page2);
        gift_point2 = (LinearLayout) dialog.findViewById(R.id.gift_point2);

        gift_cost_layout = (LinearLayout) dialog.findViewById(R.id.gift_cost_layout);
        gift_num = (TextView) dialog.findViewById(R.id.gift_num);
        gift_sendbtn = (TextView) dialog.findViewById(R.id.gift_sendbtn);
        // Stays disabled until a grid item is selected; the selection handlers switch it on and
        // off.
        gift_sendbtn.setEnabled(false);

        //赋值
        tonick_tv.setText(seatnick);

        // Switching tabs keeps each tab's selected item, so returning to a tab sends the item that
        // was selected there before.
        gift_tagall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPackage = false;
                gift_cost_layout.setVisibility(View.VISIBLE);
                gift_page.setVisibility(View.VISIBLE);gift_page2.setVisibility(View.GONE);
                gift_point.setVisibility(View.VISIBLE);gift_point2.setVisibility(View.GONE);
                gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));
            }
        });

        gift_tag_backpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPackage = true;
                // The backpack tab hides the quantity picker, so the quantity last chosen on the
                // paid tab, or 1 after a backpack deselect, is what gets sent.
                gift_cost_layout.setVisibility(View.GONE);
                gift_page.setVisibility(View.GONE);gift_page2.setVisibility(View.VISIBLE);
                gift_point.setVisibility(View.GONE);gift_point2.setVisibility(View.VISIBLE);
                gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));
                gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        });


        gift_cost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numSelect(view);
            }
        });

        gift_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDiamantPayDialog();
            }
        });

        gift_sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parsed before the branch because the backpack branch compares and sends num.
                num = Integer.parseInt(giftNum);
                if (!isPackage) {
                    if (mSelectedGiftItem == null) {
                        return;
                    }

                    //单个礼物
                    gift_Name = mSelectedGiftItem.getName();
                    gift_Url = mSelectedGiftItem.getImg();
                    gift_ID = mSelectedGiftItem.getId();
                    gift_Type = mSelectedGiftItem.getGifttype();

                    // Example: a unit cost of "20" with giftNum "66" gives 1320, which is sent
                    // only if the parsed balance is at least 1320.
                    int giftCount = Integer.parseInt(giftNum);
                    int giftcost = Integer.parseInt(mSelectedGiftItem.getCost());
                    int gift_total = giftCount * giftcost;
                    int diamondnum = Integer.parseInt(diamandNum);
                    // An empty recipient stops the send with a toast and leaves the dialog open.
                    if (toUID.equals("")){
                        ToastUtil.show("赠送目标不存在");
                        return;
                    }
                    if (gift_total <= diamondnum) {
                        callBackValue.SendGift(toUID, gift_Name, gift_Url, gift_ID, giftNum, gift_Type, giftcost + "",toNick,touser_seatid);
                        dialog.dismiss();
                    } else {
                        // When the balance is too low the recharge screen opens on top and this
                        // dialog stays open.
                        showDiamantPayDialog();
                        ToastUtil.show("钻石不足，请充值");
                    }
                } else {
                    //背包礼物
                    if (mSelectedGiftItem2 == null){return;}

                    // Owned count against requested count; owning 5 and asking for 10 shows a
                    // toast and sends nothing.
                    int giftnum = Integer.parseInt(mSelectedGiftItem2.getGiftnum());
                    if(giftnum < num) {
                        ToastUtil.show("背包道具不足");
                        return;
                    }

                    // The Activity is told first; the local count is then reduced without waiting
                    // for any server result.
                    try {
                        callBackValue.SendPackegGift(toUID, mSelectedGiftItem2.getGiftname(), mSelectedGiftItem2.getGiftimg(), mSelectedGiftItem2.getGiftid(), num,
                                mSelectedGiftItem2.getGifttype(), mSelectedGiftItem2.getCost(), Integer.parseInt(mSelectedGiftItem2.getGiftnum()),toNick,touser_seatid);
                        // Builds a replacement item with the reduced count; owning 5 and sending 3
                        // gives "2".
                        newListBean = new LiveGiftList.ListBean((Integer.parseInt(mSelectedGiftItem2.getGiftnum())-num)+"",
                                mSelectedGiftItem2.getGiftid(),mSelectedGiftItem2.getGiftname(),mSelectedGiftItem2.getGiftimg(),
                                mSelectedGiftItem2.getGifttype(),mSelectedGiftItem2.getCost());

                        mSelectedGiftItem2 = newListBean;
                        // Writing at pageitem_index is valid because the same grid click set both
                        // that index and mSelectedGiftItem2.
                        list.set(pageitem_index, newListBean);

                        if(getActivity() == null){return;}
                        // fillGift2 rebuilds every backpack page, dot and adapter from list, so
                        // the adapter and page listener must be set again and the highlight is
                        // lost.
                        fillGift2();
                        gift_page2.setAdapter(giftPageAdapter2);
                        // The new adapter starts on page 0, so its dot is the one highlighted.
                        pointList2.get(0).setBackgroundResource(R.color.title);

                        gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                clearPoint2();
                                pointList2.get(i).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });
                        giftPageAdapter2.notifyDataSetChanged();
                        // The dialog closes only if every step above succeeds; any exception is
                        // caught with no message and leaves it open.
                        dialog.dismiss();
                    }catch (Exception e){
                    }
                }
            }
        });
    }

    /**
     * Reached both from the recharge button and from a failed balance check; the new fragment is
     * shown on the Activity's FragmentManager, not as a child of this dialog.
     */
    private void showDiamantPayDialog() {
        LiveWebRankFragment webrechargeFragment = new LiveWebRankFragment(MyApplication.rechargetwo);
        webrechargeFragment.show(getActivity().getSupportFragmentManager(), "moneyFragment");
    }

    /**
     * A new popup is built on every open, but the seat list and its adapter are created only once.
     */
    private void showSenderPopuWindow(View v){
        initSeatList();
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow2 = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        seatListView = (ListView) contentView.findViewById(R.id.gift_numlv);
        seatListView.setAdapter(mSeatAdapter);
        seatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (seatlist != null){
                    // Guarded because seatlist is null until initSeatList has run.
                    tonick_tv.setText(seatlist.get(i).getNum());
                    // Example: row 3 gives touser_seatid 3 and reads speakViews[2]; row 0 is the
                    // host and uses AnchorUID.
                    touser_seatid = i;
                    if (i == 0){
                        toNick = "主播";
                        toUID = AnchorUID;
                    }else{
                        // Name and id are read from the seat when the row is tapped, while the
                        // popup labels keep the nicknames cached the first time it opened.
                        toNick = speakViews[i-1].getNickname();
                        toUID = speakViews[i-1].getUserid();
                    }
                }

                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
            }
        });
        //测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        // 获得位置
        v.getLocationInWindow(location);

        // 设置可以获得焦点
        popupWindow2.setFocusable(true);

        // 透明背景
        popupWindow2.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow点击外部,PopupWindow不可关闭
        popupWindow2.setOutsideTouchable(false);
        // Placed relative to the bottom of the window, lifted by three times the anchor view's
        // top.
        popupWindow2.showAtLocation(v, Gravity.BOTTOM, 0, v.getTop()*3);

    }

    /**
     * popupWindow is the quantity picker and popupWindow2 is the recipient picker; both inflate
     * the same layout.
     */
    private PopupWindow popupWindow, popupWindow2;
    private ListView giftNumListView;
    /**
     * giftNumList row order must match the switch in numSelect. In seatlist, row 0 is the host and
     * rows 1 to 8 are the seats.
     */
    private List<Num> giftNumList,seatlist;
    private GiftNumAdapter mAdapter,mSeatAdapter;
    private ListView seatListView;


    /**
     * Shows the quantity list; the switch maps each row position to a fixed quantity, in the same
     * order initGiftNum adds them.
     */
    private void numSelect(View v) {
        //设置contentView
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = (ListView) contentView.findViewById(R.id.gift_numlv);
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                switch (i) {
                    case 0:
                        // With a selected gift costing "5", total becomes 5 * 1314 = 6570. The
                        // field is informational, because the send handler computes its own total.
                        giftNum = "1314";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 1314 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 1:
                        giftNum = "999";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 999 ");

                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 2:
                        giftNum = "520";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 520 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 3:
                        giftNum = "188";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 188 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 4:
                        giftNum = "66";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 66 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 5:
                        giftNum = "30";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 30 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 6:
                        giftNum = "10";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    case 7:
                        // Unlike the other rows, this one leaves cost and total as they were; only
                        // giftNum and the label change.
                        giftNum = "1";
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        //测量View的宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        int[] location = new int[2];
        // 获得位置
        v.getLocationInWindow(location);

        // 设置可以获得焦点
        popupWindow.setFocusable(true);

        // 透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置PopupWindow点击外部,PopupWindow不可关闭
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, v.getTop()*3);
    }

    /**
     * Built once and cached; its insertion order fixes which quantity each row position means in
     * numSelect.
     */
    private void initGiftNum() {
        if (giftNumList == null) {
            giftNumList = new ArrayList<Num>();
            Num num1314 = new Num("1314", "一生一世");
            giftNumList.add(num1314);
            Num num999 = new Num("999", "天长地久");
            giftNumList.add(num999);
            Num num520 = new Num("520", "我爱你");
            giftNumList.add(num520);
            Num num188 = new Num("188", "要抱抱");
            giftNumList.add(num188);
            Num num66 = new Num("66", "一切顺利");
            giftNumList.add(num66);
            Num num30 = new Num("30", "想你");
            giftNumList.add(num30);
            Num num10 = new Num("10", "十全十美");
            giftNumList.add(num10);
            Num num1 = new Num("1", "一心一意");
            giftNumList.add(num1);
        }
        if (mAdapter == null) {
            mAdapter = new GiftNumAdapter(giftNumList, getActivity());
        }
    }

    /**
     * Built on the first recipient popup and then cached; it reads speakViews[0] to [7] at that
     * moment.
     */
    private void initSeatList(){
        if (seatlist == null){
            seatlist = new ArrayList<Num>();
            Num zhubo = new Num("主播", "主播");
            seatlist.add(zhubo);
            Num seat1 = new Num("1号位", speakViews[0].getNickname());
            seatlist.add(seat1);
            Num seat2 = new Num("2号位", speakViews[1].getNickname());
            seatlist.add(seat2);
            Num seat3 = new Num("3号位", speakViews[2].getNickname());
            seatlist.add(seat3);
            Num seat4 = new Num("4号位", speakViews[3].getNickname());
            seatlist.add(seat4);
            Num seat5 = new Num("5号位", speakViews[4].getNickname());
            seatlist.add(seat5);
            Num seat6 = new Num("6号位", speakViews[5].getNickname());
            seatlist.add(seat6);
            Num seat7 = new Num("7号位", speakViews[6].getNickname());
            seatlist.add(seat7);
            Num seat8 = new Num("8号位", speakViews[7].getNickname());
            seatlist.add(seat8);
        }
        if (mSeatAdapter == null) {
            mSeatAdapter = new GiftNumAdapter(seatlist, getActivity());
        }
    }


    /**
     * Requests the room's paid gift catalog. The room id is encrypted into the request parameter;
     * if encryption throws, the request is still sent with an empty parameter.
     */
    private void initData() {
        // 获取数据
        String parm = "";
        try {
            parm = DESUtrl.encryptDESWithId("roomid=" + live_roomid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(parm, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                try {
                    GiftList giftList = response.body();
                    if (giftList != null) {

                        // Responses can arrive after the fragment has left its Activity, and
                        // everything below needs getActivity() for inflating and resources.
                        if (getActivity() == null) {
                            return;
                        }

                        // Pages and dots must exist before the adapter is set and the first dot is
                        // highlighted.
                        fillGift(response);
                        // This overwrites any balance already set by initDiamondNum.
                        diamandNum = giftList.getDiamand();
                        mDiamondNum.setText("" + giftList.getDiamand());
                        gift_page.setAdapter(giftPageAdapter);
                        // With an empty catalog there are no dots, so get(0) throws and the catch
                        // shows the failure toast.
                        pointList.get(0).setBackgroundResource(R.color.title);

                        gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {
                                // Resets every dot, then highlights the dot for the page now
                                // shown.
                                clearPoint();
                                pointList.get(i).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });

                    }
                } catch (Exception e) {
                    ToastUtil.show("获取礼物列表失败!");
                }
            }

            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {
                ToastUtil.show("获取礼物列表失败!");
            }
        });

    }


    /**
     * mSelectedGiftItem2 is the selected backpack item, newListBean is the replacement built after
     * a send, and list backs the backpack pages.
     */
    private LiveGiftList.ListBean mSelectedGiftItem2;
    private LiveGiftList.ListBean newListBean;
    private List<LiveGiftList.ListBean> list;

    /**
     * Requests the user's backpack; the payload is the encrypted empty string, sent as an empty
     * parameter if encryption throws.
     */
    private void requestGiftPackage() {
        String userdata = "";
        try {
            userdata = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }


        HttpUtil.getGiftPackage(userdata, new Callback<LiveGiftList>() {
            @Override
            public void onResponse(Call<LiveGiftList> call, Response<LiveGiftList> response) {

                try {
                    LiveGiftList liveGiftList = response.body();
                    if (liveGiftList == null) {
                        return;
                    }
                    // Stored in the field because fillGift2 pages over this.list and the send
                    // handler updates entries in it.
                    list = liveGiftList.getList();

                    if(list == null){return;}
                    if(getActivity() == null){return;}

                    fillGift2();
                    gift_page2.setAdapter(giftPageAdapter2);
                    // An empty backpack produces no pages or dots, so the first dot is highlighted
                    // only when one exists.
                    if(pointList2.size() != 0){
                        pointList2.get(0).setBackgroundResource(R.color.title);
                    }

                    gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i1) {

                        }

                        @Override
                        public void onPageSelected(int i) {
                            clearPoint2();
                            pointList2.get(i).setBackgroundResource(R.color.title);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    });
                } catch (Exception e) {
                    ToastUtil.show("获取背包礼物失败!");
                }
            }

            @Override
            public void onFailure(Call<LiveGiftList> call, Throwable t) {
                ToastUtil.show("获取背包礼物失败!");
            }
        });
    }

    /**
     * Sets every catalog dot back to the unselected color; it does nothing once onDestroy has
     * nulled the list.
     */
    private void clearPoint() {
        if (pointList == null) {
            return;
        }

        for (TextView pointView : pointList) {
            pointView.setBackgroundResource(R.color.globalback);
        }

    }

    private void clearPoint2() {
        if (pointList2 == null) {
            return;
        }

        for (TextView pointView : pointList2) {
            pointView.setBackgroundResource(R.color.globalback);
        }

    }

    /**
     * Selected catalog item; giftItemClick compares it by reference to toggle selection.
     */
    private GiftList.ListBean mSelectedGiftItem;

    private GiftViewAdapter mGiftViewAdapter2;

    /**
     * Fetches the balance. A null body or a null balance shows a toast and leaves diamandNum
     * unchanged.
     */
    private void initDiamondNum() {
        String parm = "";
        try {
            parm = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.requsetDiamond("" + parm, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (getActivity() == null) {
                    return;
                }
                General general = response.body();
                if (general != null && general.getDiamand() != null) {
                    diamandNum = general.getDiamand();
                    mDiamondNum.setText("" + general.getDiamand());
                } else {
                    ToastUtil.show("获取钻石余额失败!");
                }

            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("获取钻石余额失败!");
            }
        });
    }

    /**
     * Rebuilds the catalog pages from scratch: it clears old dots and grids, then makes one page
     * per eight items. Example: 19 items give 3 pages holding 8, 8 and 3.
     */
    private void fillGift(Response<GiftList> response) {
        if (gift_point != null) {
            gift_point.removeAllViews();
        }

        if (mGiftViews != null) {
            mGiftViews.clear();
        }

        if (pointList == null) {
            pointList = new ArrayList<>();
        }
        pointList.clear();

        // The caller has already checked that the body is non-null; the copy lets the paging loop
        // work on its own list.
        mList = response.body().getList();
        List<GiftList.ListBean> resultList = new ArrayList<>();
        resultList.addAll(mList);
        List<View> list = new ArrayList<>();
        int size = resultList.size() % 8 == 0 ? resultList.size() / 8 : resultList.size() / 8 + 1;
        int index = 0;
        for (int i = 0; i < size; i++) {
            //使用inflate方法实例化一个布局文件
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            list.add(itemView); //将View对象放入集合中,便于在ViewPager中进行添加
            List<GiftList.ListBean> subList = new ArrayList<GiftList.ListBean>();
            for (int j = 0; j < 8 && index < resultList.size(); j++) {
                subList.add(resultList.get(index));
                index++;
            }
            //动态添加点
            TextView point = new TextView(getActivity());
            // Each dot is 10 by 10 pixels with a 10-pixel left margin and starts unselected.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 0, 0, 0);
            point.setLayoutParams(params);
            point.setBackgroundResource(R.color.globalback);
            pointList.add(point);
            gift_point.addView(point);

            // The view is cast to LineGridView but stored as GridView, which it must extend for
            // this cast and add to compile.
            mGiftViews.add((LineGridView) itemView.findViewById(R.id.gv_gift_list));
            mGiftViews.get(i).setAdapter(new GridViewAdapter(subList,getActivity()));
            mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    giftItemClick(adapterView, view, position);
                }
            });

        }
        //将许多个布局添加到ViewPager中
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(),list);
    }

    /**
     * Same paging as fillGift, but over the list field, with a tap handler that also records the
     * item's index in list.
     */
    private void fillGift2() {
        if (gift_point2 != null) {
            gift_point2.removeAllViews();
        }

        if (mGiftViews2 != null) {
            mGiftViews2.clear();
        }

        if (pointList2 == null) {
            pointList2 = new ArrayList<>();
        }

        pointList2.clear();

        List<View> list = new ArrayList<>();
        // Ceiling division: 8 items give 1 page and 9 give 2.
        int size = this.list.size() % 8 == 0 ? this.list.size()/ 8 : this.list.size()/ 8 + 1;
        int index = 0;
        for (int i = 0; i < size; i++) {
            //使用inflate方法实例化一个布局文件
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            list.add(itemView); //将View对象放入集合中,便于在ViewPager中进行添加
            List<LiveGiftList.ListBean> subList = new ArrayList<LiveGiftList.ListBean>();
            for (int j = 0; j < 8 && index < this.list.size(); j++) {
                subList.add(this.list.get(index));
                index++;
            }
            //动态添加点
            TextView point = new TextView(getActivity());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 0, 0, 0);
            point.setLayoutParams(params);
            point.setBackgroundResource(R.color.globalback);
            pointList2.add(point);
            gift_point2.addView(point);

            mGiftViews2.add((GridView) itemView.findViewById(R.id.gv_gift_list));
            // After the loop, this field holds only the last page's adapter.
            mGiftViewAdapter2 = new GiftViewAdapter(subList,getActivity(),true);
            mGiftViews2.get(i).setAdapter(mGiftViewAdapter2);
            // A separate copy is needed because the anonymous listener can only capture an
            // effectively final variable, not the loop counter.
            int finalI = i;
            mGiftViews2.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // 每页8个，换算成背包列表中的下标
                    pageitem_index = finalI*8+position;
                    // Example: the fourth item on the second page (i = 1, position 3) gives index
                    // 11. It is set before giftItemClick2 so both refer to the same item.
                    giftItemClick2(adapterView, view, position);
                }
            });

            mGiftViewAdapter2.notifyDataSetChanged();
        }
        //将许多个布局添加到ViewPager中
        giftPageAdapter2 = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(),list);
    }


    /**
     * Toggles the catalog selection. Tapping a different item selects it, clears highlights on all
     * pages' current children, then highlights the tapped cell; tapping the same item again
     * deselects it and disables send.
     */
    private void giftItemClick(AdapterView<?> adapterView, View view, int id) {
        if ((GiftList.ListBean) adapterView.getItemAtPosition(id) != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) adapterView.getItemAtPosition(id);
            changeSendGiftBtnStatue(true);
            for (int i = 0; i < mGiftViews.size(); i++) {
                for (int j = 0; j < mGiftViews.get(i).getChildCount(); j++) {
                    mGiftViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);

        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
        }
    }

    /**
     * Same toggle for the backpack tab. Deselecting here also resets the quantity to 1 through
     * changeSendGiftBtnStatue2.
     */
    private void giftItemClick2(AdapterView<?> adapterView, View view, int id) {
        if ((LiveGiftList.ListBean) adapterView.getItemAtPosition(id) != mSelectedGiftItem2) {
            mSelectedGiftItem2 = (LiveGiftList.ListBean) adapterView.getItemAtPosition(id);
            changeSendGiftBtnStatue2(true);
            for (int i = 0; i < mGiftViews2.size(); i++) {
                for (int j = 0; j < mGiftViews2.get(i).getChildCount(); j++) {
                    mGiftViews2.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);

        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem2 = null;
            changeSendGiftBtnStatue2(false);
        }
    }


    /**
     * The enable path parses mSelectedGiftItem's cost, so it is only called right after that field
     * is set.
     */
    private void changeSendGiftBtnStatue(boolean enable) {
        if (enable) {
            cost = Integer.parseInt(mSelectedGiftItem.getCost());
            num = Integer.parseInt(giftNum);
            total = cost * num;
            gift_sendbtn.setEnabled(true);
        } else {
            gift_sendbtn.setEnabled(false);
        }
    }

    /**
     * Deselecting a backpack item resets giftNum, its label and num to 1; selecting one keeps the
     * current quantity.
     */
    private void changeSendGiftBtnStatue2(boolean enable) {
        if (enable) {
            gift_sendbtn.setEnabled(true);
            num = Integer.parseInt(giftNum);
        } else {
            giftNum = "1";
            gift_num.setText("  1  ");
            num = 1;
            gift_sendbtn.setEnabled(false);
        }
    }

    @Subscribe
    public void onEventMainThread(DiamondEvent event) {
        // The balance is stored even before the views exist; the null check covers events that
        // arrive before onCreateDialog has run.
        diamandNum = "" + event.getDaiamondNum();
        if (mDiamondNum != null) {
            mDiamondNum.setText("" + event.getDaiamondNum());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate so the destroyed fragment stops receiving
        // DiamondEvent.
        EventBus.getDefault().unregister(this);

        // Point lists are nulled as well as cleared; clearPoint and clearPoint2 return early when
        // they are null.
        if (pointList != null) {
            pointList.clear();
            pointList = null;
        }

        if (pointList2 != null) {
            pointList2.clear();
            pointList2 = null;
        }

        if (mList != null) {
            mList.clear();
        }
        if (mGiftViews != null) {
            mGiftViews.clear();
        }

        if (mGiftViews2 != null) {
            mGiftViews2.clear();
        }

        if (giftNumList != null) {
            giftNumList.clear();
            giftNumList = null;
        }

        if (mGiftViewAdapter2 != null) {
            mGiftViewAdapter2 = null;
        }

    }

}
