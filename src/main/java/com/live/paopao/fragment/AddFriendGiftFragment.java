/*
 * Shows a bottom-sheet gift picker for one chat partner, charges the chosen gift through the
 * server and then posts a gift message to that partner over the Tencent IM SDK. onCreate reads the
 * target user from the arguments and opens a one-to-one conversation. onCreateDialog builds the
 * window, binds the views and fires two async requests: the diamond balance and the gift
 * catalogue, which is split into pages of eight grid items. Clicks on a gift and on the quantity
 * popup fill mSelectedGiftItem and giftNum. The send button reads those together with diamandNum,
 * so it only works once both the selection and the balance response have arrived.
 */
package com.live.paopao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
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
import com.live.paopao.adapter.GridViewAdapter;
import com.live.paopao.adapter.ViewPageGridViewAdapter;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.Num;
import com.live.paopao.chat.ui.ChatActivity;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFriendGiftFragment extends DialogFragment {
    private GiftNumAdapter mAdapter;
    private PopupWindow popupWindow;
    private ListView giftNumListView;
    private TextView gift_mNum;
    private TextView gift_gopay;
    private ViewPager gift_page;
    private LinearLayout gift_point;
    private TextView gift_totall_cost;
    private TextView gift_num;
    private TextView gift_sendbtn;
    /**
     * Replaced by the server catalogue in fillGift; cleared and set to null in onDestroy.
     */
    private List<GiftList.ListBean> mList = new ArrayList<GiftList.ListBean>();
    /**
     * One indicator dot per catalogue page, kept in page order so a page index picks its dot;
     * stays null until the first fillGift.
     */
    private List<TextView> pointList;

    private CallBack callBackValue;

    /**
     * Chosen quantity kept as a string and parsed wherever a total is worked out; the default "1"
     * matches the last preset in initGiftNum.
     */
    private String giftNum = "1";

    private String gift_ID;
    private String gift_Name;
    private String gift_Url;
    /**
     * The highlighted gift, or null when none is chosen; a null value leaves the send click doing
     * nothing.
     */
    private GiftList.ListBean mSelectedGiftItem;
    private Dialog dialog;
    private String touserid;
    private String tousername;
    /**
     * Balance string from the server; it stays null until requsetDiamond succeeds, and while null
     * the send click only shows a toast.
     */
    private String touseravatar,diamandNum;
    private TIMConversation timConversation;
    private ViewPageGridViewAdapter giftPageAdapter;
    /**
     * Scratch values for the total shown in gift_totall_cost.
     */
    private int cost, num, total;
    /**
     * One GridView per page, appended in page order so index i here matches page i in fillGift.
     */
    private List<GridView> mGiftViews = new ArrayList<>();

    private String from;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement CallBack or this cast throws ClassCastException; the
        // reference is only called when from equals "videochat".
        callBackValue = (CallBack) getActivity();
    }

    /**
     * Values go into the arguments Bundle so the fragment manager can recreate the fragment with
     * them; from decides what happens after a successful send.
     */
    public static AddFriendGiftFragment newInstance(String id, String username, String usernameAvatar,String from) {
        AddFriendGiftFragment fragment = new AddFriendGiftFragment();
        Bundle args = new Bundle();
        args.putString("touserid", id);
        args.putString("tousername", username);
        args.putString("touseravatar", usernameAvatar);
        args.putString("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    //设置传递来的参数
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        touserid = bundle.getString("touserid");
        tousername = bundle.getString("tousername");
        touseravatar = bundle.getString("touseravatar");
        from = bundle.getString("from");
        // One-to-one conversation keyed by touserid; SendGift posts the gift message through it,
        // and onDestroy drops it.
        timConversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, touserid);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The content view must be set before initView, because initView looks up every widget on
        // this dialog.
        this.dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_gift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet along
        // the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams param = window.getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(param);
        // initView runs before the two requests because their callbacks write into gift_mNum,
        // gift_page and gift_point.
        initView();
        initDiamondNum();
        initData();
        return dialog;
    }

    private void initView() {
        gift_mNum = dialog.findViewById(R.id.gift_mNum);
        gift_gopay = dialog.findViewById(R.id.gift_gopay);
        gift_page = dialog.findViewById(R.id.gift_page);
        gift_point = dialog.findViewById(R.id.gift_point);
        gift_totall_cost = dialog.findViewById(R.id.gift_totall_cost);
        gift_num = dialog.findViewById(R.id.gift_num);
        gift_sendbtn = dialog.findViewById(R.id.gift_sendbtn);
        // Stays disabled until giftItemClick selects a gift through changeSendGiftBtnStatue.
        gift_sendbtn.setEnabled(false);

        gift_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSelect(v);
            }
        });

        gift_gopay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDiamantPayDialog();
            }
        });

        //送礼
        gift_sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedGiftItem != null) {
                    gift_Name = mSelectedGiftItem.getName();
                    gift_Url = mSelectedGiftItem.getImg();
                    gift_ID = mSelectedGiftItem.getId();
                    // Total price is quantity times unit cost. For example, giftNum "66" with cost
                    // "10" gives 660. A balance of "500" opens the recharge dialog, while "1000"
                    // goes on to SendGift.
                    int int_num = Integer.parseInt(giftNum);
                    int int_price = Integer.parseInt(mSelectedGiftItem.getCost());
                    int int_cost = int_num * int_price;
                    String cost = String.valueOf(int_cost);
                    if (diamandNum == null) {
                        ToastUtil.show("获取钻石余额失败!");
                        return;
                    }
                    if (int_cost <= Integer.parseInt(diamandNum)){
                        // Disabled before the request so repeated taps don't send twice; the
                        // failure paths in SendGift turn it back on.
                        gift_sendbtn.setEnabled(false);
                        //调用送礼接口
                        SendGift(gift_Name, gift_Url, gift_ID, giftNum);
                    }else {
                        showDiamantPayDialog();
                        ToastUtil.show("钻石不足，请充值");
                    }
                }

            }
        });
    }

    private void showDiamantPayDialog() {
        // Opens the recharge dialog on the host activity's fragment manager under the tag
        // "diapay_dialog".
        DialogFragment fragement = new DiamantPayDialogFragment();
        fragement.show(getActivity().getSupportFragmentManager(), "diapay_dialog");
    }

    public void SendGift(final String giftname, final String gifturl, final String giftid, final String giftnum) {
        String strData = "";
        try {
            // Request parameters form a query-style string that is encrypted with
            // DESUtrl.encryptDESWithId before being passed to HttpUtil.sendGift.
            String reqstr = "touid=" + touserid + "&giftid=" + giftid + "&giftnum=" + giftnum;
            strData = DESUtrl.encryptDESWithId(reqstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String reqData = "" + strData;
        HttpUtil.sendGift(reqData, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // A response that arrives after the fragment has detached is ignored; onFailure
                // has no such check.
                if (getActivity() != null) {
                    if (response.body() != null && response.body().getCode() != null) {
                        // Code "1" means the charge went through; any other code shows the
                        // server's msg and re-enables sending.
                        if (response.body().getCode().equals("1")) {
                            try {
                                // The IM message carries two text elements in order: first the
                                // fixed marker "cusmsg_sendgift", then a JSON object holding gift
                                // id, name, image URL and quantity.
                                TIMMessage msg = new TIMMessage();
                                JSONObject cusobj = new JSONObject();
                                TIMTextElem elem0 = new TIMTextElem();
                                String typeString = "cusmsg_sendgift";
                                elem0.setText(typeString);
                                cusobj.put("giftid", giftid);
                                cusobj.put("giftname", giftname);
                                cusobj.put("gifturl", gifturl);
                                cusobj.put("giftnum", giftnum);
                                String cusString = cusobj.toString();
                                TIMTextElem elem = new TIMTextElem();
                                elem.setText(cusString);
                                // addElement returns 0 when the element was added; the checks are
                                // nested so the message is only sent when both elements are in
                                // place.
                                if (msg.addElement(elem0) == 0) {
                                    if (msg.addElement(elem) == 0) {
                                        Log.e("cus_msg:", "message创建完成");

                                        timConversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                            @Override
                                            public void onError(int code, String msg) {
                                                Log.e("sendgift_addfriend", "error:code=" + code + "-msg=" + msg);
                                                gift_sendbtn.setEnabled(true);
                                                // If IM delivery fails, the button is re-enabled and
                                                // the dialog is closed.
                                                dismiss();
                                            }

                                            @Override
                                            public void onSuccess(TIMMessage msg) {
                                                // When opened from "videochat", the gift details go
                                                // to the host through CallBack; otherwise the chat
                                                // screen with this partner is opened.
                                                if (from.equals("videochat")) {
                                                    callBackValue.AddFriend_SendGift(giftname, gifturl, giftid, giftnum);
                                                } else {
                                                    ChatActivity.navToChat(getActivity(), touserid, TIMConversationType.C2C, tousername, touseravatar);
                                                }
                                            }
                                        });
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                gift_sendbtn.setEnabled(true);
                            }
                        } else {
                            ToastUtil.show("" + response.body().getMsg());
                            gift_sendbtn.setEnabled(true);
                        }
                    } else {
                        ToastUtil.show("赠送失败!");
                        gift_sendbtn.setEnabled(true);
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("赠送失败!");
                gift_sendbtn.setEnabled(true);
            }
        });
    }

    /**
     * Builds a fresh popup on every tap of the quantity label and lists the seven presets from
     * initGiftNum; picking one sets giftNum, updates the label and the total, and closes the
     * popup.
     */
    private void numSelect(View parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = view.findViewById(R.id.gift_numlv);
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of initGiftNum: 0→1314, 1→520, 2→188, 3→66, 4→30,
                // 5→10, 6→1. Reordering one list means reordering the other.
                switch (position) {
                    case 0:
                        giftNum = "1314";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            // For example, cost "5" with the 520 preset gives a total of 2600.
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 1314 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 1:
                        giftNum = "520";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 520 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 2:
                        giftNum = "188";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 188 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 3:
                        giftNum = "66";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 66 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 4:
                        giftNum = "30";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 30 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 5:
                        giftNum = "10";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            total = cost * num;
                            gift_totall_cost.setText(total + "");
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 6:
                        giftNum = "1";
                        // With a quantity of one the total equals the unit cost, so the cost
                        // string is shown as it is and cost, num and total are left unchanged.
                        if (mSelectedGiftItem != null)
                            gift_totall_cost.setText(mSelectedGiftItem.getCost());
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Focusable, so key and touch events go to the popup first; a white background is set on
        // it before showing.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Shown with bottom gravity in the window, offset vertically by four times the anchor's
        // top.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getTop() * 4);
    }

    private List<Num> giftNumList;

    /**
     * Seven presets, each a quantity with a label, wrapped in a new GiftNumAdapter that numSelect
     * attaches to its list.
     */
    private void initGiftNum() {
        giftNumList = new ArrayList<>();
        Num num = new Num("1314", "一生一世");
        giftNumList.add(num);
        Num num2 = new Num("520", "我爱你");
        giftNumList.add(num2);
        Num num3 = new Num("188", "要抱抱");
        giftNumList.add(num3);
        Num num4 = new Num("66", "一切顺利");
        giftNumList.add(num4);
        Num num5 = new Num("30", "想你");
        giftNumList.add(num5);
        Num num6 = new Num("10", "十全十美");
        giftNumList.add(num6);
        Num num7 = new Num("1", "一心一意");
        giftNumList.add(num7);
        mAdapter = new GiftNumAdapter(giftNumList, getActivity());
    }

    /**
     * Fetches the gift catalogue. On success it builds the pages, attaches them to gift_page and
     * keeps the indicator dots in step with the current page.
     */
    private void initData() {
        String strData = "";
        try {
            String reqstr = "";
            strData = DESUtrl.encryptDESWithId(reqstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String reqData = "" + strData;
        //礼物类型请求
        HttpUtil.getGiftList(reqData, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, final Response<GiftList> response) {
                // mGiftViews is null after onDestroy, so a catalogue that arrives after the
                // fragment is destroyed is dropped here.
                if (dialog != null && getActivity() != null && mGiftViews != null && response.body() != null) {
                    //填充礼物信息--
                    fillGift(response);
                    gift_page.setAdapter(giftPageAdapter);
                    // Page 0 is shown first, so its dot is highlighted; the list is empty when the
                    // catalogue has no gifts.
                    if (!pointList.isEmpty()) {
                        pointList.get(0).setBackgroundResource(R.color.title);
                    }
                    gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Every dot is reset first and then the selected page's dot is marked,
                            // which keeps exactly one highlighted.
                            clearPoint();
                            pointList.get(position).setBackgroundResource(R.color.title);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {

            }
        });
    }

    /**
     * Returns at once before the first fillGift and after onDestroy, when pointList is null.
     */
    private void clearPoint() {
        if (pointList == null) {
            return;
        }
        for (TextView textView : pointList) {
            textView.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * Fetches the diamond balance and shows it. If the body or its diamond field is missing,
     * diamandNum stays null and the send click will refuse with a toast.
     */
    private void initDiamondNum() {
        String strData = "";
        try {
            String reqstr = "";
            strData = DESUtrl.encryptDESWithId(reqstr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String reqData = "" + strData;
        //钻石余额请求
        HttpUtil.requsetDiamond(reqData, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (getActivity() != null) {
                    General general = response.body();
                    if (general != null && general.getDiamand() != null) {
                        diamandNum = general.getDiamand();
                        gift_mNum.setText("" + general.getDiamand());
                    } else {
                        ToastUtil.show("获取钻石余额失败!");
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("获取钻石余额失败!");
            }
        });
    }

    /**
     * Splits the catalogue into pages of at most eight gifts. Each page gets an inflated grid with
     * its own GridViewAdapter and an indicator dot, and the page views are wrapped in
     * giftPageAdapter.
     */
    private void fillGift(Response<GiftList> response) {
        // Old dots are removed from both the layout and pointList so a repeated fill doesn't add
        // duplicates.
        gift_point.removeAllViews();
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        mList = response.body().getList();
        List<GiftList.ListBean> giftList = new ArrayList<>();
        giftList.addAll(mList);
        //获取要进行gv填充的view
        List<View> giftViews = new ArrayList<>();
        int size = giftList.size();
        int gvNum = 0;
        // Page count is size divided by eight, rounded up: 17 gifts give 3 pages (8, 8, 1), 16
        // give 2, and 0 give no pages and no dots.
        if (size % 8 == 0) {
            gvNum = size / 8;
        } else {
            gvNum = size / 8 + 1;
        }
        // index carries on across pages, so each page's inner loop takes the next eight gifts, and
        // the last page takes whatever remains.
        int index = 0;
        for (int i = 0; i < gvNum; i++) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            giftViews.add(inflate);

            List<GiftList.ListBean> subList = new ArrayList<>();
            for (int cnt = 0; cnt < 8; cnt++) {
                //防止下标越界,再次进行控制
                if (index >= size) {
                    break;
                }
                subList.add(mList.get(index));
                index++;
            }

            TextView textView = new TextView(getActivity());
            // Each dot is a 10×10 pixel view with a 10 pixel left margin, starting in the
            // unselected colour.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
            layoutParams.setMargins(10, 0, 0, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.color.globalback);
            pointList.add(textView);
            gift_point.addView(textView);
            GridView tempGV = inflate.findViewById(R.id.gv_gift_list);
            mGiftViews.add(tempGV);
            GridViewAdapter adapter = new GridViewAdapter(subList, getActivity());
            mGiftViews.get(i).setAdapter(adapter);
            // Every page routes its item clicks to giftItemClick, so a single selection is shared
            // across all pages.
            mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    giftItemClick(parent, view, position);
                }
            });
        }
        //将FragmentManager传入给适配器
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), giftViews);
    }

    /**
     * 礼物点击事件
     * @param parent
     * @param view
     * @param position
     */
    private void giftItemClick(AdapterView<?> parent, View view, int position) {
        // Clicking the gift that is already selected clears the selection; the match is by object
        // identity with the adapter's item.
        GiftList.ListBean item = (GiftList.ListBean) parent.getItemAtPosition(position);
        if (item != mSelectedGiftItem) {
            //设置被点击对象
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(position);
            //改变发送按钮的状态,   设置成可发送
            changeSendGiftBtnStatue(true);
            //清除所有背景
            for (int i = 0; i < mGiftViews.size(); i++) {
                for (int j = 0; j < mGiftViews.get(i).getChildCount(); j++) {
                    View selectBackView = mGiftViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout);
                    selectBackView.setBackgroundResource(0);
                }
            }
            //给view设置背景
            View itemLayout = view.findViewById(R.id.item_showgift_layout);
            itemLayout.setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            //取消选择,改变背景
            View itemLayout = view.findViewById(R.id.item_showgift_layout);
            // Deselecting clears the highlight, sets the total to 0 and disables sending.
            itemLayout.setBackgroundResource(0);
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);

        }
    }

    /**
     * The active branch needs mSelectedGiftItem to be non-null, since it reads the cost to work
     * out cost times current giftNum, for example 10×66=660. The inactive branch shows 0.
     */
    private void changeSendGiftBtnStatue(boolean active) {
        if (active) {
            cost = Integer.parseInt(mSelectedGiftItem.getCost());
            num = Integer.parseInt(giftNum);
            total = cost * num;
            gift_totall_cost.setText(total + "");
            gift_sendbtn.setEnabled(true);
        } else {
            gift_totall_cost.setText("0");
            gift_sendbtn.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing and nulling these lists also makes clearPoint and the catalogue callback's
        // guard skip work after the fragment is destroyed.
        timConversation = null;
        if (mGiftViews != null) {
            mGiftViews.clear();
            mGiftViews = null;
        }
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        if (pointList != null) {
            pointList.clear();
            pointList = null;
        }
        if (giftNumList != null) {
            giftNumList.clear();
            giftNumList = null;
        }
    }

    /**
     * Implemented by the host activity; it receives the gift details after the IM message is
     * delivered when the dialog was opened with from equal to "videochat".
     */
    public interface CallBack {
        void AddFriend_SendGift(String giftName, String giftUrl, String giftId, String giftNum);
    }
}
