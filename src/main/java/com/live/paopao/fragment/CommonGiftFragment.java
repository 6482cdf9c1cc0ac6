/*
 * Shows a bottom sheet for sending gifts, with one tab of purchasable gifts paid in diamonds and
 * one tab of backpack gifts drawn from the user's stock. onCreateDialog binds the views, then
 * starts three async requests: diamond balance, gift catalog and backpack. Each response is split
 * into ViewPager pages of eight grid cells, with one indicator dot per page. Grid clicks set the
 * selected item, and a popup list sets the count in giftNum. The send button checks the cost
 * against the balance or the stock against the count, then hands the gift to the GiftCallBack. An
 * EventBus subscription keeps the balance current.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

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
 * Most fields are shared state: tab listeners, the count popup and grid clicks write them, and the
 * send button's listener reads them to decide what to send.
 */
public class CommonGiftFragment extends DialogFragment {
    private Dialog dialog;
    private LinearLayout gift_tagall;//全部礼物的标签
    private LinearLayout gift_tag_backpack;//背包礼物的标签
    private TextView gift_tagall_tv;
    private TextView gift_tag_backpack_tv;
    private TextView mDiamondNum;//钻石数量
    private TextView gift_gopay;//去充值
    private ViewPager gift_page;//全部礼物的viewpager
    private LinearLayout gift_point;//全部礼物point条
    private ViewPager gift_page2;//礼物背包礼物的viewpager
    private LinearLayout gift_point2;//礼物背包point条
    private TextView gift_sumNum;//共需钻石
    private LinearLayout gift_cost_layout;//选择礼物的数量
    private TextView gift_num;//选择礼物的数量
    private TextView gift_sendbtn;//发送礼物的按钮
    private List<TextView> pointList;//全部礼物的point数组
    private List<TextView> pointList2;//礼物背包部分的point数组
    private List<GiftList.ListBean> mList = new ArrayList<>();
    private List<GridView> mGiftViews = new ArrayList<>();
    private List<GridView> mGiftViews2 = new ArrayList<>();
    private ViewPageGridViewAdapter giftPageAdapter;
    private ViewPageGridViewAdapter giftPageAdapter2;
    private GiftNumAdapter mAdapter;
    private PopupWindow popupWindow;
    private ListView giftNumListView;
    private List<Num> giftNumList;
    private String giftNum = "1";
    /**
     * Kept as the raw server string and parsed only at send time; initDiamondNum, the catalog
     * response and DiamondEvent all overwrite it, so whichever arrives last wins.
     */
    private String diamandNum;//钻石数量 ,用来判断礼物不足时进行充值
    private GiftList.ListBean mSelectedGiftItem;//选中的礼物 实体
    private String gift_Url;//选中的礼物 url
    private String gift_Name;//选中的礼物 name
    private String gift_ID;//选中的礼物 ID
    private String gift_Type;//选中的礼物 Type
    /**
     * Starts false, so the send button uses the purchasable branch until the backpack tab is
     * clicked.
     */
    private boolean isPackage = false;//用来区分全部礼物还是礼物背包
    private GiftViewAdapter mGiftViewAdapter2;
    private LiveGiftList.ListBean mSelectedGiftItem2;//选中的礼物 实体
    /**
     * Backpack items exactly as returned by the server; fillGift2 pages this list, and a backpack
     * send replaces one element in place at pageitem_index.
     */
    private List<LiveGiftList.ListBean> list;
    /**
     * Scratch values shared by the count popup, changeSendGiftBtnStatue and the send button; num
     * is also the count checked against backpack stock.
     */
    private int cost, num, total;
    /**
     * Absolute index into list of the last clicked backpack cell, set by the grid listener just
     * before giftItemClick2 runs.
     */
    private int pageitem_index;
    private LiveGiftList.ListBean newListBean;
    /**
     * Goes into the catalog request as "ispk=" + isPk; with the no-argument constructor it stays
     * null, and string concatenation then yields "ispk=null".
     */
    private String isPk;

    public CommonGiftFragment() {
    }

    public CommonGiftFragment(String isPk) {
        this.isPk = isPk;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
    }

    //点击按钮后回调的接口
    private GiftCallBack callBackValue;

    /**
     * Purchasable sends pass the count as the giftNum string, backpack sends pass it as the parsed
     * int.
     */
    public interface GiftCallBack {
        void SendGift(String gift_Name, String gift_Url, String gift_ID, String gift_Num, String gift_Type);

        void SendPackegGift(String gift_Name, String gift_Url, String gift_ID, int gift_Num, String gift_Type);
    }

    /**
     * Must be called before the send button is pressed, because the send listener calls
     * callBackValue directly.
     */
    public void setCallBack(GiftCallBack callBackValue) {
        this.callBackValue = callBackValue;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. Because onCreate runs before
        // onCreateDialog, a DiamondEvent can arrive before mDiamondNum is bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // initView runs before the three requests so that their callbacks find the views already
        // bound; each callback writes straight into those views.
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_livegift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        initView();
        initDiamondNum();
        initData();
        requestGiftPackage();
        return dialog;
    }

    private void initView() {
        gift_tagall = (LinearLayout) dialog.findViewById(R.id.gift_tag_all);
        gift_tag_backpack = (LinearLayout) dialog.findViewById(R.id.gift_tag_backpack);
        gift_tagall_tv = (TextView) dialog.findViewById(R.id.gift_tagall_tv);
        gift_tag_backpack_tv = (TextView) dialog.findViewById(R.id.gift_tag_backpack_tv);
        mDiamondNum = (TextView) dialog.findViewById(R.id.mDiamondNum);
        gift_gopay = (TextView) dialog.findViewById(R.id.gift_gopay);
        gift_page = (ViewPager) dialog.findViewById(R.id.gift_page);
        gift_point = (LinearLayout) dialog.findViewById(R.id.gift_point);
        gift_page2 = (ViewPager) dialog.findViewById(R.id.gift_page2);
        gift_point2 = (LinearLayout) dialog.findViewById(R.id.gift_point2);
        gift_sumNum = (TextView) dialog.findViewById(R.id.gift_sumNum);
        gift_cost_layout = (LinearLayout) dialog.findViewById(R.id.gift_cost_layout);
        gift_num = (TextView) dialog.findViewById(R.id.gift_num);
        gift_sendbtn = (TextView) dialog.findViewById(R.id.gift_sendbtn);
        // Stays disabled until a grid click selects a gift; changeSendGiftBtnStatue and
        // changeSendGiftBtnStatue2 switch it.
        gift_sendbtn.setEnabled(false);
        //标签--全部礼物
        gift_tagall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab flips isPackage and swaps which pager and dot row are visible. The
                // count selector is hidden for the backpack, but giftNum keeps its last value and
                // still sets the backpack count.
                isPackage = false;
                gift_cost_layout.setVisibility(View.VISIBLE);
                gift_page.setVisibility(View.VISIBLE);
                gift_page2.setVisibility(View.GONE);
                gift_point.setVisibility(View.VISIBLE);
                gift_point2.setVisibility(View.GONE);
                gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));
            }
        });
        //标签--礼物背包
        gift_tag_backpack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isPackage = true;
                gift_cost_layout.setVisibility(View.GONE);
                gift_page.setVisibility(View.GONE);
                gift_page2.setVisibility(View.VISIBLE);
                gift_point.setVisibility(View.GONE);
                gift_point2.setVisibility(View.VISIBLE);
                gift_tagall_tv.setTextColor(getActivity().getResources().getColor(R.color.live_gift_nosel));
                gift_tag_backpack_tv.setTextColor(getActivity().getResources().getColor(R.color.white));
            }
        });
        //选择礼物的数量--下拉列表框
        gift_cost_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSelect(v);
            }
        });
        //去充值
        gift_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiamantPayDialog();
            }
        });
        //发送礼物
        gift_sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed before the branch because the backpack branch compares stock against num.
                num = Integer.parseInt(giftNum);
                //全部礼物
                if (!isPackage) {
                    if (mSelectedGiftItem == null) {
                        return;
                    } else {
                        gift_Name = mSelectedGiftItem.getName();
                        gift_Url = mSelectedGiftItem.getImg();
                        gift_ID = mSelectedGiftItem.getId();
                        gift_Type = mSelectedGiftItem.getGifttype();
                        int giftnume = Integer.parseInt(giftNum);
                        // Total price is unit cost times count; a gift costing "10" sent as 66
                        // gives 660, which is then compared with the parsed balance.
                        int sum = Integer.parseInt(mSelectedGiftItem.getCost()) * giftnume;
                        String string = sum + "";
                        if (sum <= Integer.parseInt(diamandNum)) {
                            //下面是发礼物
                            callBackValue.SendGift(gift_Name, gift_Url, gift_ID, giftNum, gift_Type);
                        } else {
                            //余额不足，可以提示并充值
                            showDiamantPayDialog();
                            ToastUtil.show("钻石不足，请充值");
                        }
                    }
                } else {
                    //礼物背包
                    if (mSelectedGiftItem2 == null) {

                    } else {
                        // Stock comes from the item's giftnum string. With stock "5" and num 3 the
                        // gift is sent and the stored stock becomes 2; with num 10 only the toast
                        // appears.
                        if (Integer.parseInt(mSelectedGiftItem2.getGiftnum()) >= num) { //礼物闲置的数量大于代输的数量，送出礼物
                            try {
                                callBackValue.SendPackegGift(mSelectedGiftItem2.getGiftname(), mSelectedGiftItem2.getGiftimg(), mSelectedGiftItem2.getGiftid(), num, mSelectedGiftItem2.getGifttype());
                                // The stock is not changed in place. A new bean with the reduced
                                // count replaces both the selection and the list element. The
                                // rebuilt grids then hold this same object, so the identity check
                                // in giftItemClick2 still treats it as selected, and a second
                                // press checks the reduced stock.
                                newListBean = new LiveGiftList.ListBean(Integer.parseInt(mSelectedGiftItem2.getGiftnum()) - num + "", mSelectedGiftItem2.getGiftid(), mSelectedGiftItem2.getGiftname(), mSelectedGiftItem2.getGiftimg(), mSelectedGiftItem2.getGifttype(), mSelectedGiftItem2.getCost());
                                mSelectedGiftItem2 = newListBean;
                                // pageitem_index was set by the grid click that made this
                                // selection, so it points at the same element of list.
                                list.set(pageitem_index, newListBean);
                                if (getActivity() == null) {
                                    return;
                                }
                                // Rebuilds every backpack page from list so the new count shows,
                                // then rebinds the pager, resets the first dot and reattaches the
                                // dot listener, as the initial backpack load does.
                                fillGift2();
                                gift_page2.setAdapter(giftPageAdapter2);
                                pointList2.get(0).setBackgroundResource(R.color.title);
                                //滑动viewpager背景点的改变效果
                                gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        clearPoint2();
                                        pointList2.get(position).setBackgroundResource(R.color.title);
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });
                                giftPageAdapter2.notifyDataSetChanged();
                            } catch (Exception e) {

                            }

                        } else {//闲置的数量小于送的数量，不能送出礼物
                            ToastUtil.show("背包道具不足");
                        }
                    }

                }
            }
        });
    }

    //给钻石，去充值
    private void showDiamantPayDialog() {
        // Shown on the activity's fragment manager, not as a child of this dialog.
        DialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
        diamantPayDialogFragment.show(getActivity().getSupportFragmentManager(), "diapay_dialog");
    }

    //点击数量的下拉列表框，弹出数量列表
    private void numSelect(View v) {
        // Each tap on the count selector builds a new popup, and initGiftNum rebuilds the option
        // list and adapter.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = (ListView) contentView.findViewById(R.id.gift_numlv);
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        //listview 的单个item的点击事件
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the insertion order in initGiftNum (0 is 1314 down to 7 is 1);
                // reordering that list without updating these cases would set the wrong count.
                switch (position) {
                    case 0:
                        // The total is refreshed only when a purchasable gift is selected; for
                        // example a cost of "2" times 1314 shows 2628. The count is stored either
                        // way, so a later selection uses it.
                        giftNum = "1314";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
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
                            gift_sumNum.setText("共需钻石:" + total);
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;

                    // For a count of 1 the total equals the unit cost, so the cost string is shown
                    // without arithmetic.
                    case 7:
                        giftNum = "1";
                        if (mSelectedGiftItem != null) {
                            gift_sumNum.setText("共需钻石:" + mSelectedGiftItem.getCost());
                        }
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();//获取宽高
        int height = contentView.getMeasuredHeight();
        int[] location = new int[2];
        v.getLocationInWindow(location);//获取在当前窗口内的绝对坐标，包括状态栏
        // Focusable with outside touches disabled; the popup is closed by choosing a count, since
        // every case dismisses it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Positioned from the bottom of the window, with the y offset set to four times the
        // anchor's top within its parent.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, v.getTop() * 4);
    }

    //数量列表 数量初始化
    private void initGiftNum() {
        // Insertion order here must match the switch in numSelect, which maps list positions to
        // fixed counts.
        giftNumList = new ArrayList<>();
        Num num1 = new Num("1314", "一生一世");
        giftNumList.add(num1);
        Num num2 = new Num("999", "天长地久");
        giftNumList.add(num2);
        Num num3 = new Num("520", "我爱你");
        giftNumList.add(num3);
        Num num4 = new Num("188", "要抱抱");
        giftNumList.add(num4);
        Num num5 = new Num("66", "一切顺利");
        giftNumList.add(num5);
        Num num6 = new Num("30", "想你");
        giftNumList.add(num6);
        Num num7 = new Num("10", "十全十美");
        giftNumList.add(num7);
        Num num8 = new Num("1", "一心一意");
        giftNumList.add(num8);
        mAdapter = new GiftNumAdapter(giftNumList, getActivity());
    }

    /**
     * Loads the purchasable catalog. The query is encrypted with DESUtrl; if encryption throws,
     * the request still goes out with the empty string.
     */
    private void initData() {
        //接口加密处理
        String encryptedStr = "";
        try {
            encryptedStr = DESUtrl.encryptDESWithId("ispk=" + isPk);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(encryptedStr, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                try {
                    GiftList body = response.body();
                    if (body != null) {
                        // Checked before touching views, because the response can arrive after the
                        // dialog's activity is gone.
                        if (getActivity() == null)
                            return;
                        // Must run before setAdapter and the dot updates, because it creates
                        // giftPageAdapter and fills pointList.
                        fillGift(response);
                        // The catalog response also carries the balance, so it overwrites whatever
                        // initDiamondNum stored.
                        diamandNum = body.getDiamand();
                        mDiamondNum.setText(body.getDiamand() + "");
                        gift_page.setAdapter(giftPageAdapter);
                        pointList.get(0).setBackgroundResource(R.color.title);
                        //滑动viewpager背景点的改变效果
                        gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                // pointList holds one dot per page in page order, so the selected
                                // position indexes its dot directly.
                                clearPoint();
                                pointList.get(position).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {

            }
        });

    }

    /**
     * Loads the backpack with an encrypted empty query. If the list is null, the pager is left
     * without an adapter.
     */
    private void requestGiftPackage() {
        String encryptedStr = "";
        try {
            encryptedStr = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftPackage(encryptedStr, new Callback<LiveGiftList>() {
            @Override
            public void onResponse(Call<LiveGiftList> call, Response<LiveGiftList> response) {
                try {
                    LiveGiftList body = response.body();
                    if (body != null) {
                        list = body.getList();
                        if (list == null) {
                            return;
                        }
                        if (getActivity() == null)
                            return;
                        fillGift2();
                        gift_page2.setAdapter(giftPageAdapter2);
                        // An empty backpack gives zero pages and so no dots, which makes this
                        // guard necessary.
                        if (pointList2.size() != 0) {
                            pointList2.get(0).setBackgroundResource(R.color.title);
                        }
                        //滑动viewpager背景点的改变效果
                        gift_page2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                clearPoint2();
                                pointList2.get(position).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<LiveGiftList> call, Throwable t) {

            }
        });
    }


    /**
     * 清除控件列表中的背景
     */
    private void clearPoint() {
        // onDestroy sets pointList to null, so a page change arriving after that returns here
        // instead of iterating.
        if (pointList == null) {
            return;
        }
        for (TextView textView : pointList) {
            textView.setBackgroundResource(R.color.globalback);
        }

    }

    private void clearPoint2() {
        if (pointList2 == null) {
            return;
        }
        for (TextView textView : pointList2) {
            textView.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * Fetches the balance on its own, so the label can fill even if the catalog request is slow or
     * fails.
     */
    private void initDiamondNum() {
        //接口加密处理
        String encryptedStr = "";
        try {
            encryptedStr = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.requsetDiamond(encryptedStr + "", new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (getActivity() == null) {
                    return;
                }
                General body = response.body();
                // A missing body or missing balance field is reported the same way as a network
                // failure.
                if (body != null && body.getDiamand() != null) {
                    diamandNum = body.getDiamand();
                    mDiamondNum.setText(body.getDiamand() + "");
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
     * Clears the old dots, grids and pointList first, so a repeated call rebuilds the pages
     * instead of appending to them.
     */
    private void fillGift(Response<GiftList> args) {
        if (gift_point != null) {
            gift_point.removeAllViews();
        }
        if (mGiftViews != null) {
            mGiftViews.clear();
        }
        if (pointList == null) {
            pointList = new ArrayList<>();
        }
        if (pointList != null) {
            pointList.clear();
        }
        mList = args.body().getList();
        List<GiftList.ListBean> src = new ArrayList<>();
        src.addAll(mList);
        List<View> giftViews = new ArrayList<>();//存储gridview的集合
        // Ceiling division by eight cells per page: 17 gifts give 17 / 8 = 2 plus one for the
        // remainder, so 3 pages; 16 give 2; an empty list gives 0.
        final int pageCount = src.size() % 8 == 0 ? src.size() / 8 : src.size() / 8 + 1;
        // k walks the whole list across pages while j counts cells on the current page, so with 17
        // gifts the third page gets only the gift at index 16.
        int k = 0;
        for (int i = 0; i < pageCount; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            giftViews.add(v);
            //加载具体某一页的数据
            List<GiftList.ListBean> subSrc = new ArrayList<>();
            int j = 0;
            while (j < 8 && k < src.size()) {
                subSrc.add(src.get(k));
                j++;
                k++;
            }
            // One 10 by 10 pixel dot per page with a 10 pixel left gap; it starts in globalback
            // and is turned to title when its page is selected.
            TextView view = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(10, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.globalback);
            pointList.add(view);
            gift_point.addView(view);
            // mGiftViews index i matches page i, which giftItemClick relies on when clearing
            // highlights on every page.
            mGiftViews.add((LineGridView) v.findViewById(R.id.gv_gift_list));
            mGiftViews.get(i).setAdapter(new GridViewAdapter(subSrc, getActivity()));
            mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    giftItemClick(parent, view, position);
                }
            });
        }
        // Created after the loop, so the pager adapter receives one inflated view per page.
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), giftViews);
    }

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
        if (pointList2 != null) {
            pointList2.clear();
        }
        List<View> giftViews = new ArrayList<>();//存储gridview的集合
        // Same ceiling division as fillGift, applied to the backpack list.
        final int pageCount = list.size() % 8 == 0 ? list.size() / 8 : list.size() / 8 + 1;
        int k = 0;
        for (int i = 0; i < pageCount; i++) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            giftViews.add(v);
            //加载具体某一页的数据
            List<LiveGiftList.ListBean> subSrc = new ArrayList<>();
            int j = 0;
            while (j < 8 && k < list.size()) {
                subSrc.add(list.get(k));
                j++;
                k++;
            }
            TextView view = new TextView(getActivity());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(10, 0, 0, 0);
            view.setLayoutParams(layoutParams);
            view.setBackgroundResource(R.color.globalback);
            pointList2.add(view);
            gift_point2.addView(view);
            mGiftViews2.add((GridView) v.findViewById(R.id.gv_gift_list));
            // Reassigned for each page, so after the loop this field holds the last page's adapter
            // only.
            mGiftViewAdapter2 = new GiftViewAdapter(subSrc, getActivity(), true);
            mGiftViews2.get(i).setAdapter(mGiftViewAdapter2);
            // A final copy of the page number is captured so the listener can turn its in-page
            // position into an absolute index.
            final int page = i;
            mGiftViews2.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    //每页8个，换算成在整个列表中的下标
                    pageitem_index = page * 8 + position;
                    giftItemClick2(parent, view, position);
                }
            });
            mGiftViewAdapter2.notifyDataSetChanged();
        }
        giftPageAdapter2 = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), giftViews);
    }

    /**
     * Toggles the purchasable selection by object identity. Selecting a new gift clears the
     * highlight on every laid-out cell of every page, then highlights the tapped cell. Tapping the
     * selected gift again clears it and disables sending.
     */
    private void giftItemClick(AdapterView<?> parent, View view, int position) {
        List<GridView> gridViews;
        // The check compares references, so a bean that is equal but is a different object counts
        // as a new selection.
        if (((GiftList.ListBean) parent.getItemAtPosition(position)) != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(position);
            // mSelectedGiftItem is assigned first because changeSendGiftBtnStatue reads its cost.
            changeSendGiftBtnStatue(true);
            gridViews = mGiftViews;
            for (int i = 0; i < gridViews.size(); i++) {
                for (int j = 0; j < gridViews.get(i).getChildCount(); j++) {
                    gridViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            //用户再次选择的时候则重新选择礼物
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
        }

    }

    /**
     * Same toggle as giftItemClick but for the backpack grids and mSelectedGiftItem2; after a
     * send, the replaced bean in list is the same object as the selection.
     */
    private void giftItemClick2(AdapterView<?> parent, View view, int position) {
        List<GridView> gridViews;
        if (((LiveGiftList.ListBean) parent.getItemAtPosition(position)) != mSelectedGiftItem2) {
            mSelectedGiftItem2 = (LiveGiftList.ListBean) parent.getItemAtPosition(position);
            changeSendGiftBtnStatue2(true);
            gridViews = mGiftViews2;
            for (int i = 0; i < gridViews.size(); i++) {
                for (int j = 0; j < gridViews.get(i).getChildCount(); j++) {
                    gridViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            //用户再次选择的时候则重新选择礼物
            mSelectedGiftItem2 = null;
            changeSendGiftBtnStatue2(false);
        }
    }

    /**
     * On select, recomputes the total from the selected gift's cost and the current giftNum, for
     * example 10 times 30 is 300. On deselect, it shows a bare "0" and disables sending.
     */
    private void changeSendGiftBtnStatue(boolean check) {
        if (check) {
            cost = Integer.parseInt(mSelectedGiftItem.getCost());
            num = Integer.parseInt(giftNum);
            total = cost * num;
            gift_sumNum.setText("共需钻石:" + total);
            gift_sendbtn.setEnabled(true);
        } else {
            gift_sumNum.setText("0");
            gift_sendbtn.setEnabled(false);
        }
    }

    /**
     * The backpack version shows no total. Deselecting resets giftNum and its label to 1, which
     * also resets the count the purchasable tab will use.
     */
    private void changeSendGiftBtnStatue2(boolean check) {
        if (check) {
            gift_sendbtn.setEnabled(true);
            num = Integer.parseInt(giftNum);
        } else {
            giftNum = "1";
            gift_num.setText("  1  ");
            num = 1;
            gift_sumNum.setText("0");
            gift_sendbtn.setEnabled(false);
        }
    }

    @Subscribe
    public void onEventMainThread(DiamondEvent event) {
        // The balance is stored even when the views are not yet bound; only the label update is
        // skipped in that case.
        diamandNum = event.getDaiamondNum() + "";
        if (mDiamondNum != null) {
            mDiamondNum.setText(event.getDaiamondNum() + "");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the register in onCreate so the bus no longer delivers to this fragment once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        // pointList and pointList2 are set to null, which is why clearPoint and clearPoint2 check
        // for null.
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
