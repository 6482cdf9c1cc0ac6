/*
 * Shows a fans' fire card in a live room: newInstance stores a FansfireBean in the arguments,
 * onViewCreated reads it back, and initView fills the count and rank texts, loads the background
 * image and wires the tap. A tap posts a LiveActEvent carrying the bean's page URL on EventBus,
 * ignoring taps that come within a second of the last accepted one.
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
import com.live.paopao.R;
import com.live.paopao.bean.LiveroomactBean;
import com.live.paopao.live.bean.LiveActEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class LiveHuoliActFragment extends Fragment {

    private LiveroomactBean.ResultBean.FansfireBean fansfire;

    private TextView huoli_num,huoli_rank;
    private ImageView bg_img;
    private RelativeLayout huoli_layout;

    private String linkurl;

    private View view;

    //防抖
    private int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    private long lastClickTime = 0;

    //创建实例
    public static LiveHuoliActFragment newInstance(LiveroomactBean.ResultBean.FansfireBean box) {
        LiveHuoliActFragment fragment = new LiveHuoliActFragment();
        Bundle argument = new Bundle();
        argument.putParcelable("fansfire", box);
        fragment.setArguments(argument);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.live_huoli_act, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fansfire = getArguments().getParcelable("fansfire");

        initView(view);
    }

    private void initView(View view) {
        // Without the bean the views stay unbound and no click handler is set, so the card shows
        // only its layout defaults.
        if(fansfire!=null) {
            linkurl = fansfire.getPageurl();

            huoli_layout = view.findViewById(R.id.huoli_layout);
            huoli_num = view.findViewById(R.id.huoli_num);
            huoli_rank = view.findViewById(R.id.huoli_rank);
            bg_img = view.findViewById(R.id.bg_img);

            // The bundled image is shown while the remote background loads and again if the load
            // fails.
            Glide.with(getContext()).load(fansfire.getBgimg()).placeholder(R.mipmap.live_huoli_pk).error(R.mipmap.live_huoli_pk).into(bg_img);

            huoli_num.setText(fansfire.getFiretxt());
            huoli_rank.setText(fansfire.getFirerank());

            huoli_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        long currentTime = Calendar.getInstance().getTimeInMillis();
                        // With taps at time t and t + 800 ms, the first passes and sets
                        // lastClickTime, and the second fails the greater-than-1000 check and is
                        // dropped.
                        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                            // 两次点击间隔大于1000ms，发送活动页面事件
                            lastClickTime = currentTime;

                            // Concatenating "" turns a null page URL into the string "null" rather
                            // than passing null.
                            EventBus.getDefault().post(new LiveActEvent(linkurl + ""));
                        }
                    } catch (Exception e) {
                    }
                }
            });
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the bean reference; the bound views keep their texts and click handler.
        fansfire = null;

    }
}
