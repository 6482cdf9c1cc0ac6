package com.live.paopao.live.activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.BeautyParams;
import com.faceunity.nama.ui.BeautyControlView;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.LivePersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.lives.widget.PKProgress;
import com.live.paopao.lives.widget.PKRankSeat;
import com.live.paopao.util.SPUtils;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {
  private RecyclerView rcy_pay_audience_list;
  private ImageView live_pk;
  private BeautyControlView beautyControlView;
  private String publishurl, userid, userpwd, userlevel, city, TimGroupID, url, eggUrl;
  private String roomid, avatar, nickname, roomid1;
  private LivePersenter livePersenter;
  private UserInfo info;
  private InputMethodManager imm;
  private CameraPreviewFrameView mCameraPreviewFrameView;
  private SVGAImageView svg_send;
  private TextView sendMessage, ads_tv;
  private View mDecorView, iv_tyrant_rank, iv_charm_rank, rl_pk_rank;
  private int mScreenHeight;
  private TextView live_golook;
  private RecyclerView user_list;
  private RelativeLayout root,live_top_view,liveBottomView;
  private RelativeLayout rl_title;
  private ViewPager qn_chatpager;
  private TextView moreTv, live_gg2_tv;
  private TextView room_name, xingguang_num;
  private ImageView anchor_avatar, chat;
  private RelativeLayout gonggao_layout2, open_ads_layout;
  private TextView gonggao_tv, gonggao_go;
  private ImageView gonggao_iv, open_ads_check;
  private ImageView iv_guard;
  private TextView hourXgRank, tv_pk_rank;
  private ImageView iv_fans;

  private LinearLayout gonggao_layout;
  private ImageView close, more;
  private TextView live_end_close;
  private ImageView qnlive_ready_close, iv_study;
  private RelativeLayout qnlive_ready_layout;
  private EditText qnlive_edit;
  private EditText input;
  private ImageView live_fans, gift;
    private ImageView lpIv;
    private ImageView live_zhuanpan;
  private TextView qn_start_live, live_zhuanpan_time, live_zhuanpan_name,endOnlinePkIv;
  private ImageView qn_beauty_setting, iv_gift, qn_wx, qn_pyq, qn_qzone, live_read_avatar;
  private RelativeLayout live_zhuanpan_layout,pkTimeLayout,chengfaTimeLayout,baojiTimeLayout;
  private Switch danmu;
  private String quic = "1";
  private LinearLayout beauty_setting_layout, rankLayout;
  private RelativeLayout live_end_layout;
  private TextView live_end_tv1, live_end_tv2, live_end_tv3, live_end_tv4, live_end_id, live_end_nick;
  private ImageView live_end_avatar;
  private LinearLayout inputView;
  private String live_logid = "";
  private HorizontalScrollView fast_chat_layout;
  private RelativeLayout mPKViewLayout;//pk界面容器
  private ImageView pkLevel;//pk等级
  private TextView pkTimer,chengfaTimer,baojiTimer;
  private ImageView pkLocalResult,pkRemoteResult;
  private RelativeLayout top,redBagLayout;
  private TextView redBagNumTv,redBagTimeTv;
  private ViewPager vp_lucky,vp_activity;

  /**
   * 默认开启定位
   */
  private boolean open_ads = true;


  private PKRankSeat pk_seat;
  private PKProgress progress;
  private RelativeLayout rl_pk;


  private void initView() {
    Intent intent = getIntent();
    roomid = intent.getStringExtra("roomid");
    quic = intent.getStringExtra("quic");
    Log.e("QNLiveActivity",   "roomid=" + roomid);
    try {
      roomid1 = URLEncoder.encode(roomid, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    publishurl = intent.getStringExtra("publishurl");
    userid = (String) SPUtils.get(getApplicationContext(), "u_id", "");
    userpwd = (String) SPUtils.get(getApplicationContext(), "u_pwd", "");
    userlevel = (String) SPUtils.get(getApplicationContext(), "u_level", "");
    url = (String) SPUtils.get(getApplicationContext(), "live_eggurl", "");
    avatar = (String) SPUtils.get(getApplicationContext(), "u_avatar", "");
    nickname = (String) SPUtils.get(getApplicationContext(), "u_nickname", "");
    livePersenter = new LivePersenter(userid, userpwd, true);

    info = new UserInfo();
    info.setUserId(userid);
    info.setManager("1");
    eggUrl = url + "?userid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + userid + "&roomid=" + roomid1;

    mDecorView = getWindow().getDecorView();
    pkLevel = findViewById(R.id.pk_level);

    iv_fans = findViewById(R.id.iv_fans);
    rcy_pay_audience_list = findViewById(R.id.rcy_pay_user_list);
    rl_title = findViewById(R.id.rl_title);
    iv_guard = findViewById(R.id.iv_guard);
    pkLevel.setOnClickListener(this);
    iv_fans.setOnClickListener(this);
    iv_guard.setOnClickListener(this);

    hourXgRank = findViewById(R.id.hourrank);
  tv_pk_rank = findViewById(R.id.tv_pk_rank);

    fast_chat_layout = findViewById(R.id.fast_chat_layout);
    fast_chat_layout.setVisibility(View.GONE);

    rankLayout = findViewById(R.id.layout_rank);
  rl_pk_rank = findViewById(R.id.rl_pk_rank);
    iv_tyrant_rank = findViewById(R.id.iv_tyrant_rank);
    iv_charm_rank = findViewById(R.id.iv_charm_rank);

    rankLayout.setOnClickListener(this);
    rl_pk_rank.setOnClickListener(this);
    iv_tyrant_rank.setOnClickListener(this);
    iv_charm_rank.setOnClickListener(this);

    root = findViewById(R.id.rr_root);
    root.post(new Runnable() {
      @Override
      public void run() {
        mScreenHeight = root.getHeight();
      }
    });
    root.setOnClickListener(this);

    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    ads_tv = findViewById(R.id.ads_tv);
    ads_tv.setText("" + city);
    open_ads_layout = findViewById(R.id.open_ads_layout);
    open_ads_check = findViewById(R.id.ads_check);
    open_ads_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (open_ads) {
          showDisAdsDialog();
        } else {
          open_ads = !open_ads;
          open_ads_check.setImageResource(R.drawable.ads_sel);
          ads_tv.setTextColor(getResources().getColor(R.color.white));
          ads_tv.setText("" + city);
        }
      }
    });
    mCameraPreviewFrameView = (CameraPreviewFrameView) findViewById(R.id.cameraPreview_surfaceView);
    beautyControlView = findViewById(R.id.faceunity_control);
    String configData = (String) SPUtils.get(MyApplication.getContext(), userid + "FURenderer", "");
    try {
      BeautyParams beautyParams = deSerialization(configData);
      if (beautyParams != null) {
        beautyControlView.setParams(beautyParams);

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    beautyControlView.init();
    qn_beauty_setting = findViewById(R.id.qn_beauty_setting);

    qnlive_ready_layout = findViewById(R.id.qnlive_ready_layout);
    svg_send = findViewById(R.id.svg_send);
    svg_send.setOnClickListener(this);
    qnlive_ready_close = findViewById(R.id.qnlive_ready_close);
    iv_study = findViewById(R.id.iv_study);
    iv_gift = findViewById(R.id.iv_gift);
    iv_gift.setOnClickListener(this);
    qnlive_edit = findViewById(R.id.qnlive_edit);

    beauty_setting_layout = findViewById(R.id.beauty_setting_layout);
    anchor_avatar = findViewById(R.id.anchor_avatar);
    anchor_avatar.setOnClickListener(this);
    Glide.with(MyApplication.getContext()).load(avatar).apply(RequestOptions.circleCropTransform()).into(anchor_avatar);
    room_name = findViewById(R.id.room_name);
    room_name.setText(nickname);
    xingguang_num = findViewById(R.id.xingguang_num);
    qn_chatpager = findViewById(R.id.qn_chatpager);
    live_top_view = findViewById(R.id.top_layout);

    gonggao_tv = findViewById(R.id.gonggao_tv);
    gonggao_iv = findViewById(R.id.gonggao_iv);
    gonggao_go = findViewById(R.id.gonggao_go);
    gonggao_go.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    gonggao_layout = findViewById(R.id.gonggao_layout);
    gonggao_layout2 = findViewById(R.id.gonggao_layout2);
    live_gg2_tv = findViewById(R.id.live_gg2_tv);
    live_golook = findViewById(R.id.live_golook);
    moreTv = findViewById(R.id.more_tv);
    user_list = findViewById(R.id.user_list);
    qn_wx = findViewById(R.id.qn_wx);
    qn_pyq = findViewById(R.id.qn_pyq);
    qn_qzone = findViewById(R.id.qn_qzone);
    qn_qzone.setOnClickListener(this);
    qn_start_live = findViewById(R.id.qn_start_live);
    live_read_avatar = findViewById(R.id.live_read_avatar);
    Glide.with(this).load(avatar).apply(RequestOptions.circleCropTransform()).into(live_read_avatar);
    live_zhuanpan_layout = findViewById(R.id.live_zhuanpan_layout);
    live_zhuanpan = findViewById(R.id.live_zhuanpan);
    live_zhuanpan_time = findViewById(R.id.live_zhuanpan_time);
    live_zhuanpan_name = findViewById(R.id.live_zhuanpan_name);
    live_zhuanpan_layout.setOnClickListener(this);
    danmu = findViewById(R.id.danmu);

    gift = findViewById(R.id.iv_task);

    inputView = findViewById(R.id.input_layout);
    sendMessage = findViewById(R.id.btn_send);
    input = findViewById(R.id.input);
    liveBottomView = findViewById(R.id.live_bottom_view);
    chat = findViewById(R.id.chat);
    live_fans = findViewById(R.id.live_fans);
    close = findViewById(R.id.qnlive_close);
    more = findViewById(R.id.more);
    live_end_layout = findViewById(R.id.live_end_layout);
    live_end_tv1 = findViewById(R.id.live_end_tv1);
    live_end_tv2 = findViewById(R.id.live_end_tv2);
    live_end_tv4 = findViewById(R.id.live_end_tv4);
    live_end_tv3 = findViewById(R.id.live_end_tv3);
    live_end_close = findViewById(R.id.live_end_close);
    live_end_avatar = findViewById(R.id.live_end_avatar);
    live_end_nick = findViewById(R.id.live_end_nick);
    live_end_id = findViewById(R.id.live_end_id);
  live_pk = findViewById(R.id.live_pk);
  mPKViewLayout = findViewById(R.id.pk_view_container);
  pkTimeLayout  = findViewById(R.id.live_pk_time_layout);
  chengfaTimeLayout  = findViewById(R.id.live_pk_chengfa_layout);
  baojiTimeLayout  = findViewById(R.id.live_pk_baoji_layout);
    pkTimer = findViewById(R.id.live_pk_time);
  chengfaTimer = findViewById(R.id.live_pk_chengfa_time);
  baojiTimer = findViewById(R.id.live_pk_baoji_time);
  pkLocalResult = findViewById(R.id.pk_local_result);
  pkRemoteResult = findViewById(R.id.pk_remote_result);
  top = findViewById(R.id.top);
  redBagLayout = findViewById(R.id.red_bag_layout);
  redBagLayout.setOnClickListener(this);
  redBagNumTv = findViewById(R.id.tv_red_bag_num);
  redBagTimeTv = findViewById(R.id.tv_red_bag_time);
  vp_lucky = findViewById(R.id.vp_lucky);
  vp_activity = findViewById(R.id.vp_activity);

    lpIv = findViewById(R.id.live_lp);
    lpIv.setOnClickListener(this);
    vp_lucky.setOnClickListener(this);
  live_pk.setOnClickListener(this);
    moreTv.setOnClickListener(this);
    qnlive_ready_close.setOnClickListener(this);
    iv_study.setOnClickListener(this);
    qn_start_live.setOnClickListener(this);
    qn_wx.setOnClickListener(this);
    qn_pyq.setOnClickListener(this);
    qn_qzone.setOnClickListener(this);
    qn_beauty_setting.setOnClickListener(this);
    gift.setOnClickListener(this);
    chat.setOnClickListener(this);
    more.setOnClickListener(this);
    sendMessage.setOnClickListener(this);
    close.setOnClickListener(this);
    live_end_close.setOnClickListener(this);
    gonggao_layout2.setOnClickListener(this);

    live_fans.setOnClickListener(this);
    qnlive_ready_layout.setOnClickListener(this);

    danmu.setOnCheckedChangeListener((compoundButton, b) -> {
      if (b) {
          input.setHint("开启大喇叭:1泡币/条");
      } else {
          input.setHint("");
      }
    });
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    user_list.setLayoutManager(linearLayoutManager);
    getResources().getColor(R.color.transparent);
    input.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().equals("")) {
          sendMessage.setBackgroundResource(R.drawable.shape_live_chat_send_bg);
          sendMessage.setEnabled(false);
        } else {
          sendMessage.setBackgroundResource(R.drawable.shape_live_chat_send_background);
          sendMessage.setEnabled(true);
        }

      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });

  endOnlinePkIv = findViewById(R.id.out_online_pk);
  endOnlinePkIv.setOnClickListener(this);

  rl_pk = findViewById(R.id.rl_pk);
  progress = findViewById(R.id.pb_pk);
  pk_seat = findViewById(R.id.pk_seat);
  rl_pk.setVisibility(View.GONE);
  pk_seat.setVisibility(View.GONE);
}

  /**
   * 播放svga动画
   */
  private void initSend() {
    SVGAParser parser = new SVGAParser(MyApplication.getContext());
    parser.decodeFromAssets("send_gift.svga", new SVGAParser.ParseCompletion() {
      @Override
      public void onError() {
        Log.e("svga_gift", "解析错误");
      }

      @Override
      public void onComplete(SVGAVideoEntity svgaVideoEntity) {

        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        if (svg_send != null) {
          svg_send.setImageDrawable(drawable);
          svg_send.startAnimation();
          svg_send.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
              svg_send.startAnimation();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int i, double v) {
            }
          });
        }
      }
    });
  }

  private void showDisAdsDialog() {
    new MaterialDialog.Builder(this)
        .content("关闭定位,直播不会被附近人看到,直播间人数可能减少,确认关闭吗?")
        .positiveText("坚决关闭")
        .positiveColor(getResources().getColor(R.color.colorPrimary))
        .negativeText("取消")
        .negativeColor(getResources().getColor(R.color.colorPrimary))
        .onPositive((dialog, which) -> {
          open_ads = !open_ads;
          open_ads_check.setImageResource(R.drawable.ads_nor);
          ads_tv.setTextColor(getResources().getColor(R.color.black3));
          ads_tv.setText("开启定位");
          dialog.dismiss();
        })
        .onNegative((dialog, which) -> {
          dialog.dismiss();
        })
        .show();
  }

  @Override
  public void getAudienceList(String roomId, String startId, String num) {
    //直播间全部用户
    showAudienceFragment(roomId,  userid,  TimGroupID, live_logid,startId,num);
  }

  public void showWebAudienceFragment(String touserId) {

    if (touserId.equals(userid)){
      //自己信息
      showAudienceFragment(touserId, userid, TimGroupID, live_logid,"0","");
    }else {

      //他人信息---》调用接口
      resquestUDatas(touserId, userid, TimGroupID);
    }
  }

}
