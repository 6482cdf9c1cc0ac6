/*
 * Shows a bottom dialog where the user picks a gift from a paged grid loaded over HTTP, picks a
 * quantity from a popup list and types a message, then passes the result to the host activity.
 * onAttach stores the activity as the AskCallBack, and onCreateDialog builds the window, wires the
 * buttons in initView and starts the gift request in initData. When the response arrives, fillGift
 * splits the gifts into pages of eight grids with one indicator dot each, and the pages go into
 * the ViewPager. Tapping a grid cell toggles mSelectedGiftItem and enables the ask button. The ask
 * button reads that selection and giftNum, multiplies the unit cost, calls AskGift and dismisses
 * the dialog.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.live.paopao.R;
import com.live.paopao.adapter.GiftNumAdapter;
import com.live.paopao.adapter.GridViewAdapter;
import com.live.paopao.adapter.ViewPageGridViewAdapter;
import com.live.paopao.bean.GiftList;
import com.live.paopao.bean.Num;
import com.live.paopao.chat.widget.ActionEditText;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AskGiftFragment extends DialogFragment {
    private Dialog dialog;
    private AskCallBack callBackValue;
    private TextView gift_ask, gift_num;
    /**
     * One GridView per gift page, in page order; giftItemClick walks all of them to clear the
     * previous highlight on every page.
     */
    private List<GridView> mGiftViews = new ArrayList<>();
    private LinearLayout gift_point;
    private ViewPager gift_page;
    private ActionEditText gift_askedit;
    private PopupWindow popupWindow;
    private ViewPageGridViewAdapter giftPageAdapter;
    private GiftNumAdapter mAdapter;
    private List<GiftList.ListBean> mList = new ArrayList<>();
    /**
     * Null means nothing is selected, and in that state the ask button is disabled and its click
     * does nothing.
     */
    private GiftList.ListBean mSelectedGiftItem;    //选中的礼物
    /**
     * Dot i belongs to pager page i, so onPageSelected can index it directly with the page
     * position.
     */
    private List<TextView> pointList;  //小点点集合
    private String gift_Name, gift_Url, gift_ID, ask_text;
    private ListView giftNumListView;
    /**
     * Quantity kept as a decimal string, "1" until the popup sets another value; the ask click
     * parses it with Integer.parseInt.
     */
    private String giftNum = "1";
    private List<Num> giftNumList;
    /**
     * Written by the quantity popup when a gift is already selected; the ask click computes its
     * own local cost and num instead of reading these.
     */
    private int cost, num;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException unless the host activity implements AskCallBack, so
        // every host of this dialog must implement it.
        callBackValue = (AskGiftFragment.AskCallBack) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The views are looked up from this dialog, so initView can only run after setContentView
        // has inflated the layout.
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_askgift);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        //设置弹出动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        //设置对话框大小
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // initView must run before initData because the response handler uses gift_page and
        // gift_point, which are found here.
        initView();
        initData();
        return dialog;
    }

    private void initView() {
        gift_page = (ViewPager) dialog.findViewById(R.id.gift_page);
        gift_point = (LinearLayout) dialog.findViewById(R.id.gift_point);
        gift_askedit = (ActionEditText) dialog.findViewById(R.id.ask_input);
        gift_ask = (TextView) dialog.findViewById(R.id.gift_ask);
        gift_num = (TextView) dialog.findViewById(R.id.gift_num);
        gift_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numSelect(v);
            }
        });
        // Stays disabled until giftItemClick selects a gift through changeSendGiftBtnStatue.
        gift_ask.setEnabled(false);
        gift_ask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mSelectedGiftItem) {
                    gift_Name = mSelectedGiftItem.getName();
                    gift_Url = mSelectedGiftItem.getImg();
                    gift_ID = mSelectedGiftItem.getId();
                    // Total price is unit cost times quantity, for example cost "50" with giftNum
                    // "520" gives 26000, sent as "26000"; a cost that is not an integer string
                    // makes parseInt throw NumberFormatException.
                    int num = Integer.parseInt(giftNum);
                    int cost = Integer.parseInt(mSelectedGiftItem.getCost()) * num;
                    ask_text = gift_askedit.getText().toString() + "";
                    // Disabling the button before dismiss means a second tap during dismissal does
                    // not reach the callback again.
                    gift_ask.setEnabled(false);
                    callBackValue.AskGift(gift_Name, gift_Url, gift_ID, giftNum, ask_text, cost + "");
                    dismiss();
                }
            }
        });
    }

    /**
     * The callback receives the quantity as the number string and the computed total cost as the
     * price string, not the unit cost.
     */
    public interface AskCallBack {
        void AskGift(String name, String url, String id, String number, String ask_text, String price);

    }

    /**
     * Builds a new focusable PopupWindow each time the quantity label is tapped; the list adapter
     * is also rebuilt by initGiftNum.
     */
    private void numSelect(View parent) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = (ListView) view.findViewById(R.id.gift_numlv);
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the order of entries added in initGiftNum, so reordering that
                // list means changing these cases to match.
                switch (position) {
                    case 0:
                        giftNum = "1314";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        // The padded label text is what the quantity TextView shows after the
                        // choice.
                        gift_num.setText(" 1314 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 1:
                        giftNum = "999";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 999 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 2:
                        giftNum = "520";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 520 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 3:
                        giftNum = "188";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 188 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 4:
                        giftNum = "66";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 66 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 5:
                        giftNum = "30";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 30 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 6:
                        giftNum = "10";
                        if (null != mSelectedGiftItem) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                        }
                        gift_num.setText(" 10 ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 7:
                        // The last entry resets the quantity to the default of one.
                        giftNum = "1";
                        gift_num.setText("  1  ");
                        if (null != popupWindow) {
                            popupWindow.dismiss();
                        }
                        break;
                }
            }
        });
        // Measuring with UNSPECIFIED gives the popup content its natural size before it is shown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = view.getMeasuredWidth();
        int height = view.getMeasuredHeight();
        int[] scr = new int[2];
        parent.getLocationInWindow(scr);
        popupWindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);
        // Shown at the bottom of the window, raised by four times the anchor's top offset within
        // its parent.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, parent.getTop() * 4);
    }

    /**
     * Builds eight fixed quantity entries, each a value with a label, and wraps them in the
     * adapter used by the popup list.
     */
    private void initGiftNum() {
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

    private void initData() {
        // The request parameter is encryptDESWithId applied to an empty string; if encryption
        // throws, the parameter stays as the empty string.
        String parmUserId = "";
        try {
            parmUserId = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(parmUserId, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                // onDestroy sets dialog to null, so a response that arrives after the fragment is
                // destroyed is ignored.
                if (dialog != null) {
                    if (response.body() != null) {
                        fillGift(response);
                        gift_page.setAdapter(giftPageAdapter);
                        // The pager starts on page 0, so its dot is highlighted here; with zero
                        // gifts the list is empty and nothing is marked.
                        if (!pointList.isEmpty()) {
                            pointList.get(0).setBackgroundResource(R.color.title);
                        }
                        gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {
                                //去除小圆点原始状态
                                clearPoint();
                                //将小圆点选中状态
                                pointList.get(position).setBackgroundResource(R.color.title);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<GiftList> call, Throwable t) {

            }
        });
    }

    /**
     * Resets every dot to the unselected colour; before the first fill pointList is null and
     * nothing happens.
     */
    private void clearPoint() {
        if (null == pointList) {
            return;
        }
        for (TextView point : pointList) {
            point.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * 填充礼物信息
     *
     * @param response 解析的礼物列表信息
     */
    private void fillGift(Response<GiftList> response) {
        // Old dots are removed before rebuilding, so the indicator row matches the new page count.
        gift_point.removeAllViews();
        if (null == pointList) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        // The response body must be non-null, which the caller checks before calling this method.
        mList = response.body().getList();
        //禮物list
        List<GiftList.ListBean> giftList = new ArrayList<>();
        giftList.addAll(mList);
        List<View> giftViews = new ArrayList<>();
        int length = 8;    //每一页的数量
        int giftCount = giftList.size();    //全部礼物数量
        //页数
        int pages;
        // Ceiling division, for example 19 gifts gives 19 / 8 = 2 with remainder 3, so 3 pages; 16
        // gives exactly 2; 0 gives 0 pages and no dots.
        if (0 == giftCount % length) pages = giftCount / length;
        else {
            pages = (giftCount / length) + 1;
        }
        // j carries across pages, so page i receives gifts 8i through 8i+7, and the last page gets
        // whatever remains.
        int j = 0;
        for (int i = 0; i < pages; i++) {
            try {
                //1.获取到礼物对应的页
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
                giftViews.add(view);
                List<GiftList.ListBean> page = new ArrayList<>();
                for (int k = 0; k < length; k++) {
                    if (j < giftCount) {
                        page.add(giftList.get(j));
                        j++;
                    } else {
                        break;
                    }
                }
                //2.添加对应的小圆点
                TextView point = new TextView(getActivity());
                // Each indicator dot is a 10 by 10 pixel TextView with a 10 pixel left margin,
                // starting in the unselected colour.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
                params.setMargins(10, 0, 0, 0);
                point.setLayoutParams(params);
                point.setBackgroundResource(R.color.globalback);
                pointList.add(point);
                gift_point.addView(point);
                //3.gridview设置
                mGiftViews.add((GridView) view.findViewById(R.id.gv_gift_list));
                mGiftViews.get(i).setAdapter(new GridViewAdapter(page, getActivity()));
                mGiftViews.get(i).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        giftItemClick(parent, view, position);
                    }
                });
            } catch (Exception e) {

            }
        }
        // The pager adapter is built from the page views collected in giftViews, in page order.
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), giftViews);
    }

    /**
     * 礼物选中效果实现
     *
     * @param parent 礼物gridview
     * @param view   该项礼物
     * @param pos    礼物位置
     */
    private void giftItemClick(AdapterView<?> parent, View view, int pos) {
        // The item is compared by reference with the current selection, so tapping the selected
        // gift again takes the else branch and deselects it.
        GiftList.ListBean item = (GiftList.ListBean) parent.getItemAtPosition(pos);
        if (item != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(pos);
            changeSendGiftBtnStatue(true);
            for (int i = 0; i < mGiftViews.size(); i++) {
                // Only the cells each grid currently has as child views are cleared, on every
                // page, before the tapped cell gets the highlight.
                for (int j = 0; j < mGiftViews.get(i).getChildCount(); j++) {    // 判断所有格子中item的页面属性是否有选中效果 有则去除
                    mGiftViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);    //点击 设置选中效果
        } else {
            // Deselecting clears the highlight, drops the selection and disables the ask button
            // again.
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem = null;
            changeSendGiftBtnStatue(false);
        }
    }

    /**
     * 选中礼物 赠送按钮
     *
     * @param active true则 赠送
     */
    private void changeSendGiftBtnStatue(boolean active) {
        // Enabled exactly when a gift is selected, which keeps the ask click from running with no
        // selection.
        if (active) {
            gift_ask.setEnabled(true);
        } else {
            gift_ask.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting dialog to null is what the HTTP callback checks to skip work after destruction.
        dialog = null;
        if (null != mGiftViews) {
            mGiftViews.clear();
            mGiftViews = null;
        }
        if (null != mList) {
            mList.clear();
            mList = null;
        }
        if (null != pointList) {
            pointList.clear();
            pointList = null;
        }
        if (null != giftNumList) {
            giftNumList.clear();
            giftNumList = null;
        }
    }
}
