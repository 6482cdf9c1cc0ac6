/*
 * Bottom dialog that lets the user pick a gift and a quantity, type a note, and send an
 * ask-for-gift request as instant messages. onCreateDialog builds the window, initView wires the
 * controls, and initData loads the gift catalog, which fillGift splits into pages of eight grid
 * cells with one indicator dot per page. Tapping a cell stores it in mSelectedGiftItem and enables
 * the ask button, and the quantity popup rewrites giftNum. On ask, the from field chooses the
 * route: an empty value fetches a recipient list and messages each entry, and a non-empty value is
 * used as the single recipient's user id.
 */
package com.live.paopao.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.adapter.GiftNumAdapter;
import com.live.paopao.adapter.GridViewAdapter;
import com.live.paopao.adapter.ViewPageGridViewAdapter;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.GroupInvite;
import com.live.paopao.bean.Num;
import com.live.paopao.chat.widget.ActionEditText;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 群发索要礼物弹窗
 */
public class GroupAskGiftFragment extends DialogFragment {

    /**
     * Created in onCreateDialog and set to null in onDestroy; the gift-list callback checks it for
     * null so a response that arrives after destruction does nothing.
     */
    private Dialog dialog;
    //礼物列表
    private ViewPager gift_page;
    /**
     * Last gift-list response body; fillGift reads the list through the Response rather than
     * through this field.
     */
    private GiftList body;

    /**
     * Rebuilt by initGiftNum every time the quantity popup opens; its order is the index order
     * that numSelect's switch relies on.
     */
    private List<Num> giftNumList;
    //选中的礼物
    private GiftList.ListBean mSelectedGiftItem;

    /**
     * Built by fillGift and attached to gift_page only after fillGift returns.
     */
    private ViewPageGridViewAdapter giftPageAdapter;
    /**
     * Container for the page indicator dots; fillGift empties and refills it.
     */
    private LinearLayout gift_point;
    private ListView giftNumListView;
    //选中的礼物个数
    private String giftNum = "1";
    private int cost;
    private int num;
    /**
     * Indicator dots, one per page and in page order, so a ViewPager position indexes straight
     * into this list.
     */
    private List<TextView> pointList;
    private GiftNumAdapter mAdapter;
    private PopupWindow popupWindow;
    /**
     * Gift catalog as received; fillGift pages over a copy of it.
     */
    private List<GiftList.ListBean> mList = new ArrayList<>();
    /**
     * One GridView per page, appended by fillGift; giftItemClick walks all of them to clear the
     * highlight.
     */
    private List<GridView> mGiftViews = new ArrayList<>();
    /**
     * Recipient list from the most recent group-ask request.
     */
    private List<GroupInvite> groupInvites;
    private ActionEditText gift_askedit;
    private String ask_text;
    private String nickname;

    private String gift_Name;
    private String gift_Url;
    private String gift_ID;
    /**
     * An empty string routes an ask to the group path, and any other value is passed to the IM SDK
     * as the C2C peer id. It is saved and restored through the instance-state bundle under the key
     * "from".
     */
    private String from;

    private TextView gift_ask;
    private TextView gift_num;

    public GroupAskGiftFragment() {

    }

    /**
     * Only this constructor sets from; after recreation through the no-argument constructor, the
     * value comes back from the saved instance state instead.
     */
    public GroupAskGiftFragment(String from) {
        this.from = from;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Restores the route chosen at construction, so a recreated dialog still knows where to
        // send.
        if (savedInstanceState != null) {
            from = savedInstanceState.getString("from");
        }
        // Sender display name read from preferences; it becomes the prefix of the offline push
        // description.
        nickname = (String) SPUtils.get(MyApplication.getContext(), "u_nickname",
                "");
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_askgift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);//在底部弹出
        window.setWindowAnimations(R.style.DialogAnimation);//动画效果
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;//全屏
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        //控件初始化
        initView();
        //加载礼物列表
        initData();
        // initView ran before initData because the gift-list callback writes into gift_page and
        // gift_point, which must already be looked up.
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read in onCreateDialog.
        outState.putString("from", from);
    }

    /**
     * Looks up the dialog's controls and wires the quantity button and the ask button.
     */
    private void initView() {
        gift_page = dialog.findViewById(R.id.gift_page);
        gift_point = dialog.findViewById(R.id.gift_point);
        gift_askedit = dialog.findViewById(R.id.ask_input);
        gift_ask = dialog.findViewById(R.id.gift_ask);

        gift_num = dialog.findViewById(R.id.gift_num);
        gift_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSelect(v);
            }
        });

        // Ask stays disabled until giftItemClick selects a gift through changeSendGiftBtnStatue.
        gift_ask.setEnabled(false);

        gift_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedGiftItem != null) {
                    gift_Name = mSelectedGiftItem.getName();
                    gift_Url = mSelectedGiftItem.getImg();
                    gift_ID = mSelectedGiftItem.getId();
                    // The total is the unit cost times the quantity, both parsed from strings. For
                    // example, a gift costing "20" asked 520 times gives 10400, which is sent as
                    // the string "10400".
                    int num = Integer.parseInt(giftNum);
                    int cost = Integer.parseInt(mSelectedGiftItem.getCost());
                    int gift_cost = cost * num;
                    ask_text = gift_askedit.getText().toString() + "";
                    //索要按钮禁用
                    gift_ask.setEnabled(false);
                    // The button is disabled before routing so repeated taps do not start a second
                    // send while this one runs. An empty from asks the fetched group; anything
                    // else goes to one peer.
                    if (from.equals("")) {
                        requestAskGift(gift_ID, gift_Name, gift_Url, giftNum, ask_text, gift_cost + "");
                    } else {
                        C2CAskGift(gift_ID, gift_Name, gift_Url, giftNum, ask_text, gift_cost + "");
                    }
                }
            }
        });
    }

    /**
     * Fetches the recipient list, then builds one message and sends it to each returned uid over a
     * C2C conversation. The message holds two text elements, a fixed marker and then the gift
     * JSON, plus offline push settings whose ext repeats the gift fields with a timestamp and a
     * push type.
     */
    private void requestAskGift(final String giftID, final String gift_Name, final String gift_Url, final String giftNum, final String ask_text, final String gift_cost) {
        String params = "";
        try {
            // If this call throws, params keeps its initial value and the request is still made.
            params = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getwantgiftidlist(params, new Callback<List<GroupInvite>>() {
            @Override
            public void onResponse(Call<List<GroupInvite>> call, Response<List<GroupInvite>> response) {
                try {
                    // Stored in the field; the loop below uses the local copy.
                    groupInvites = response.body();
                    // A null body is handled as a failed fetch.
                    if (response.body() != null) {
                        List<GroupInvite> invites = response.body();
                        TIMMessage msg = new TIMMessage();
                        //添加文本内容
                        TIMTextElem timTextElem = new TIMTextElem();
                        // The marker text goes in the first element and the gift JSON in the
                        // second, so the order of the two addElement calls fixes the message
                        // layout.
                        timTextElem.setText("cusmsg_askgift");
                        JSONObject giftobj = new JSONObject();
                        giftobj.put("giftid", giftID);
                        giftobj.put("giftname", gift_Name);
                        giftobj.put("gifturl", gift_Url);
                        giftobj.put("giftnum", giftNum);
                        giftobj.put("asktext", ask_text);
                        // giftcost carries the precomputed total, not the unit cost.
                        giftobj.put("giftcost", gift_cost);
                        String str = giftobj.toString();
                        TIMTextElem timTextElem1 = new TIMTextElem();
                        timTextElem1.setText(str);
                        // Sending proceeds only when both addElement calls return 0.
                        if (msg.addElement(timTextElem) == 0) {
                            if (msg.addElement(timTextElem1) == 0) {
                                TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                                settings.setEnabled(true);
                                settings.setDescr(nickname + ":[礼物消息]");
                                JSONObject extObj = new JSONObject();
                                try {
                                    extObj.put("giftid", giftID);
                                    extObj.put("giftname", gift_Name);
                                    extObj.put("gifturl", gift_Url);
                                    extObj.put("giftnum", giftNum);
                                    extObj.put("asktext", ask_text);
                                    extObj.put("giftcost", gift_cost);
                                    // timer is the send time in epoch milliseconds, written as a
                                    // string; it appears only in the push ext, not in the message
                                    // JSON.
                                    extObj.put("timer", System.currentTimeMillis() + "");
                                    extObj.put("pushtype", "cusmsg_askgift");
                                    // ext is the UTF-8 bytes of the JSON. On a JSON or encoding
                                    // exception it is left unset, and the push settings are still
                                    // attached.
                                    settings.setExt(extObj.toString().getBytes("utf-8"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                msg.setOfflinePushSettings(settings);
                                // The same msg instance is sent to every uid in list order; an
                                // empty list sends nothing and still reaches the success toast
                                // below.
                                for (int i = 0; i < invites.size(); i++) {
                                    String toUid = invites.get(i).getUid();
                                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, toUid);
                                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                                        @Override
                                        public void onError(int i, String s) {
                                            // Send failures are only logged; the user sees no
                                            // error.
                                            Log.e("sendMessage", "onError");
                                        }

                                        @Override
                                        public void onSuccess(TIMMessage timMessage) {
                                        }
                                    });
                                }

                                // Success is shown as soon as the sends are issued, before any
                                // callback reports back.
                                gift_ask.setEnabled(true);
                                //提示发送成功
                                ToastUtil.show("发送成功!");
                                dismiss();
                            }
                        } else {
                            // Reached when the marker element could not be added to the message.
                            ToastUtil.show("获取群发列表失败!");
                            dismiss();
                        }
                    } else {
                        gift_ask.setEnabled(true);
                        ToastUtil.show("获取群发列表失败!");
                        dismiss();
                    }
                } catch (Exception e) {
                    // A JSONException from the put calls lands here, and nothing is shown to the
                    // user.
                    e.printStackTrace();
                }
            }


            @Override
            public void onFailure(Call<List<GroupInvite>> call, Throwable t) {
                // A network failure re-enables ask, tells the user, and closes the dialog.
                gift_ask.setEnabled(true);
                ToastUtil.show("获取群发列表失败!");
                dismiss();
            }
        });
    }

    /**
     * Builds the same two-element message and push settings as requestAskGift, but sends once, to
     * the conversation whose peer id is from, with no network fetch first.
     */
    private void C2CAskGift(final String giftID, final String gift_Name, final String gift_Url, final String giftNum, final String ask_text, final String gift_cost) {
        TIMMessage msg = new TIMMessage();
        //添加文本内容
        TIMTextElem timTextElem = new TIMTextElem();
        timTextElem.setText("cusmsg_askgift");
        JSONObject giftobj = new JSONObject();
        try {
            giftobj.put("giftid", giftID);
            giftobj.put("giftname", gift_Name);
            giftobj.put("gifturl", gift_Url);
            giftobj.put("giftnum", giftNum);
            giftobj.put("asktext", ask_text);
            giftobj.put("giftcost", gift_cost);
            String str = giftobj.toString();
            TIMTextElem timTextElem1 = new TIMTextElem();
            timTextElem1.setText(str);
            if (msg.addElement(timTextElem) == 0) {
                if (msg.addElement(timTextElem1) == 0) {
                    TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                    settings.setEnabled(true);
                    settings.setDescr(nickname + ":[礼物消息]");
                    JSONObject extObj = new JSONObject();
                    try {
                        extObj.put("giftid", giftID);
                        extObj.put("giftname", gift_Name);
                        extObj.put("gifturl", gift_Url);
                        extObj.put("giftnum", giftNum);
                        extObj.put("asktext", ask_text);
                        extObj.put("giftcost", gift_cost);
                        extObj.put("timer", System.currentTimeMillis() + "");
                        extObj.put("pushtype", "cusmsg_askgift");
                        settings.setExt(extObj.toString().getBytes("utf-8"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    msg.setOfflinePushSettings(settings);
                    // Here from is the recipient's user id, because the click handler only routes
                    // non-empty values to this method.
                    TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, from);
                    conversation.sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
                        @Override
                        public void onError(int i, String s) {
                            Log.e("sendMessage", "onError");
                        }

                        @Override
                        public void onSuccess(TIMMessage timMessage) {
                        }
                    });
                    // As on the group path, success is reported right after the send is issued,
                    // not when the callback returns.
                    gift_ask.setEnabled(true);
                    //提示发送成功
                    ToastUtil.show("发送成功!");
                    dismiss();
                }

            }
        } catch (JSONException e) {
            // A JSON failure here skips sending and leaves the dialog open.
            e.printStackTrace();
        }
    }

    /**
     * 数量列表显示
     *
     * @param v
     */
    private void numSelect(View v) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.popupwindow_layout, null);
        // A new popup is created on each open; the true flag makes it focusable so it receives the
        // list taps.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = view.findViewById(R.id.gift_numlv);
        // Must run before setAdapter, because this call creates mAdapter.
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map to quantities in the order initGiftNum adds them: 0 is 1314, down
                // to 7, which is 1. Reordering that list without changing this switch would send
                // the wrong quantity.
                switch (position) {
                    case 0:
                        //一生一世
                        giftNum = "1314";
                        if (mSelectedGiftItem != null) {
                            // cost and num are refreshed only when a gift is already chosen; the
                            // ask button recomputes the total from giftNum and the selected gift
                            // at click time.
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 1314 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 1:
                        //天长地久
                        giftNum = "999";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 999 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 2:
                        //我爱你
                        giftNum = "520";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 520 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 3:
                        //要抱抱
                        giftNum = "188";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 188 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 4:
                        //一切顺利
                        giftNum = "66";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 66 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 5:
                        //想你
                        giftNum = "30";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 30 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 6:
                        //十全十美
                        giftNum = "10";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 7:
                        //一心一意
                        giftNum = "1";
                        // Unlike the other cases, this one does not refresh cost and num.
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.getMeasuredWidth();
        view.getMeasuredHeight();
        int[] location = new int[2];

        v.getLocationInWindow(location);

        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Anchored to the bottom of the window with a y offset of four times the tapped view's
        // top. For example, a top of 30 px lifts the popup 120 px.
        popupWindow.showAtLocation(v,
                Gravity.BOTTOM, 0, v.getTop() * 4);
    }

    /**
     * Builds the fixed quantity list, each entry pairing a number with its label, plus the adapter
     * the popup list uses; the order here is the contract that numSelect's switch depends on.
     */
    private void initGiftNum() {
        giftNumList = new ArrayList<>();
        giftNumList = new ArrayList<>();
        Num num0 = new Num("1314", "一生一世");
        giftNumList.add(num0);
        Num num1 = new Num("999", "天长地久");
        giftNumList.add(num1);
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
     * Drops references held by the fragment; setting dialog to null is what makes a late gift-list
     * response return early.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dialog = null;
        groupInvites = null;
        body = null;
        if (giftNumList != null) {
            giftNumList.clear();
            giftNumList = null;
        }
        if (pointList != null) {
            pointList.clear();
            pointList = null;
        }
        // mList is left null here; fillGift assigns a fresh list on the next load.
        if (mList != null) {
            mList.clear();
            mList = null;
        }
    }

    /**
     * Requests the gift catalog asynchronously. The callback builds the pages, attaches the pager
     * adapter, lights the first dot, and keeps the dots in step with page changes. Failures are
     * ignored, which leaves the pager empty.
     */
    private void initData() {
        String str = "";
        try {
            str = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(str, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                // The dialog may already be destroyed by the time the response arrives.
                if (dialog == null) {
                    return;
                }
                body = response.body();
                if (body == null) {
                    return;
                }
                fillGift(response);
                //设置页数
                gift_page.setAdapter(giftPageAdapter);
                // The list is empty when the catalog is empty, because fillGift makes one dot per
                // page.
                if (!pointList.isEmpty()) {
                    pointList.get(0).setBackgroundResource(R.color.title);
                }
                //ViewPager的滑动事件
                gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot, then lights the one matching the new page.
                        clearPoint();
                        pointList.get(position).setBackgroundResource(R.color.title);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }

            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {
            }
        });
    }

    /**
     * Paints every indicator dot in the unselected colour; it does nothing before the first
     * catalog load.
     */
    private void clearPoint() {
        if (pointList == null) return;
        for (TextView textView : pointList) {
            textView.setBackgroundResource(R.color.globalback);
        }
    }

    //礼物分页的界面配置
    private void fillGift(Response<GiftList> response) {
        // Clears the old dots so a repeated call does not stack indicators.
        gift_point.removeAllViews();
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        mList = response.body().getList();
        List<GiftList.ListBean> copy = new ArrayList<>();
        copy.addAll(mList);
        List<View> gridViewList = new ArrayList<>();
        int pageCount;
        // Ceiling division by eight gifts per page. For example, 17 gifts give 17 / 8 + 1 = 3
        // pages holding 8, 8 and 1 gifts; 16 gifts give exactly 2 pages; zero gifts give no pages.
        if (copy.size() % 8 == 0) {
            pageCount = copy.size() / 8;
        } else {
            pageCount = copy.size() / 8 + 1;
        }
        // dataIndex runs across all pages, so each gift lands on exactly one page, in catalog
        // order.
        int dataIndex = 0;
        for (int i = 0; i < pageCount; i++) {
            //初始化view
            View gview = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            gridViewList.add(gview);
            List<GiftList.ListBean> pageGifts = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                // The last page stops short when the gifts run out.
                if (dataIndex >= copy.size()) {
                    break;
                }
                pageGifts.add(copy.get(dataIndex));
                dataIndex++;
            }
            //初始化小点
            TextView point = new TextView(getActivity());
            // Each dot is 10 by 10 pixels with a 10 pixel left margin, and it starts in the
            // unselected colour.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10,
                    10);
            //为小点设置间距
            layoutParams.setMargins(10, 0, 0, 0);
            point.setLayoutParams(layoutParams);
            //把小点添加到view
            point.setBackgroundResource(R.color.globalback);
            pointList.add(point);
            gift_point.addView(point);
            //把礼物列表添加到gridview中去
            mGiftViews.add((GridView) gview.findViewById(R.id.gv_gift_list));
            // Each page's grid gets its own adapter over only its own gifts (at most eight), so a
            // click position is local to that page.
            mGiftViews.get(i).setAdapter(new GridViewAdapter(pageGifts, getActivity()));
            mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    giftItemClick(parent, view, position);
                }
            });
        }
        //礼物视图初始化
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), gridViewList);
    }

    /**
     * Toggles the selection. A different gift becomes the selection, with a highlighted cell and
     * an enabled ask button; tapping the selected gift again clears the highlight and disables
     * asking.
     */
    private void giftItemClick(AdapterView<?> parent, final View view, int position) {
        // The item comes from the tapped grid's own adapter, so position is relative to that page.
        GiftList.ListBean gift = (GiftList.ListBean) parent.getItemAtPosition(position);
        // This is a reference comparison; the same bean object from the catalog list means the
        // same gift.
        if (gift != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(position);
            changeSendGiftBtnStatue(true);
            // 改变背景
            for (int i = 0; i < mGiftViews.size(); ++i) {
                // Only each grid's current child views are reset, which covers the cells it
                // currently shows.
                for (int k = 0; k < mGiftViews.get(i).getChildCount(); ++k) {
                    mGiftViews.get(i).getChildAt(k).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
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
     * Copies the selection state onto the ask button's enabled flag.
     */
    private void changeSendGiftBtnStatue(boolean select) {
        if (select) {
            gift_ask.setEnabled(true);
        } else {
            gift_ask.setEnabled(false);
        }
    }
}
