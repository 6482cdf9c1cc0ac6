/*
 * Shows a full-width gift picker dialog at the bottom of the screen and lets the user send a
 * chosen gift with a preset count. onCreateDialog builds the window, looks up its views, and then
 * starts two asynchronous requests: one for the diamond balance and one for the gift catalogue.
 * The catalogue is split into pages of six gifts, each a grid inside a ViewPager, with one dot
 * indicator per page. Tapping a gift toggles mSelectedGiftItem, and the count popup sets giftNum;
 * both feed the displayed total. The send button checks cost times count against the balance
 * before passing the gift to the host activity through GiftCallBack.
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

import androidx.fragment.app.DialogFragment;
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
 * 礼物界面Fragment
 */

public class GiftFragment extends DialogFragment {
    /**
     * Built in onCreateDialog; initView finds every view through it, and the catalogue callback
     * only fills the pager while it is non-null.
     */
    private Dialog dialog;
    private TextView gift_mNum;
    private TextView gift_gopay;
    private ViewPager gift_page;
    private LinearLayout gift_point;
    private TextView gift_totall_cost;
    private TextView gift_num;
    private TextView gift_sendbtn;
    private ListView giftNumListView;
    private GiftNumAdapter mAdapter;
    private PopupWindow popupWindow;
    private List<Num> giftNumList;
    private List<GiftList.ListBean> mList = new ArrayList<>();
    /**
     * One GridView per catalogue page, in page order; giftItemClick walks all of them to clear the
     * previous highlight.
     */
    private List<GridView> mGiftViews = new ArrayList<>();
    /**
     * The gift currently tapped, or null when nothing is selected; while null the send button is
     * disabled and send taps do nothing.
     */
    private GiftList.ListBean mSelectedGiftItem;
    private ViewPageGridViewAdapter giftPageAdapter;
    /**
     * Chosen count kept as a decimal string, starting at one; it is parsed again each time a total
     * or the send check is computed.
     */
    private String giftNum = "1";
    private String gift_Name;
    private String gift_Url;
    private String gift_ID;
    /**
     * Balance string from the server. It stays null until the balance request succeeds, and the
     * send handler refuses to send while it is null.
     */
    private String diamandNum;
    private GiftCallBack callBackValue;
    /**
     * cost, num and total hold the parts of the last computed total shown in gift_totall_cost.
     */
    private int cost;
    private int num;
    private int total;
    /**
     * One dot view per page, so an index here equals a ViewPager page index; fillGift creates it
     * on first use.
     */
    private List<TextView> pointList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement GiftCallBack, otherwise this cast throws
        // ClassCastException when the fragment attaches.
        callBackValue = (GiftCallBack) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.layout_gift);
        // 点返回键可以退出
        dialog.setCancelable(true);
        // 点击背景退出
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Anchors the dialog to the bottom edge; together with the MATCH_PARENT width below, it
        // spans the full screen width.
        window.setGravity(Gravity.BOTTOM);
        // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.DialogAnimation); // 添加动画

        // 取得布局属性
        WindowManager.LayoutParams params = window.getAttributes();
        // 设置dialog的属性：宽满屏
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 设置属性
        window.setAttributes(params);
        // initView must run before the two requests, because both callbacks write into views it
        // looks up; the requests complete independently, in either order.
        initView();

        initDiamondNum();

        initData();
        return dialog;
    }

    private void initView() {
        gift_mNum = (TextView) dialog.findViewById(R.id.gift_mNum);
        gift_gopay = (TextView) dialog.findViewById(R.id.gift_gopay);
        gift_page = (ViewPager) dialog.findViewById(R.id.gift_page);
        gift_point = (LinearLayout) dialog.findViewById(R.id.gift_point);
        gift_totall_cost = (TextView) dialog.findViewById(R.id.gift_totall_cost);
        gift_num = (TextView) dialog.findViewById(R.id.gift_num);
        gift_sendbtn = (TextView) dialog.findViewById(R.id.gift_sendbtn);
        // Stays disabled until a gift is selected; changeSendGiftBtnStatue turns it on and off as
        // selection changes.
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
        gift_sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectedGiftItem != null) {
                    gift_Name = mSelectedGiftItem.getName();
                    gift_Url = mSelectedGiftItem.getImg();
                    gift_ID = mSelectedGiftItem.getId();
                    // A null balance means the balance request has not answered or has failed, so
                    // sending is refused instead of comparing against nothing.
                    if (diamandNum == null) {
                        ToastUtil.show("获取钻石余额失败!");
                        return;
                    }
                    int mnum = Integer.parseInt(giftNum);
                    // Example: giftNum "520" and a cost of "10" give 5200; with a balance of
                    // "6000" the gift is sent, with "5000" the pay dialog opens.
                    int consume_diamond = mnum * Integer.parseInt(mSelectedGiftItem.getCost());
                    String consumeDiamond = consume_diamond + "";
                    int consumeds = Integer.parseInt(consumeDiamond);   //消费钻石
                    int mynums = Integer.parseInt(diamandNum); //拥有钻石数量
                    if (consumeds<= mynums) {
                        // The count is passed on as the same string the popup stored, not as the
                        // parsed number.
                        callBackValue.SendGift(gift_Name, gift_Url, gift_ID, giftNum);
                    } else {
                        showDiamantPayDialog();
                        ToastUtil.show("钻石不足，请充值");
                    }

                }
            }
        });
    }

    /**
     * 跳转去支付界面
     */
    private void showDiamantPayDialog() {
        DiamantPayDialogFragment payDialogFragment = new DiamantPayDialogFragment();
        // Shown through the activity's fragment manager, so it is a separate dialog and this gift
        // dialog stays open underneath.
        payDialogFragment.show(getActivity().getSupportFragmentManager(), "diapay_dialog");
    }


    private void numSelect(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_layout, null);
        // A new popup and content view are inflated on every tap of the count label; passing true
        // makes the popup focusable.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        giftNumListView = (ListView) contentView.findViewById(R.id.gift_numlv);
        // Rebuilds the preset list and its adapter each time, so the list always matches the
        // switch below.
        initGiftNum();
        giftNumListView.setAdapter(mAdapter);
        giftNumListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to the entry at the same index in initGiftNum, from 1314 at
                // position 0 down to 1 at position 7; reordering one requires reordering the
                // other.
                switch (position) {
                    case 0:
                        giftNum = "1314";
                        if (mSelectedGiftItem != null) {
                            cost = Integer.parseInt(mSelectedGiftItem.getCost());
                            num = Integer.parseInt(giftNum);
                            // Example: a gift costing "5" with count 1314 shows a total of 6570;
                            // with no gift selected only the count label changes.
                            total = cost * num;
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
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
                            gift_totall_cost.setText("" + total);
                        }
                        gift_num.setText(" 10 ");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        break;
                    case 7:
                        giftNum = "1";
                        if (mSelectedGiftItem != null) {
                            // A count of one makes the total equal to the unit cost, so the cost
                            // string is shown directly without multiplying.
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
        // Measuring unspecified gives the content's natural size before the popup is
        // shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();

        int[] location = new int[2];
        view.getLocationInWindow(location);

        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(false);


        // With BOTTOM gravity the y offset is measured upward from the bottom of the window; an
        // anchor whose top is 30 px places the popup 120 px up.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, view.getTop() * 4);
    }

    /**
     * Eight presets, added largest first; the list order is what the switch in numSelect relies on
     * to turn a tapped row into a count.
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
        String params = "";
        try {
            // If encryption throws, params keeps its initial value and the request is still sent.
            params = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getGiftList(params, new Callback<GiftList>() {
            @Override
            public void onResponse(Call<GiftList> call, Response<GiftList> response) {
                // Skips filling when the dialog is gone or the body is empty; onFailure does
                // nothing, so the pager then stays empty.
                if (dialog != null && response.body() != null) {
                    fillGift(response);
                    // The adapter is only available here because fillGift creates it from the
                    // response.
                    gift_page.setAdapter(giftPageAdapter);
                    // Page 0 is shown first, so its dot is highlighted; the check keeps an empty
                    // catalogue from indexing a list with no dots.
                    if (!pointList.isEmpty()) {
                        pointList.get(0).setBackgroundResource(R.color.title);
                    }
                    gift_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Resets every dot, then highlights the one whose index matches the
                            // page, since fillGift adds exactly one dot per page.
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
     * 清空点图标
     */
    private void clearPoint() {
        // Guards against a page change arriving before fillGift has created the dot list.
        if (pointList == null) {
            return;
        }
        for (TextView point : pointList) {
            // globalback is the unselected dot colour; title marks the current page.
            point.setBackgroundResource(R.color.globalback);
        }
    }

    /**
     * 获取钻石的余额
     */
    private void initDiamondNum() {
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.requsetDiamond("" + params, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // 这里注意当前页面已经退出，不判空动不动就容易空指针
                if (getActivity() != null) {
                    General general = response.body();
                    if (general != null && general.getDiamand() != null) {
                        // The balance stays a string; it is parsed only when the send button
                        // compares it with the cost.
                        diamandNum= general.getDiamand();
                        gift_mNum.setText("" + general.getDiamand());
                    } else {
                        ToastUtil.show("获取钻石余额失败!");
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                // A network failure leaves diamandNum as it was, so the send handler keeps
                // refusing until a balance has arrived.
                ToastUtil.show("获取钻石余额失败!");
            }
        });
    }

    /**
     * 填充礼物和小圆点
     */
    private void fillGift(Response<GiftList> result) {
        //删除之前创建的圆点
        gift_point.removeAllViews();
        //用来放小圆点的集合，如果集合为空，创建一个集合（防止报空指针），如果不为空，清空集合，以前填充过礼物再次进入时不关闭软件会再填一次，这样写避免再次添加
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        // Replaces the held catalogue with the response list and copies it into listItem, which
        // the paging loop reads.
        mList = result.body().getList();
        List<GiftList.ListBean> listItem = new ArrayList<>();
        listItem.addAll(mList);

        //用来放布局的集合
        List<View> pageList = new ArrayList<>();
        //总页码，一共有多少页
        int pageCount = 0;
        //获取listItem中应该有几页数据，一页6个，得到页数是多少
        pageCount = listItem.size() % 6 == 0 ? listItem.size() / 6 : listItem.size() / 6 + 1;
        // dataNum is not reset per page, so each page continues where the last stopped. With 13
        // gifts, page 0 takes items 0–5, page 1 takes 6–11, and page 2 takes 12.
        for (int pageNum = 0, dataNum = 0; pageNum < pageCount; pageNum++) {
            //listItem每6个填充到每一页中
            View gvRoot = LayoutInflater.from(getActivity()).inflate(R.layout.view_show_gifts_gv, null);
            //放入view的集合中
            pageList.add(gvRoot);
            List<GiftList.ListBean> listDatas = new ArrayList<>();
            // Stops at six items per page, or earlier on the last page when the data runs out.
            for (int gridViewItemNum = 0; gridViewItemNum < 6 && dataNum < listItem.size(); dataNum++, gridViewItemNum++) {
                listDatas.add(listItem.get(dataNum));
            }
            //添加小圆点
            TextView point = new TextView(getActivity());
            // A 10 by 10 pixel square with a 10 pixel left gap between neighbouring dots.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 10);
            params.setMargins(10, 0, 0, 0);
            point.setLayoutParams(params);
            // Every dot starts unselected; the response handler highlights the first one after the
            // pager is set.
            point.setBackgroundResource(R.color.globalback);
            pointList.add(point);
            gift_point.addView(point);

            //拿到gridview加入到集合中
            mGiftViews.add((GridView) gvRoot.findViewById(R.id.gv_gift_list));
            // The GridView just appended is read back by pageNum and given only this page's slice
            // of gifts.
            mGiftViews.get(pageNum).setAdapter(new GridViewAdapter(listDatas, getActivity()));
            // All pages share giftItemClick, so selection is one value across every page rather
            // than one per grid.
            mGiftViews.get(pageNum).setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    giftItemClick(parent, view, position);
                }
            });
        }
        //viewpage填充
        giftPageAdapter = new ViewPageGridViewAdapter(getActivity().getSupportFragmentManager(), pageList);

    }

    /**
     * The host activity implements this; the send button calls SendGift with the name, image, id
     * and count string of the selected gift.
     */
    public interface GiftCallBack{
        //多个值传递可以直接封装到一个类中，直接拿类使用
        void SendGift(String giftName, String giftUrl, String giftID, String giftNum1);

        void SendPackegGift(String name, String giftUrl, String giftID, int num1);
    }

    private void giftItemClick(AdapterView<?> parent, View view, int position) {
        // Items are compared by reference, so tapping the same gift object a second time takes the
        // else branch and clears the selection.
        if ((GiftList.ListBean) parent.getItemAtPosition(position) != mSelectedGiftItem) {
            mSelectedGiftItem = (GiftList.ListBean) parent.getItemAtPosition(position);
            changeSendGiftBtnStatue(true);
            //清空之前点击了其他item的效果
            for (int i = 0; i < mGiftViews.size(); i++) {
                for (int j = 0; j < mGiftViews.get(i).getChildCount(); j++) {
                    mGiftViews.get(i).getChildAt(j).findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
                }
            }
            // Highlights only the tapped cell, after all the others have been cleared.
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(R.drawable.gift_select_shape);
        } else {
            view.findViewById(R.id.item_showgift_layout).setBackgroundResource(0);
            mSelectedGiftItem = null;   //点相同得时候取消选择状态
            changeSendGiftBtnStatue(false);
        }
    }

    /**
     * Callers must set mSelectedGiftItem before passing true, because the total is recomputed from
     * its cost; giftItemClick does this. Example: cost "20" with count "66" shows 1320. Passing
     * false shows 0 and disables sending.
     */
    private void changeSendGiftBtnStatue(boolean enable) {
        if (enable) {
            cost = Integer.parseInt(mSelectedGiftItem.getCost());
            num = Integer.parseInt(giftNum);
            total = cost * num;
            gift_totall_cost.setText("" + total);
            gift_sendbtn.setEnabled(true);
        } else {
            gift_totall_cost.setText("0");
            gift_sendbtn.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the catalogue and grid lists when the fragment is destroyed; the dot list is
        // left as is because fillGift clears it before refilling.
        if (mList != null) {
            mList.clear();
        }
        if (mGiftViews != null) {
            mGiftViews.clear();
        }
    }
}
