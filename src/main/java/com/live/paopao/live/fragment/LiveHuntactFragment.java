/*
 * Shows a treasure-box activity card in a live room and keeps it current from group IM messages.
 * newInstance packs the room's group ID and a box bean into the fragment arguments. onViewCreated
 * reads them back and, only when the bean is present, fills the card and registers a TIM message
 * listener. Custom messages from that group whose JSON msgtype is LiveBoxUpdate overwrite the same
 * texts and progress bar that initView set. A tap posts a LiveActEvent with the box's page URL
 * through EventBus, at most once per second, and the listener is unregistered when the view is
 * destroyed.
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
import com.live.paopao.live.bean.LiveActEvent;
import com.live.paopao.live.bean.LiveBoxUpdateBean;
import com.live.paopao.widget.RoundedRectProgressBar;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LiveHuntactFragment extends Fragment {

    private String groupID;// 所属房间ID，根据这个id来筛选是否是本房间的消息
    /**
     * Box data read from the arguments; when it is null all setup is skipped, so no views are
     * bound and no listener is registered.
     */
    private LiveroomactBean.ResultBean.BoxBean BoxBean;

    private TextView tv_1,hunt_act_num,hunt_act_lv1,hunt_act_lv2;
    private ImageView bg_img;
    private RoundedRectProgressBar hunt_act_bar;
    private RelativeLayout live_hunt_layout;

    private String linkurl;

    private Gson gson;// IM消息解析
    /**
     * Holds the most recently parsed update and is overwritten by each custom message.
     */
    private LiveBoxUpdateBean liveBoxUpdateBean;
    /**
     * Kept so that onDestroyView and onDestroy can remove this same instance from TIMManager.
     */
    private TIMMessageListener timMessageListener;

    private View view;

    //防抖
    private int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    //创建实例
    public static LiveHuntactFragment newInstance(String groupID,LiveroomactBean.ResultBean.BoxBean boxBean) {
        LiveHuntactFragment fragment = new LiveHuntactFragment();
        Bundle argument = new Bundle();
        argument.putString("groupID", groupID);
        argument.putParcelable("box", boxBean);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_hunt_act, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        groupID = getArguments().getString("groupID");
        BoxBean = getArguments().getParcelable("box");

        if(BoxBean!=null) {
            initView(view);
            setIMListener();
        }
    }

    private void initView(View view) {

        gson = new Gson();
        linkurl = BoxBean.getPageurl();

        live_hunt_layout = view.findViewById(R.id.live_hunt_layout);
        tv_1 = view.findViewById(R.id.tv_1);
        bg_img = view.findViewById(R.id.bg_img);
        Glide.with(getContext()).load(BoxBean.getBgimg()).placeholder(R.mipmap.live_treasure_hunt_act_bg).error(R.mipmap.live_treasure_hunt_act_bg).into(bg_img);
        hunt_act_num = view.findViewById(R.id.hunt_act_num);
        hunt_act_bar = view.findViewById(R.id.hunt_act_bar);
        hunt_act_lv1 = view.findViewById(R.id.hunt_act_lv1);
        hunt_act_lv2 = view.findViewById(R.id.hunt_act_lv2);

        tv_1.setText(BoxBean.getText1());
        hunt_act_num.setText(BoxBean.getText2());
        hunt_act_lv1.setText(BoxBean.getLefttxt());
        hunt_act_lv2.setText(BoxBean.getRighttxt());

        // Process goes through its string form into a BigDecimal, then is scaled to a whole
        // percentage with truncation: 0.375 becomes 37.5 and then 37.
        BigDecimal bd = new BigDecimal(BoxBean.getProcess().toString());
        double d = bd.doubleValue();
        int process = (int) (d * 100);
        hunt_act_bar.setProgress(process);

        live_hunt_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        // 两次点击间隔大于1000ms，发送活动页面事件
                        lastClickTime = currentTime;

                        // Concatenating "" turns a null page URL into the string "null" instead of
                        // passing null to the event.
                        EventBus.getDefault().post(new LiveActEvent(linkurl + ""));
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * 设置IM消息监听
     */
    private void setIMListener() {
        timMessageListener = new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {//收到新消息
                Analysis_msg(list, false);
                // Returning false leaves these messages for any other registered listeners as
                // well.
                return false;
            }
        };
        TIMManager.getInstance().addMessageListener(timMessageListener);//注册消息监听器
    }

    /**
     * 消息解析
     *
     * @param msgList
     * @param isOffLine
     */
    private void Analysis_msg(List<TIMMessage> msgList, boolean isOffLine) {
        // A message is skipped unless it comes from a group conversation whose peer equals groupID
        // and its first element is custom; only those are parsed as JSON.
        for (int i = 0; i < msgList.size(); i++) {
            TIMConversation conversation = msgList.get(i).getConversation();
            if (conversation.getType() != TIMConversationType.Group) {
                continue;
            }
            if (!conversation.getPeer().equals(groupID)) {
                continue;
            }
            TIMElem elem = msgList.get(i).getElement(0);

            if (elem.getType() != TIMElemType.Custom) {
                continue;
            }
            TIMCustomElem customEle = (TIMCustomElem) elem;
            String desc = customEle.getDesc();
            // The custom payload bytes are decoded with the platform default charset.
            String json = new String(customEle.getData());

            // Malformed JSON or a missing msgtype throws here and is swallowed, so that message is
            // ignored and the loop moves on to the next one.
            try {
                liveBoxUpdateBean = gson.fromJson(json, LiveBoxUpdateBean.class);
                String msgtype = liveBoxUpdateBean.getMsgtype();
                if (msgtype.equals("LiveBoxUpdate")) {//直播间宝箱更新
                    tv_1.setText(liveBoxUpdateBean.getText1());
                    hunt_act_num.setText(liveBoxUpdateBean.getText2());
                    hunt_act_lv1.setText(liveBoxUpdateBean.getLefttxt());
                    hunt_act_lv2.setText(liveBoxUpdateBean.getRighttxt());

                    // Same percentage conversion as in initView, so 0.5 in the update gives a
                    // progress of 50.
                    BigDecimal bd = new BigDecimal(liveBoxUpdateBean.getProcess().toString());
                    double d = bd.doubleValue();
                    int process = (int) (d * 100);
                    hunt_act_bar.setProgress(process);

                }
                continue;

            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the field after removal makes the null check in onDestroy skip a second
        // removal.
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
            timMessageListener = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the box bean; the bound views and the last parsed update are left as they are.
        BoxBean = null;
        if (timMessageListener != null) {
            TIMManager.getInstance().removeMessageListener(timMessageListener);
        }
    }
}
