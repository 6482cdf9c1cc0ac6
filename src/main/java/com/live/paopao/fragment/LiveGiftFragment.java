/*
 * Shows a full-screen gift dialog where a viewer picks a gift from the shop list or from their
 * backpack, picks a count, and sends it through a callback to the hosting activity. onCreateDialog
 * builds the window, wires the views, then starts three network requests: the coin balance, the
 * shop gift list for this room, and the backpack list. The responses fill pages of eight grid
 * items, each page with its own dot indicator. The send button reads shared state (the tab flag,
 * the selected item of each tab, the count string and the balance) to either check the balance and
 * call SendGift, or check backpack stock and call SendPackegGift. The balance can also change
 * through a DiamondEvent over EventBus, which is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.live.paopao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.fragment.FirstChargeDialogFragment;
import com.live.paopao.live.fragment.IndulgenceGiftDialogFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.widget.LineGridView;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveGiftFragment extends DialogFragment {
    private Dialog dialog;//dialog对象
    private LinearLayout gift_tagall;//礼物显示标签1
    private TextView gift_tagall_tv;//礼物显示标签text1
    private LinearLayout gift_tag_backpack;//礼物显示标签2
    private TextView gift_tag_backpack_tv;//礼物显示标签text2
    private TextView mDiamondNum;//泡币数量

    private TextView gift_gopay;//支付按钮

    private ImageView iv_tips;
    private View close;//关闭弹框
    private ViewPager gift_page;//礼物显示界面
    private LinearLayout gift_point;//礼物显示下方的点点
    private ViewPager gift_page2;//礼物显示界面
    private LinearLayout gift_point2;//礼物显示下方的点点
    private TextView gift_sumNum;//总需要的泡币
    private LinearLayout gift_cost_layout;//礼物右下方的点击区域（点击后选择次数）
    /**
     * Kept as a string and parsed with Integer.parseInt wherever it is used; only the count popup
     * changes it, and changeSendGiftBtnStatue2 resets it to "1". Both tabs share it.
     */
    private String giftNum = "1";//默认为1
    /**
     * Only the value "1" is checked, in the iv_tips click handler, to pick which promotion dialog
     * opens.
     */
    private String isPay="0";//是否充值过
    private TextView gift_num;//礼物右下方的礼物次数
    private TextView gift_sendbtn;//礼物的发送按钮

    private List<Num> giftNumList;//得到礼物次数的列表
    private List<TextView> pointList;//礼物显示下方的点点的集合
    /**
     * Replaced by the response list in fillGift and cleared in onDestroy.
     */
    private List<GiftList.ListBean> mList = new ArrayList<GiftList.ListBean>();//礼物页面的集合
    private List<GridView> mGiftViews = new ArrayList<GridView>();//显示一屏礼物的布局
    private List<GridView> mGiftViews2 = new ArrayList<GridView>();//显示二屏礼物的布局
    private GiftList.ListBean mSelectedGiftItem;//选中的礼物项（普通栏）
    private LiveGiftList.ListBean mSelectedGiftItem2;//选中的礼物项（背包栏）

    private GiftCallBack callBackValue;//回调
    private String roomid;//房间id
    private String isPk;//是否pk
    private String diamandNum;//泡币数量
    private PopupWindow popupWindow;//popupwindow对象
    private ListView giftNumListView;//礼物选择次数的listview对象
    private GiftNumAdapter mAdapter;//礼物选择次数的adapter对象
    private GiftViewAdapter mGiftViewAdapter2;
    private ViewPageGridViewAdapter giftPageAdapter;
    private ViewPageGridViewAdapter giftPageAdapter2;

    /**
     * Set by the two tab listeners; the send handler branches on it to choose the shop path or the
     * backpack path.
     */
    private boolean isPackage = false;//是否是背包，默认不是
    private String gift_Name;//礼物名字
    private String gift_Url;//礼物URL
    private String gift_ID;//礼物ID
    private String gift_Type;//礼物类型
    /**
     * cost, num and total are shared by the count popup, changeSendGiftBtnStatue and the send
     * handler. num also holds the backpack count checked against stock.
     */
    private int cost;//礼物花费
    private int num;//礼物个数
    private int total;//总价
    /**
     * Backpack items from requestGiftPackage. After a backpack send, the sent entry is replaced in
     * place so the grids can be rebuilt with the new stock.
     */
    private List<LiveGiftList.ListBean> list;
    private LiveGiftList.ListBean newListBean;
    /**
     * Index of the selected backpack item in the whole list, not within its page; set by the grid
     * click listener in fillGift2.
     */
    private int pageitem_index;//礼包的选中index
    /**
     * Only looked up when MyApplication.showGiftGuide is set, so they stay null otherwise; every
     * use checks for null first.
     */
    private View imageView1, imageView2;//礼物引导的两个view
    private Boolean isAnchor = false;//是主播吗
    /**
     * Null until the first fillGift2 call, and set back to null in onDestroy.
     */
    List<TextView> pointList2;

    public LiveGiftFragment() {
        // Required empty public constructor
    }

    /**
     * Values passed to these constructors are saved with the fragment's state, so a fragment that
     * the system recreates through the empty constructor gets them back in onCreate.
     */
    public LiveGiftFragment(String isPk, String roomid) {
        this.isPk = isPk;
        this.roomid = roomid;
    }

    public LiveGiftFragment(String isPk, String roomid, String isPay, Boolean isAnchor) {
        this.isPk = isPk;
        this.roomid = roomid;
        this.isPay = isPay;
        this.isAnchor = isAnchor;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GiftCallBack; the cast throws ClassCastException if it
        // does not. This reference is the only path the selected gift takes out of the dialog.
        callBackValue = (GiftCallBack) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            isPk = savedInstanceState.getString("isPk");
            roomid = savedInstanceState.getString("roomid");
            isPay = savedInstanceState.getString("isPay");
            isAnchor = savedInstanceState.getBoolean("isAnchor");
        }
        // Must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);//泡币数量变动注册
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("isPk", isPk);
        outState.putString("roomid", roomid);
        outState.putString("isPay", isPay);
        outState.putBoolean("isAnchor", isAnchor);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Every view below is found through this dialog, so setContentView must run before
        // initView.
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_livegift);//背景对象
        dialog.setCancelable(true);//点返回按钮是否关闭弹出框
        dialog.setCanceledOnTouchOutside(true);//点击外部是否关闭弹出框
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation);//设置动画
        WindowManager.LayoutParams layoutParams = window.getAttributes();//弹出框大小
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度全屏
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;//高度全屏
        window.setAttributes(layoutParams);
        // initView must run before the three requests, because their callbacks write into the
        // views it looks up. initDiamondNum and initData both set diamandNum, so whichever
        // response arrives last decides the balance until a DiamondEvent comes in.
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
        iv_tips = dialog.findViewById(R.id.iv_tips);
        // Only hidden for the anchor. The banner load and the click listener below are still
        // attached.
        if (isAnchor) {//如果是主播，不显示此图
            iv_tips.setVisibility(View.GONE);
        }
        close = dialog.findViewById(R.id.gift_close);
        close.setOnClickListener(v -> {
            // 显示过礼物引导时，关闭后延迟展示首充
            if (getActivity() instanceof QNlivePlayActivity && MyApplication.showGiftGuide) {
                ((QNlivePlayActivity) getActivity()).showFirstChargeDelayed();
                MyApplication.showGiftGuide = false;
            }
            dialog.dismiss();
        });
        gift_page = dialog.findViewById(R.id.gift_page);//礼物显示界面
        gift_point = dialog.findViewById(R.id.gift_point);//礼物显示底部的点点
        gift_page2 = dialog.findViewById(R.id.gift_page2);//礼物显示界面
        gift_point2 = dialog.findViewById(R.id.gift_point2);//礼物显示底部的点点
        gift_sumNum = dialog.findViewById(R.id.gift_sumNum);//总需要的泡币
        gift_cost_layout = dialog.findViewById(R.id.gift_cost_layout);//礼物右下方的点击消费次数
        gift_num = dialog.findViewById(R.id.gift_num);//礼物右下方的礼物次数
        gift_sendbtn = dialog.findViewById(R.id.gift_sendbtn);//礼物发送按钮
        // Stays disabled until a grid item is selected, or until the guide's second step enables
        // it.
        gift_sendbtn.setEnabled(false);//默认为false
        // Shop tab. The backpack selection is kept, so switching back restores it.
        gift_tagall.setOnClickListener(v -> {
            isPackage = false;
            gift_cost_layout.setVisibility(View.VISIBLE);
            gift_sumNum.setVisibility(View.VISIBLE);
            gift_page.setVisibility(View.VISIBLE);
            gift_page2.setVisibility(View.GONE);
            gift_point.setVisibility(View.VISIBLE);
            gift_point2.setVisibility(View.GONE);
            gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));

        });
        // Backpack tab. If the first guide image is showing, this moves the guide to its second
        // image and enables send, so the next send click only closes the guide (see the first
        // check in the send handler).
        gift_tag_backpack.setOnClickListener(v -> {
            if (imageView1 != null) {
                if (imageView2 != null) {
                    if (imageView1.getVisibility() == View.VISIBLE) {
                        imageView2.setVisibility(View.VISIBLE);
                        gift_sendbtn.setEnabled(true);
                    }
                }
                imageView1.setVisibility(View.GONE);
            }

            // The count selector is not hidden here, so the chosen count also applies to backpack
            // sends. Only the coin total is hidden.
            isPackage = true;
            gift_sumNum.setVisibility(View.GONE);
            gift_page.setVisibility(View.GONE);
            gift_page2.setVisibility(View.VISIBLE);
            gift_point.setVisibility(View.GONE);
            gift_point2.setVisibility(View.VISIBLE);
            gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));
            gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
        });
        gift_cost_layout.setOnClickListener(v -> numSelect(v));
        gift_gopay.setOnClickListener(v -> {
            showDiamantPayDialog();
        });
        gift_sendbtn.setOnClickListener(v -> {
            // While the second guide image is visible, a send click just hides it and disables the
            // button again, and no gift is sent.
            if (imageView2 != null) {
                if (imageView2.getVisibility() == View.VISIBLE) {
                    imageView2.setVisibility(View.GONE);
                    gift_sendbtn.setEnabled(false);
                    return;
                }
            }

            // Parsed before branching, so both paths use the same count.
            num = Integer.parseInt(giftNum);
            if (!isPackage) {
                if (mSelectedGiftItem == null) return;
                gift_Name = mSelectedGiftItem.getName();
                gift_Url = mSelectedGiftItem.getImg();
                gift_ID = mSelectedGiftItem.getId();
                gift_Type = mSelectedGiftItem.getGifttype();
                // Example: unit cost "20" and count "66" give 1320, which is checked against the
                // balance. On success SendGift receives the count string and the unit cost, not
                // the total.
                int giftCost = Integer.parseInt(mSelectedGiftItem.getCost());
                int totalCost = Integer.parseInt(giftNum) * giftCost;
                String totalCostStr = totalCost + "";
                // diamandNum is the balance from whichever came last: the balance request, the gift
                // list or a DiamondEvent. The total compared is count times unit price.
                if (totalCost <= Integer.parseInt(diamandNum)) {
                    // Closes only after a successful send. On the low-balance path the dialog
                    // stays open behind the recharge dialog.
                    callBackValue.SendGift(gift_Name, gift_Url, gift_ID, giftNum, gift_Type, giftCost + "");
                    dialog.dismiss();
                } else {//泡币不足提示充值
                    showDiamantPayDialog();
                    ToastUtil.show("\u6ce1\u5e01\u4e0d\u8db3\uff0c\u8bf7\u5145\u503c");
                }
            } else {
                if (mSelectedGiftItem2 == null) return;
                // Example: stock "10" with a count of 10 passes, while a count of 30 shows the
                // toast and sends nothing.
                if (Integer.parseInt(mSelectedGiftItem2.getGiftnum()) >= num) {
                    try {
                        // Receives the stock from before the deduction as the last argument.
                        callBackValue.SendPackegGift(mSelectedGiftItem2.getGiftname(), mSelectedGiftItem2.getGiftimg(), mSelectedGiftItem2.getGiftid(), num, mSelectedGiftItem2.getGifttype(), mSelectedGiftItem2.getCost(), Integer.parseInt(mSelectedGiftItem2.getGiftnum()));
                        // The new bean carries stock minus count, for example 10 - 3 = "7". It is
                        // written at pageitem_index, so an item that reaches "0" stays in the list
                        // with that count.
                        newListBean = new LiveGiftList.ListBean((Integer.parseInt(mSelectedGiftItem2.getGiftnum()) - num) + "", mSelectedGiftItem2.getGiftid(), mSelectedGiftItem2.getGiftname(), mSelectedGiftItem2.getGiftimg(), mSelectedGiftItem2.getGifttype(), mSelectedGiftItem2.getCost());
                        mSelectedGiftItem2 = newListBean;
                        list.set(pageitem_index, mSelectedGiftItem2);
                        if (getActivity() == null) return;
                        // Rebuilds every backpack page from the updated list, then reattaches the
                        // adapter, the dots and the page listener, as requestGiftPackage does.
                        fillGift2();
                        gift_page2.setAdapter(giftPageAdapter2);
                        //设置页面变化时点点跟着变化
                        pointList2.get(0).setBackgroundResource(R.color.title);//选中第一页的点点
                        gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                clearPoint2();//首先将所有的点点变为未选中的背景，然后为当前的页数设置点点选中。
                                pointList2.get(position).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }
                        });
                        giftPageAdapter2.notifyDataSetChanged();
                        dialog.dismiss();
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtil.show("\u80cc\u5305\u9053\u5177\u4e0d\u8db3");
                }
            }
        });
        // Both guide images come from the dialog layout. Only the first is shown now; the backpack
        // tab click shows the second.
        if (MyApplication.showGiftGuide) {
            imageView1 = dialog.findViewById(R.id.iv_gift_guide1);
            imageView2 = dialog.findViewById(R.id.iv_gift_guide2);
            imageView1.setVisibility(View.VISIBLE);
        }

        iv_tips.setOnClickListener(v -> {
            // With isPay "1" the indulgence dialog opens, and its callback reloads the shop list
            // through initData, which also refreshes the balance from that response. Otherwise the
            // first-charge dialog opens.
            if (isPay.equals("1")) {
                IndulgenceGiftDialogFragment indulgenceGiftDialogFragment = new IndulgenceGiftDialogFragment();
                indulgenceGiftDialogFragment.setCallBack(() -> {
                    initData();
                    return null;
                });
                indulgenceGiftDialogFragment.show(getParentFragmentManager(), "IndulgenceGiftDialogFragment");
            } else {
                FirstChargeDialogFragment firstChargeDialogFragment = new FirstChargeDialogFragment();
                firstChargeDialogFragment.show(getParentFragmentManager(), "firstChargeDialogFragment");
            }
        });
    }

    private void showDiamantPayDialog() {
        // Opened from the activity's fragment manager rather than this fragment's, with the
        // recharge value taken from MyApplication.rechargetwo.
        LiveWebRankFragment liveWebRankFragment = new LiveWebRankFragment(MyApplication.rechargetwo);
        liveWebRankFragment.show(requireActivity().getSupportFragmentManager(), "liveWebRankFragment");
    }

    //点击以后弹出popupwindow
    private void numSelect(View view) {
        //通过上下文，将布局文件转换成View对象
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        //构建一个popupwindow的对象
        popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // A new popup and list are built on each tap of the count area.
        giftNumListView = contentView.findViewById(R.id.gift_numlv);
        // initGiftNum rebuilds both the list and the adapter each time. The order of its entries
        // must match the switch positions below.
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to one count, in the same order as initGiftNum: 0→1314,
                // 1→999, 2→520, 3→188, 4→66, 5→30, 6→10, 7→1. Example: a shop gift costing 5 with
                // position 2 shows 520 × 5 = 2600.
                switch (position) {
                    case 0:
                        giftNum = "1314";
                        // Only a shop selection updates the total. With a backpack item selected,
                        // only giftNum and its label change.
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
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
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 7:
                        giftNum = "1";//默认为1
                        // With a count of 1, the unit cost is shown as the total directly, and
                        // cost, num and total are left as they were.
                        if (mSelectedGiftItem != null)
                            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + mSelectedGiftItem.getCost());
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);//PopupWindow尺寸。
        int popupWindowWidth = contentView.getMeasuredWidth();
        int popupWindowHeight = contentView.getMeasuredHeight();
        int[] location = new int[2];
        //获取view在窗口中的位置
        view.getLocationInWindow(location);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Gravity.BOTTOM makes the y offset count up from the bottom edge. Example: a view top of
        // 30 px places the popup 120 px above the bottom.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, view.getTop() * 4);
    }

    /**
     * The entry order fixes the list positions that numSelect's switch depends on.
     */
    private void initGiftNum() {
        giftNumList = new ArrayList<Num>();
        Num num1 = new Num("1314", "\u4e00\u751f\u4e00\u4e16");
        giftNumList.add(num1);
        num1 = new Num("999", "\u5929\u957f\u5730\u4e45");
        giftNumList.add(num1);
        num1 = new Num("520", "\u6211\u7231\u4f60");
        giftNumList.add(num1);
        num1 = new Num("188", "\u8981\u62b1\u62b1");
        giftNumList.add(num1);
        num1 = new Num("66", "\u4e00\u5207\u987a\u5229");
        giftNumList.add(num1);
        num1 = new Num("30", "\u60f3\u4f60");
        giftNumList.add(num1);
        num1 = new Num("10", "\u5341\u5168\u5341\u7f8e");
        giftNumList.add(num1);
        num1 = new Num("1", "\u4e00\u5fc3\u4e00\u610f");
        giftNumList.add(num1);
        mAdapter = new GiftNumAdapter(giftNumList, getActivity());
    }

    /**
     * 礼物列表请求
     */
    private void initData() {
        // If encryption throws, the empty fallback is still sent as the token.
        String encryptedToken = "";
        try {
            // The pk flag and room id go into the encrypted token, so the server side decides
            // which gifts this room gets.
            encryptedToken = DESUtrl.encryptDESWithId("ispk=" + isPk + "&roomid=" + roomid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(encryptedToken, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                try {
                    GiftList body = response.body();
                    // A null body or a detached fragment ends the callback without changing any
                    // views.
                    if (body == null) return;
                    if (getActivity() == null) return;
                    // The pages must be built before setAdapter below, since fillGift creates
                    // giftPageAdapter.
                    fillGift(response);
                    // Overwrites any balance that initDiamondNum set earlier.
                    diamandNum = body.getDiamand();
                    mDiamondNum.setText(body.getDiamand() + "");
                    // The same banner view serves as the promotion button wired in initView.
                    Glide.with(requireActivity()).load(response.body().getGiftbagbanner()).into(iv_tips);
                    gift_page.setAdapter(giftPageAdapter);
                    //设置页面变化时点点跟着变化
                    pointList.get(0).setBackgroundResource(R.color.title);//选中第一页的点点
                    // setOnPageChangeListener replaces the previous listener, so reloads through
                    // initData do not stack listeners.
                    gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            clearPoint();//首先将所有的点点变为未选中的背景，然后为当前的页数设置点点选中。
                            pointList.get(position).setBackgroundResource(R.color.title);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                } catch (Exception e) {
                }
            }

            // Failures are ignored; the shop tab stays empty and send stays disabled.
            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {

            }
        });


    }

    /**
     * 礼物背包请求
     */
    private void requestGiftPackage() {
        String encryptedToken = "";
        try {
            // The backpack request carries an encrypted token built from an empty payload, unlike
            // the shop request.
            encryptedToken = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getGiftPackage(encryptedToken, new Callback<LiveGiftList>() {
            @Override
            public void onResponse(Call<LiveGiftList> call, Response<LiveGiftList> response) {
                try {
                    LiveGiftList liveGiftList = response.body();
                    if (liveGiftList == null) return;
                    list = liveGiftList.getList();
                    // A missing list leaves list null, and fillGift2 is never reached.
                    if (list == null) return;
                    if (getActivity() == null) return;
                    fillGift2();
                    gift_page2.setAdapter(giftPageAdapter2);
                    // Unlike the shop list, an empty backpack is checked here, so it leaves no
                    // dots and no error.
                    if (pointList2.size() != 0) {
                        pointList2.get(0).setBackgroundResource(R.color.title);//选中第一页的点点
                    }
                    gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageSelected(int position) {
                            clearPoint2();//首先将所有的点点变为未选中的背景，然后为当前的页数设置点点选中。
                            pointList2.get(position).setBackgroundResource(R.color.title);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {
                        }

                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<LiveGiftList> call, Throwable t) {

            }
        });
    }

    /**
     * Called before the current page's dot is highlighted, so exactly one dot is marked. The null
     * check covers calls after onDestroy.
     */
    private void clearPoint() {//将所有的点点变为未选中的背景
        if (pointList == null) {
            return;
        }
        for (TextView v : pointList) {
            v.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * Same as clearPoint, for the backpack dots.
     */
    final void clearPoint2() {//将所有的点点变为未选中的背景
        if (pointList2==null) {
            return;
        }
        for (TextView v : pointList2) {
            v.setBackgroundResource(R.color.globalback);
        }
    }
    //获取泡币数量
    private void initDiamondNum() {
        String encryptedToken="";
        try {
            encryptedToken = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The only request whose failure is reported to the user.
        HttpUtil.requsetDiamond("" + encryptedToken, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // A detached fragment skips both the view update and the error toast.
                if (getActivity() == null) return;
                General body = response.body();
                // A body without a balance value counts as a failure, and diamandNum keeps its
                // earlier value.
                if (body != null && body.getDiamand() != null) {
                    diamandNum = body.getDiamand();
                    mDiamondNum.setText(body.getDiamand() + "");
                } else {
                    ToastUtil.show("\u83b7\u53d6\u6ce1\u5e01\u4f59\u989d\u5931\u8d25!");
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("\u83b7\u53d6\u6ce1\u5e01\u4f59\u989d\u5931\u8d25!");
            }
        });
    }

    // 填充礼物列表（每页8个）
    private void fillGift(Response<GiftList> response) {
        // Clears the earlier pages and dots so a reload through initData does not add to them.
        if (gift_point != null) {
            gift_point.removeAllViews();
        }
        if (mGiftViews != null) {
            mGiftViews.clear();
        }
        if (pointList == null) {
            pointList = new ArrayList<TextView>();
        }
        pointList.clear();
        // Every page below is cut from this list in server order.
        mList = response.body().getList();
        List<GiftList.ListBean> pageItems = new ArrayList<GiftList.ListBean>();
        pageItems.addAll(mList);
        List<View> pageViews = new ArrayList<>();
        //每页的最大展示数量
        int maxMumPerPage = 8;
        //总页数
        int pageTotal = pageItems.size() % maxMumPerPage == 0 ? pageItems.size() / maxMumPerPage : pageItems.size() / maxMumPerPage + 1;
        // sum carries over between pages, so page l holds items 8l to 8l+7.
        int sum = 0;//记录当前项的下标
        for (int l = 0; l < pageTotal; l++) {//第l个页面
            View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            pageViews.add(pageView);
            List<GiftList.ListBean> items = new ArrayList<GiftList.ListBean>();//每个页的条目集合
            for (int i = 0; i < maxMumPerPage; i++) {//每个页放的八个数据项
                if (sum < pageItems.size()) {//判定是否超过了总的大小
                    items.add(pageItems.get(sum));//将对应的条目取出来放入其中
                } else {
                    break;
                }
                sum++;
            }
            //填充页面的下方点点
            TextView tv = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(10, 0, 0, 0);
            tv.setLayoutParams(layoutParams);
            tv.setBackgroundResource(R.color.globalback);
            pointList.add(tv);
            gift_point.addView(tv);
            //填充页面的gridview
            mGiftViews.add((LineGridView) pageView.findViewById(R.id.gv_gift_list));//得到这个页面的gridview
            // Each page gets its own adapter over only its slice of items.
            mGiftViews.get(l).setAdapter(new GridViewAdapter(items, getActivity()));
            mGiftViews.get(l).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // items is this page's slice, so position indexes into it. Locked items ("1")
                    // cannot be selected.
                    if ("1".equals(items.get(position).getIslock())){//已锁定的礼物不可选
                        return;
                    }
                    giftItemClick(parent, view, position);
                }
            });
        }
        //将数据添加到ViewPager组件中
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), pageViews);
    }

    // 填充背包的礼物栏（每页8个）
    private void fillGift2() {
        if (gift_point2 != null) {
            gift_point2.removeAllViews();
        }
        if (mGiftViews2 != null) {
            mGiftViews2.clear();
        }
        if (pointList2 == null) {
            pointList2 = new ArrayList<TextView>();
        }
        pointList2.clear();
        List<View> pageViews = new ArrayList<>();
        //每页的最大展示数量
        int maxMumPerPage = 8;
        //总页数
        int pageTotal = list.size() % maxMumPerPage == 0 ? list.size() / maxMumPerPage : list.size() / maxMumPerPage + 1;
        int sum = 0;//记录当前项的下标
        for (int l = 0; l < pageTotal; l++) {//第l个页面
            View pageView = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            pageViews.add(pageView);
            List<LiveGiftList.ListBean> pageItems = new ArrayList<LiveGiftList.ListBean>();//每个页的条目集合
            for (int i = 0; i < maxMumPerPage; i++) {//每个页放的八个数据项
                if (sum < list.size()) {//判定是否超过了总的大小
                    pageItems.add(list.get(sum));//将对应的条目取出来放入其中
                } else {
                    break;
                }
                sum++;
            }
            //填充页面的下方点点
            TextView tv = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(10, 0, 0, 0);
            tv.setLayoutParams(layoutParams);
            tv.setBackgroundResource(R.color.globalback);
            pointList2.add(tv);
            gift_point2.addView(tv);
            //填充页面的gridview
            mGiftViews2.add((GridView) pageView.findViewById(R.id.gv_gift_list));//得到这个页面的gridview
            mGiftViewAdapter2 = new GiftViewAdapter(pageItems, getActivity(), true);
            mGiftViews2.get(l).setAdapter(mGiftViewAdapter2);

            // A fixed copy of the loop index, so each listener remembers its own page.
            int pageIndex = l;
            mGiftViews2.get(l).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //选中项在整个背包列表中的下标
                    pageitem_index = pageIndex * maxMumPerPage + position;
                    giftItemClick2(parent, view, position);
                }
            });
            // mGiftViewAdapter2 ends up pointing at the last page's adapter, which is the one
            // onDestroy releases.
            mGiftViewAdapter2.notifyDataSetChanged();//刷新
        }

        //将数据添加到ViewPager组件中
        giftPageAdapter2 = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), pageViews);
    }

    private void giftItemClick(AdapterView<?> parent, View view, int position) {
        // Compares by reference, so clicking the selected object again deselects it rather than
        // reselecting it.
        if ((GiftList.ListBean) parent.getItemAtPosition(position) != mSelectedGiftItem) {
            //如果点的项不是之前选择的项
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(position);
            // Called after mSelectedGiftItem is set, because it reads that item's cost.
            changeSendGiftBtnStatue(true);
            //将所有的条目的背景恢复为默认的背景。
            for (int i = 0; i < mGiftViews.size(); i++) {
                for (int j = 0; j < mGiftViews.get(i).getChildCount(); j++) {
                    mGiftViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            //将选中的项的条目设置选中的背景
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            // Second click on the same item: removes the highlight, clears the selection and shows
            // a total of 0.
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
        }
    }

    private void giftItemClick2(AdapterView<?> parent, View view, int position) {
        // Same toggle as giftItemClick, for the backpack. The two tabs keep separate selections.
        if ((LiveGiftList.ListBean) parent.getItemAtPosition(position) != mSelectedGiftItem2) {
            //如果点的项不是之前选择的项
            mSelectedGiftItem2 = (LiveGiftList.ListBean) parent.getItemAtPosition(position);
            changeSendGiftBtnStatue2(true);
            //将所有的条目的背景恢复为默认的背景。
            for (int i = 0; i < mGiftViews2.size(); i++) {
                for (int j = 0; j < mGiftViews2.get(i).getChildCount(); j++) {
                    mGiftViews2.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            //将选中的项的条目设置选中的背景
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem2 = null;
            changeSendGiftBtnStatue2(false);
        }
    }

    private void changeSendGiftBtnStatue(boolean flag) {//更改发送礼物按钮的状态,根据是否选择了条目.
        if (flag) {
            // Example: count "30" and cost "10" give 300 in the total label.
            cost = Integer.parseInt(mSelectedGiftItem.getCost());
            num = Integer.parseInt(giftNum);
            total = cost * num;
            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:" + total);
            gift_sendbtn.setEnabled(true);
        } else {
            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:0");
            gift_sendbtn.setEnabled(false);
        }
    }

    private void changeSendGiftBtnStatue2(boolean flag) {//更改发送礼物按钮的状态,根据是否选择了条目.
        if (flag) {
            gift_sendbtn.setEnabled(true);
            // No coin total is shown for backpack items, only the count is parsed.
            num = Integer.parseInt(giftNum);
        } else {
            // Deselecting a backpack item resets the shared count to 1 for both tabs, while the
            // shop's total label is set to 0.
            giftNum = "1";
            gift_num.setText("  1  ");
            num = 1;//将其重新恢复为1
            gift_sumNum.setText("\u5171\u9700\u6ce1\u5e01:0");
            gift_sendbtn.setEnabled(false);
        }
    }


    @Subscribe
    public void onEventMainThread(DiamondEvent diamondEvent) {
        // The null check is needed because registration happens in onCreate, before onCreateDialog
        // looks up the view, so an event can arrive first. The send check reads diamandNum.
        diamandNum = "" + diamondEvent.getDaiamondNum();
        if (mDiamondNum != null) {
            mDiamondNum.setText("" + diamondEvent.getDaiamondNum());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The matching unregister for the registration in onCreate.
        EventBus.getDefault().unregister(this);
        if (pointList != null) {
            // Setting the lists to null is why clearPoint and clearPoint2 check for null.
            pointList.clear();
            pointList = null;
        }
        if (pointList2 != null) {
            pointList2.clear();
            pointList2 = null;
        }
        if (mList != null) {
            // Clears the list object taken from the gift list response.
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


    /**
     * 定义回调接口
     */
    public interface GiftCallBack {
        /**
         * count and unit cost are passed as strings, matching the shop beans. The host works out
         * the total if it needs one.
         */
        void SendGift(String gift_name, String gift_url, String gift_id, String gift_num, String gift_type, String cost);

        /**
         * gift_num is the count sent; package_num is the stock before the deduction.
         */
        void SendPackegGift(String gift_name, String gift_url, String gift_id, int gift_num, String gift_type, String cost, int package_num);
    }
}
