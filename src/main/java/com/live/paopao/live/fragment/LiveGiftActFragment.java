/*
 * Shows one activity gift's count, image, daily rank, weekly rank and background for a chat group,
 * and keeps them current from IM group messages. newInstance packs the group id and gift bean into
 * arguments, and onViewCreated reads them, fills the views and registers a TIM message listener.
 * Each incoming batch is scanned for custom messages in the same group whose JSON has msgtype
 * "ActivityGiftList". The entry with a matching giftid overwrites the views and linkurl. A tap
 * posts a LiveActEvent with the current linkurl through EventBus, at most once per second, and the
 * listener is removed when the view is destroyed.
 */
package com.live.paopao.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.live.paopao.R;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.live.bean.ActivityGiftListBean;
import com.live.paopao.live.bean.LiveActEvent;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveGiftActFragment extends Fragment {
    public LiveGiftActFragment fragment;
    /**
     * Only group messages whose peer equals this id are parsed.
     */
    private String groupID;
    private TextView gift_act_num, mDaily_ranking, mWeekly_ranking;
    private ImageView gift_act_img, bg_img;
    /**
     * Initial values, and the giftid used to pick an entry out of each list update.
     */
    private LiveroomactBean.ResultBean.ActivitygiftlistBean bean;
    /**
     * Replaced by list updates and read at tap time, so a tap always sends the latest link.
     */
    private String linkurl;
    private RelativeLayout context_layout;
    private View view;
    //解析IM自定义消息用的Gson
    private Gson gson;
    private ActivityGiftListBean activityGiftListBean;
    private List<ActivityGiftListBean.ListBean> activityGiftListBeanList;
    /**
     * Kept so the same instance can later be removed from TIMManager.
     */
    private TIMMessageListener timMessageListener;
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * Arguments survive fragment re-creation, unlike constructor fields. The bean goes in as a
     * Parcelable.
     */
    public static LiveGiftActFragment newInstance(String groupID, LiveroomactBean.ResultBean.ActivitygiftlistBean bean) {
        LiveGiftActFragment fragment = new LiveGiftActFragment();
        Bundle args = new Bundle();
        args.putString("groupID", groupID);
        args.putParcelable("data", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_gift_act, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read before initView, which dereferences bean.
        groupID = getArguments().getString("groupID");
        bean = getArguments().getParcelable("data");
        initView(view);
        // Registered after the views are bound, since each update writes into them.
        setIMListener();
    }

    private void initView(View view) {
        gson = new Gson();
        linkurl = bean.getLinkurl();
        context_layout = view.findViewById(R.id.context_layout);
        bg_img = view.findViewById(R.id.bg_img);
        gift_act_num = view.findViewById(R.id.gift_act_num);
        gift_act_img = view.findViewById(R.id.gift_act_img);
        mDaily_ranking = view.findViewById(R.id.daily_ranking);
        mWeekly_ranking = view.findViewById(R.id.weekly_ranking);
        gift_act_num.setText(bean.getGiftnum() + "");
        ImgLoader.display(bean.getGiftimg(), gift_act_img);
        mDaily_ranking.setText(bean.getDayrank() + "");
        mWeekly_ranking.setText(bean.getWeekrank() + "");
        // The placeholder shows until the background image loads.
        Glide.with(getContext()).load(bean.getBgimg()).placeholder(R.mipmap.live_gift_act_bg).into(bg_img);
        context_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    long nowTimes = Calendar.getInstance().getTimeInMillis();
                    // A second tap within 1000 ms of the last accepted one is ignored.
                    if (nowTimes - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = nowTimes;
                        // Appending "" turns a null link into the text "null".
                        EventBus.getDefault().post(new LiveActEvent(linkurl + ""));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void setIMListener() {
        timMessageListener = new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {
                Analysis_msg(list, false);
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);
    }

    /**
     * Only group messages from groupID are handled, and only their first element is checked. The
     * isH flag is not read.
     */
    private void Analysis_msg(List<TIMMessage> msgs, boolean isH) {
        TIMMessage timmsg;
        for (int i = 0; i < msgs.size(); i++) {
            timmsg = msgs.get(i);
            String groupId = "";
            if (timmsg.getConversation().getType() == TIMConversationType.Group) {
                groupId = timmsg.getConversation().getPeer();
                if (groupId.equals(groupID)) {
                    //自定义消息
                    TIMElem elem = timmsg.getElement(0);
                    TIMElemType elemType = elem.getType();
                    String ext = null;
                    if (elemType == TIMElemType.Custom) {
                        TIMCustomElem e = (TIMCustomElem) elem;
                        ext = e.getDesc();
                        // The payload is decoded as a String with the platform default charset
                        // before Gson parses it.
                        String json = new String(e.getData());
                        //活动礼物榜单更新
                        try {
                            activityGiftListBean = gson.fromJson(json, ActivityGiftListBean.class);
                            String type = activityGiftListBean.getMsgtype();
                            if (type.equals("ActivityGiftList")) {
                                activityGiftListBeanList = activityGiftListBean.getList();
                                // Every entry whose giftid matches overwrites the views, so with
                                // duplicates the last one wins.
                                for (int j = 0; j < activityGiftListBeanList.size(); j++) {
                                    if (activityGiftListBeanList.get(j).getGiftid().equals(bean.getGiftid())) {
                                        gift_act_num.setText(activityGiftListBeanList.get(j).getGiftnum() + "");
                                        ImgLoader.display(activityGiftListBeanList.get(j).getGiftimg(), gift_act_img);
                                        mDaily_ranking.setText(activityGiftListBeanList.get(j).getDayrank() + "");
                                        mWeekly_ranking.setText(activityGiftListBeanList.get(j).getWeekrank() + "");
                                        linkurl = activityGiftListBeanList.get(j).getLinkurl();
                                        // If the fragment is detached, getContext() is null. The
                                        // resulting exception is caught by the try above.
                                        Glide.with(getContext()).load(activityGiftListBeanList.get(j).getBgimg()).placeholder(R.mipmap.live_gift_act_bg).into(bg_img);
                                    }
                                }
                            }
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After removal the field is nulled, so the check in onDestroy skips a second removal.
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
            timMessageListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed here only if onDestroyView did not already remove it.
        bean = null;
        activityGiftListBean = null;
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        }
    }
}
