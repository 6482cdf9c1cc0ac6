/*
 * Shows a bottom-anchored gift dialog where the user picks a gift from a paged grid, picks a
 * quantity from a popup list, and sends it to the user held in touserid. onCreateDialog builds the
 * window and binds the views, then starts two requests: one loads the diamond balance into
 * diamond, the other loads the gift list, which fillGift splits into pages of six GridViews with
 * one indicator dot per page. The selection lives in mSelectedGiftItem and giftNum, and the
 * displayed total is the unit cost times the quantity, recomputed whenever either changes. Sending
 * first compares that total with the loaded balance, then posts recipient, gift id and quantity;
 * otherwise the recharge dialog opens.
 */
package com.live.paopao.fragment;

import android.annotation.SuppressLint;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.live.paopao.R;
import com.live.paopao.adapter.GiftNumAdapter;
import com.live.paopao.adapter.GridViewAdapter;
import com.live.paopao.adapter.ViewPageGridViewAdapter;
import com.live.paopao.bean.General;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.Num;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 礼物界面
 */
public class VideoGiftFragment extends DialogFragment {
    /**
     * Created in onCreateDialog; every findViewById in initView goes through it, so initView must
     * run after setContentView.
     */
    private Dialog dialog;
    /**
     * Recipient id, set by the one-argument constructor or restored from saved state, and embedded
     * in the send request.
     */
    private String touserid;
    private TextView gift_mNum;//钻石显示
    private TextView gift_gopay;//前往充值
    private ViewPager gift_page;//显示礼物
    private List<TextView> pointList;//礼物点
    private LinearLayout gift_point;//礼物layout
    private TextView gift_totall_cost;//总花费
    private TextView gift_num;//礼物数量
    private TextView gift_sendbtn;//礼物发送按钮

    /**
     * Balance string from the server; it stays null until the balance response arrives, and while
     * null onClickSendGift opens the recharge dialog instead of sending.
     */
    private String diamond;//钻石数量

    /**
     * Replaced by the server list in fillGift and cleared in onDestroy.
     */
    private List<GiftList.ListBean> mList = new ArrayList<>();//礼物数据
    /**
     * One GridView per page in page order; giftItemClick walks all of them to clear the previous
     * highlight.
     */
    private List<GridView> mGiftViews = new ArrayList<>();//每一页礼物
    private ViewPageGridViewAdapter giftPageAdapter;//礼页适配器
    /**
     * Null means nothing is selected; tapping the selected gift again sets it back to null.
     */
    private GiftList.ListBean mSelectedGiftItem;//选择的礼物
    /**
     * Quantity kept as text and parsed with Integer.parseInt whenever a total is computed.
     */
    private String giftNum = "1";//礼物个数

    private ListView giftNumListView;//礼物个数选择
    private PopupWindow popupWindow;
    private List<Num> giftNumList;
    private GiftNumAdapter mAdapter;

    /**
     * Last unit cost, quantity and their product; total is what gift_totall_cost shows.
     */
    private int cost;
    private int num;
    private int total;

    /**
     * No-argument form used when the framework re-creates the fragment; touserid then comes from
     * the saved Bundle.
     */
    public VideoGiftFragment() {
        super();
    }

    /**
     * When the framework re-creates the fragment it does not call this constructor, which is why
     * onSaveInstanceState stores the id.
     */
    @SuppressLint("ValidFragment")
    public VideoGiftFragment(String touserId) {
        this.touserid = touserId;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A restored instance was built without the id, so it is read back from the key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            touserid = savedInstanceState.getString("touserid");
        }
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_gift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height makes a full-width sheet
        // whose height follows its content.
        window.setGravity(Gravity.BOTTOM);
        //设置弹出动画
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // Views must be bound before the two requests start, because their callbacks write into
        // gift_mNum and gift_page.
        initView();
        initDiamondNum();
        initData();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("touserid", touserid);
    }

    /**
     * Looks up the layout's views and routes the send button, quantity label and recharge link to
     * their handlers.
     */
    private void initView() {
        gift_mNum = (TextView) dialog.findViewById(R.id.gift_mNum);
        gift_gopay = (TextView) dialog.findViewById(R.id.gift_gopay);
        gift_page = (ViewPager) dialog.findViewById(R.id.gift_page);
        gift_point = (LinearLayout) dialog.findViewById(R.id.gift_point);
        gift_totall_cost = (TextView) dialog.findViewById(R.id.gift_totall_cost);
        gift_num = (TextView) dialog.findViewById(R.id.gift_num);
        gift_sendbtn = (TextView) dialog.findViewById(R.id.gift_sendbtn);
        gift_sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSendGift(view);
            }
        });
        gift_num.setOnClickListener(new View.OnClickListener() {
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
    }

    /**
     * 点击发送礼物
     */
    private void onClickSendGift(View view) {
        // Does nothing when no gift is selected. Example: cost "20" with giftNum "520" gives count
        // 10400, sent only if diamond parses to at least 10400.
        final String id;
        if (mSelectedGiftItem != null) {
            String presentName = mSelectedGiftItem.getName();
            String presentPic = mSelectedGiftItem.getImg();
            id = mSelectedGiftItem.getId();
            Log.e("GiftFragment", mSelectedGiftItem.toString());
            int num = Integer.parseInt(giftNum);
            int count = Integer.parseInt(mSelectedGiftItem.getCost()) * num;
            String msg = count + "";
            // A missing balance counts the same as too small a balance: both open the recharge
            // dialog and show a toast.
            if (diamond != null && count <= Integer.parseInt(diamond)) {
                SendGift(id, giftNum);
            } else {
                showDiamantPayDialog();
                Toast.makeText(getActivity(), "钻石不足，请充值", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 显示钻石支付
     */
    public void showDiamantPayDialog() {
        // Shown through the activity's support fragment manager, so it sits alongside this dialog
        // rather than inside it.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        DiamantPayDialogFragment diamantPayDialog = new DiamantPayDialogFragment();
        diamantPayDialog.show(fragmentManager, "diapay_dialog");
    }

    /**
     * 数量选择
     */
    private void numSelect(View view) {
        // A new popup and adapter are built on every tap; the popup is focusable, so it takes
        // touches until dismissed.
        View popupwindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(popupwindow, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = (ListView) popupwindow.findViewById(R.id.gift_numlv);
        // Builds the entry list whose order the switch below depends on.
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is the i-th entry from initGiftNum: 0→1314, 1→520, 2→188, 3→66, 4→30,
                // 5→10, 6→1. Each case stores the quantity, recomputes the total if a gift is
                // selected, updates the label and closes the popup. Example: cost 5 at position 1
                // gives 5 × 520 = 2600.
                switch (i) {
                    case 0:
                        giftNum = "1314";
                        //发送金额
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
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
                        //发送金额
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
                        //发送金额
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
                        //发送金额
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
                        //发送金额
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
                        //发送金额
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
                        // With a quantity of one the total equals the unit cost, so the cost
                        // string is shown as is without parsing.
                        giftNum = "1";
                        //发送金额
                        if (mSelectedGiftItem != null) {
                            gift_totall_cost.setText(mSelectedGiftItem.getCost());
                        }
                        gift_num.setText("  1  ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        //获取PopupWindow显示的宽和高
        popupwindow.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = popupwindow.getMeasuredWidth();
        int hegith = popupwindow.getMeasuredHeight();
        // 获取控件的位置信息
        int[] location = new int[2];
        // 获取在窗口内的坐标
        view.getLocationInWindow(location);
        // 可点击
        popupWindow.setFocusable(true);
        // 设置popupwindow显示的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 点击外部不消失
        popupWindow.setOutsideTouchable(false);
        // 设置popupwindow的显示位置，此处是在手机屏幕底部
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, view.getTop() * 4);
    }

    /**
     * 初始化礼物
     */
    private void initGiftNum() {
        // The order of these seven entries must match the switch cases in numSelect, since a tap
        // is decoded only by its position.
        giftNumList = new ArrayList<>();
        Num num1314 = new Num("1314", "一生一世");
        giftNumList.add(num1314);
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
        mAdapter = new GiftNumAdapter(giftNumList, getActivity());
    }

    /**
     * Loads the gift catalogue; if building param throws, the trace is printed and the request
     * goes ahead with the initial value.
     */
    private void initData() {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(param, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                // The response can arrive after the dialog is gone or the fragment is detached, so
                // those cases and an empty body are ignored.
                if (dialog != null && getActivity() != null && response.body() != null) {
                    fillGift(response);
                    gift_page.setAdapter(giftPageAdapter);
                    // A list with no gifts yields no pages and no dots, so the first-dot highlight
                    // is skipped.
                    if (!pointList.isEmpty()) {
                        pointList.get(0).setBackgroundResource(R.color.title);
                    }
                    gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Exactly one dot is highlighted: all are reset to the background
                            // colour, then the dot for the new page is set.
                            clearPoint();
                            pointList.get(position).setBackgroundResource(R.color.title);
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                }
            }

            // On failure the pager stays without an adapter, so no gifts are shown.
            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {

            }
        });
    }

    /**
     * Resets every dot to the unselected colour; does nothing before fillGift has created the
     * list.
     */
    private void clearPoint() {
        if (pointList == null) {
            return;
        }
        for (TextView text : pointList) {
            text.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * 初始化钻石数量
     */
    private void initDiamondNum() {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On success the balance is stored and shown; a null body or missing value leaves diamond
        // unchanged and shows a toast.
        HttpUtil.requsetDiamond("" + param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // Skips the update when the fragment is no longer attached to an activity.
                if (getActivity() != null) {
                    General general = response.body();
                    if (general != null && general.getDiamand() != null) {
                        diamond = general.getDiamand();
                        gift_mNum.setText(diamond);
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
     * 填充礼物
     */
    private void fillGift(Response<GiftList> response) {
        // Dots are rebuilt from scratch, so old views and entries are removed first.
        gift_point.removeAllViews();
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        mList = response.body().getList();
        List<GiftList.ListBean> temp = new ArrayList<>();
        temp.addAll(mList);
        //页数
        List<View> views = new ArrayList<>();
        // Rounds up to whole pages of six. Example: 13 gifts gives 13 % 6 = 1, so 13 / 6 + 1 = 3
        // pages holding 6, 6 and 1; 12 gives exactly 2; 0 gives 0.
        int vCount = temp.size() % 6 == 0 ? temp.size() / 6 : temp.size() / 6 + 1;
        int k = 0;
        for (int i = 0; i < vCount; i++) {
            final View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            views.add(view);
            // 每页礼物
            List<GiftList.ListBean> subList = new ArrayList<>();
            // k runs across all pages, so each page continues where the previous one stopped and
            // the last page may be short.
            for (int j = 0; j < 6 && k < temp.size(); j++, k++) {
                subList.add(temp.get(k));
            }
            TextView point = new TextView(getActivity());
            // Each dot is a 10 × 10 pixel square with a 10 pixel left margin; all start
            // unselected.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(10, 10);
            lp.setMargins(10, 0, 0, 0);
            point.setLayoutParams(lp);
            point.setBackgroundResource(R.color.globalback);
            pointList.add(point);
            gift_point.addView(point);
            mGiftViews.add((GridView) view.findViewById(R.id.gv_gift_list));
            mGiftViews.get(i).setAdapter(new GridViewAdapter(subList, getActivity()));
            //礼物点击事件
            mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    giftItemClick(adapterView, view, i);
                }
            });
        }
        //初始化ViewPage适配器
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), views);
    }

    private void giftItemClick(AdapterView<?> adapterView, View view, int i) {
        // Compared by reference: tapping the gift already selected takes the else branch and
        // deselects it.
        if ((GiftList.ListBean) adapterView.getItemAtPosition(i) != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) adapterView.getItemAtPosition(i);
            changeSendGiftBtnStatue(true);
            // Clears the highlight on every created cell of every page before marking the tapped
            // one, so at most one cell is highlighted.
            for (int k = 0; k < mGiftViews.size(); k++) {
                for (int j = 0; j < mGiftViews.get(k).getChildCount(); j++) {
                    GridView gridView = mGiftViews.get(k);
                    gridView.getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            // Deselecting resets the total to 0 and disables sending.
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
        }
    }

    /**
     * 改变送礼物按钮状态
     */
    private void changeSendGiftBtnStatue(boolean isWorking) {
        // Passing true requires mSelectedGiftItem to be set, since its cost is parsed here.
        if (isWorking) {
            //发送金额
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

    public void SendGift(String id, String num) {
        // The query of recipient, gift id and quantity is passed through DESUtrl.encryptDESWithId;
        // if that throws, the trace is printed and the request still goes out.
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + touserid + "&giftid=" + id + "&giftnum=" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift("" + param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (getActivity() != null) {
                    if (response.body() != null && response.body().getCode() != null) {
                        // Server code "1" means success and closes the dialog; any other code
                        // shows the server's message and leaves the dialog open.
                        if (response.body().getCode().equals("1")) {
                            ToastUtil.show("赠送成功!");
                            dismiss();
                        } else {
                            ToastUtil.show("" + response.body().getMsg());
                        }
                    } else {
                        // Reached when the body or its code is missing.
                        ToastUtil.show("赠送失败!");
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("赠送失败!");
            }
        });
    }

    @Override
    public void onDestroy() {
        // Empties the gift data and page grids held by this fragment.
        super.onDestroy();
        if (mList != null) {
            mList.clear();
        }
        if (mGiftViews != null) {
            mGiftViews.clear();
        }
    }
}
