package com.live.paopao.live.activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.live.paopao.R;
import com.live.paopao.bean.CloseOrOpenEvent;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.ShareDialog;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.bean.LiveChatNameClickEvent;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveFansDialogFragment;
import com.live.paopao.live.fragment.LiveGuardDialogFragment;
import com.live.paopao.live.fragment.LiveMusicFragment;
import com.live.paopao.live.fragment.LivePkDialogFragment;
import com.live.paopao.live.fragment.LivePkRankFragment;
import com.live.paopao.live.fragment.LiveRankFragment;
import com.live.paopao.live.fragment.LiveRedPackeFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.LiveTurntableFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment2;
import com.live.paopao.live.fragment.ThanksDialogFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.mine.activity.StudyActivity;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import java.util.Calendar;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener,LiveRoomFragment.MsgCallBack,LiveGiftFragment.GiftCallBack,
        StreamingPreviewCallback,CameraPreviewFrameView.Listener,SurfaceTextureCallback,OnItemClickListener,
        UserPersonalInfoDialogFragment.SilenceCallBack,
        UserPersonalInfoDialogFragment.LiveMangerMessageCallBack{

    private String TimGroupID;
    private String artName;
    private LinearLayout beauty_setting_layout;
    private String chat_msg;
    private String currentGiftId;
    private String currentGiftName;
    private String currentGiftNum;
    private String currentGiftType;
    private String currentGiftUrl;
    private String currentPrice;
    private Switch danmu;
    private String eggUrl;
    private String fileName;
    private InputMethodManager imm;
    private EditText input;
    private LinearLayout inputView;
    private String isBagGift;
    private LiveRoomFragment liveRoomFragment;
    private AudioMixer mAudioMixer;
    private CameraPreviewFrameView mCameraPreviewFrameView;
    private FURenderer mFURenderer;
    private MediaStreamingManager mMediaStreamingManager;
    private String musicName;
    private String nickname;
    private String pkLevelUrl;
    private String pkid;
    private PopupWindow popupWindow;
    private ImageView qn_pyq;
    private ImageView qn_qzone;
    private TextView qn_start_live;
    private ImageView qn_wx;
    private EditText qnlive_edit;
    private String roomid;
    private String roomid1;
    private RelativeLayout root;
    private String toUId;
    private String userid;
    private String userlevel;
    private String name = "";
    private SparseArray<String> urlMap = new SparseArray<>();
    private String isPlay = "stop";
    private float num = 0.5F;
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0L;
    private String live_logid = "";
    private String pking = "0";
    private String currentAtrName = "";
    private int mRemainingNum = 0;
    private boolean isBagSend = false;

    private void resquestUDatas(final String touserId, String liveUid, String roomId){
        //根据用户id获取用户信息
        String result;
        try {
            result = DESUtrl.encryptDESWithId("touid="+touserId
                    +"&liveuid="+liveUid
                    +"&roomid="+roomId);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        HttpUtil.getUserSimpleInfo(result, new Callback<UserSimpleInfo>() {
            @Override
            public void onResponse(Call<UserSimpleInfo> call, Response<UserSimpleInfo> response) {
                if(response.body().getCode().equals("1")){
                    String hidestate=response.body().getResult().getHidestate();
                    showAudienceFragment(touserId,userid,TimGroupID,live_logid,hidestate,"");
                }else{
                    ToastUtil.show("获取对方信息失败");
                }
            }

            @Override
            public void onFailure(Call<UserSimpleInfo> call, Throwable t) {
                ToastUtil.show("获取对方信息失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_cancle:
                    showFinishDialog();
                    break;
                case R.id.iv_head:
                    showAudienceFragment(userid,userid,TimGroupID,live_logid,"0",nickname);
                    break;
                case R.id.iv_live_fans: //粉丝团
                    new LiveFansDialogFragment().show(getSupportFragmentManager(),"liveFansDialogFragment");
                    break;
                case R.id.iv_gift://礼物
                    new LiveGiftFragment(pking,TimGroupID,"1",true).show(getSupportFragmentManager(),"GiftFragment");
                    sendFastGiftMessage();
                    break;
                case R.id.live_fans://美颜
                    if (beauty_setting_layout.getVisibility() == View.VISIBLE) {
                        beauty_setting_layout.setVisibility(View.GONE);
                    } else {
                        beauty_setting_layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.chat://聊天
                    addLayoutListener();
                    break;
                case R.id.btn_send://聊天内容发送
                    chat_msg = input.getText().toString();
                    if (!chat_msg.equals("")) {
                        if(chat_msg.contains(currentAtrName)){
                            liveRoomFragment.sendMsg(danmu.isChecked(),chat_msg,currentAtrName,toUId,"","","");
                        }else{
                            liveRoomFragment.sendMsg(danmu.isChecked(),chat_msg,"",toUId,"","","");
                        }
                    }
                    input.setText("");
                    currentAtrName = "";
                    inputView.setVisibility(View.GONE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    break;
                case R.id.more://---------------------------更多
                       showPopuWindow(v);
                       break;
                case R.id.tv_exit://------------------------退出
                    if(mFURenderer!=null){
                        saveFURender();
                        mFURenderer.onSurfaceDestroyed();
                        mFURenderer=null;
                    }
                    if (mAudioMixer != null) {
                        mAudioMixer.stop();//音乐停止
                        mAudioMixer=null;
                    }

                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.stopPlayback();  // 停止播放麦克风声音
                        mMediaStreamingManager.destroy();
                        mMediaStreamingManager=null;
                    }

                    finish();

                    break;
                case R.id.iv_task://------------------------任务
                    new LiveWebRankFragment(urlMap.get(15)).show(getSupportFragmentManager(),"taskFragment");
                    break;
                case R.id.live_lp:
                    MediaStreamingManager mLivePushStream = mMediaStreamingManager;
                    if (mLivePushStream != null){
                        mLivePushStream.stopStreaming();
                        mLivePushStream.pause();
                        mLivePushStream.destroy();
                    }
                    break;
                case R.id.live_pk:
                    new LivePkDialogFragment(TimGroupID).show(getSupportFragmentManager(),"LivePkReadyDialog");
                    break;
                case R.id.qnlive_ready_layout:
                    beauty_setting_layout.setVisibility(View.GONE);
                    break;
                case R.id.pk_level:
                    new LivePkRankFragment(pkLevelUrl).show(getSupportFragmentManager(),"LivePkRankFragment");
                    break;
                case R.id.out_online_pk:
                    noticeServerEndPk(TimGroupID,pkid,"1");
                    break;
                case R.id.qnlive_ready_close:
                    if (mAudioMixer != null) {
                        mAudioMixer.stop();  // Stop music
                    }
                    if (mMediaStreamingManager != null) {
                        mMediaStreamingManager.pause(); // 暂停采集和编码
                        mMediaStreamingManager.destroy();
                    }
                    finish();
                    break;
                case R.id.qn_beauty_setting:
                    beauty_setting_layout.setVisibility(View.VISIBLE);
                    break;
                case R.id.qn_start_live:
                    if(qnlive_edit.getText().toString().trim().equals("")){
                        ToastUtil.show("直播标题不可以为空");
                    }else{
                        this.qn_start_live.setEnabled(false);
                        creatTimRoom();
                    }
                    break;
                case R.id.qn_wx:
                    revertShareIcon();
                    if (!name.equals(Wechat.NAME)) {
                        qn_wx.setImageResource(R.mipmap.live_share_wx_sel);
                        name = Wechat.NAME;
                    }
                    qn_wx.setImageResource(R.mipmap.live_share_wx_sel);
                    name = Wechat.NAME;
                    break;
                case R.id.qn_pyq:
                    revertShareIcon();
                    if (!name.equals(WechatMoments.NAME)) {
                        qn_pyq.setImageResource(R.mipmap.live_share_pyq_sel);
                        name = WechatMoments.NAME;
                    }
                    break;
                case R.id.qn_qzone:
                    revertShareIcon();
                    if (!name.equals(QZone.NAME)) {
                        qn_qzone.setImageResource(R.mipmap.live_share_qz_sel);
                        name = QZone.NAME;
                    }
                    break;
                case R.id.iv_week_rank: //-直播间 三大排行榜 --------------周榜
                    new LiveWebRankFragment2(urlMap.get(1),false,urlMap.get(11),"主播榜").show(getSupportFragmentManager(),"anchorRankFragment");
                    break;

                case R.id.iv_lang_rank://---------------------浪榜
                    new LiveWebRankFragment2(urlMap.get(2),false,urlMap.get(12),"PK榜").show(getSupportFragmentManager(),"pkRankFragment");
                    break;
                case R.id.iv_tu_rank://----------------------土豪榜
                    new LiveWebRankFragment2(urlMap.get(3),false,urlMap.get(13),"土豪榜").show(getSupportFragmentManager(),"tyrantRankFragment");
                    break;
                case R.id.iv_mei_rank://--------------------魅力榜
                    new LiveWebRankFragment2(urlMap.get(4),false,urlMap.get(14),"魅力榜").show(getSupportFragmentManager(),"charmRankFragment");
                    break;
                case R.id.iv_rank://-----------------------温榜
                    new LiveRankFragment(userid).show(getSupportFragmentManager(),"liveRankFragment");
                    break;
                case R.id.live_zhuanpan_layout://-----------幸运礼物
                    try {
                        long cTime = Calendar.getInstance().getTimeInMillis();
                        if((cTime - lastClickTime) > MIN_CLICK_DELAY_TIME){
                            lastClickTime = cTime;
                            new LiveTurntableFragment(userid,TimGroupID).show(getSupportFragmentManager(),"LiveTurntableFragment");
                        }
                    }catch (Exception e){

                    }
                    break;
                case R.id.ivShouhu:
                    new LiveGuardDialogFragment(false).show(getSupportFragmentManager(),"LiveGuardFragment");
                    break;
                case R.id.ivMonvqi:
                    Intent intent=new Intent(this, StudyActivity.class);
                    intent.putExtra("isFinish", true);
                    startActivity(intent);
                    break;
                case R.id.tvSendFastGift: //发送快速礼物
                    if(isBagSend){
                        mRemainingNum--;
                        if(mRemainingNum<=0){
                            hideFastSendGift();
                            return;
                        }
                    }
                    showFastSendView(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,isBagGift);
                    if(liveRoomFragment!=null){
                        if(isBagGift!=null&&isBagGift.equals("0")){
                            liveRoomFragment.SendGift(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,"","","");

                        }else{
                            liveRoomFragment.SendPackgeGift(currentGiftName,currentGiftUrl,currentGiftId,currentGiftNum,currentGiftType,currentPrice,"","","");
                        }
                    }
                    break;
                case R.id.ivRedPacket:
                    showRedBagList();
                    break;
            }
    }

    private void revertShareIcon() {
        qn_pyq.setImageResource(R.mipmap.live_share_pyq);
        qn_wx.setImageResource(R.mipmap.live_share_wx);
        qn_qzone.setImageResource(R.mipmap.live_share_qz);
    }

    /**
     * 显示弹框
     * @param view
     */
    private void showPopuWindow(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.live_popuwindow, null);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, 450);
        contentView.findViewById(R.id.live_camare_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (mMediaStreamingManager != null && mMediaStreamingManager.switchCamera()) {
                    mCameraPreviewFrameView.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            saveFURender();
                            mFURenderer.onSurfaceDestroyed();

                        }
                    });
                }

            }
        });
        //音乐
        contentView.findViewById(R.id.music).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new LiveMusicFragment(fileName,musicName,artName,isPlay,num).show(getSupportFragmentManager(),"LiveMusicFragment");
        });
        //耳返
        final ImageView live_ear_img = (ImageView) contentView.findViewById(R.id.live_ear_img);
        if (live_ear_isopen) {
            live_ear_img.setImageResource(R.mipmap.live_ear_open);
        } else {
            live_ear_img.setImageResource(R.mipmap.live_ear_close);
        }
        contentView.findViewById(R.id.live_ear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                if (live_ear_isopen) {
                    mMediaStreamingManager.stopPlayback();  // 停止播放麦克风声音
                    live_ear_img.setImageResource(R.mipmap.live_ear_close);
                    live_ear_isopen = false;
                } else {
                    mMediaStreamingManager.startPlayback();
                    live_ear_img.setImageResource(R.mipmap.live_ear_open);
                    live_ear_isopen = true;
                }
            }
        });
        //分享
        contentView.findViewById(R.id.live_share).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new ShareDialog(share_img, share_url, share_title, null, share_content, "", "").show(getSupportFragmentManager(), "ShareDialog");
        });
        //发红包
        contentView.findViewById(R.id.red_package).setOnClickListener(v->{
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            new LiveRedPackeFragment(userid,TimGroupID,live_logid).show(getSupportFragmentManager(),"liveRedPackeFragment");
        });
        contentView.measure(0,0);

        int[] location = new int[2];
        view.getLocationInWindow(location);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(root, Gravity.BOTTOM, 0, 0);

    }
    private boolean live_ear_isopen = false;
    private LiveCommonDialog uiDialog;
    private void showFinishDialog(){
        uiDialog = new LiveCommonDialog(this);
        uiDialog.setMessage("确定要结束直播吗?");
        uiDialog.setTitle("温馨提示");
        uiDialog.setLeftButton("取消",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                uiDialog.dismiss();
            }
        });
        uiDialog.setRightButton("确定",new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                try {
                    isClose = true;
                    closeLive("直播已结束");
                    uiDialog.dismiss();
                    new ThanksDialogFragment(live_logid,userid).show(getSupportFragmentManager(), "ThanksDialogFragment");
                }catch (Exception e){
                    finish();
                }


            }
        });
        uiDialog.show();
    }
    private boolean isClose = false;
    private String share_url = "";
    private String share_img = "";
    private String share_content = "";
    private String share_title = "";

    @Subscribe
    public void onEventMainThread(CloseOrOpenEvent event){
        if(event.getState().equals("close")){
            Log.e("QNliveActivity","close");
            beauty_setting_layout.setVisibility(View.GONE);
            inputView.setVisibility(View.GONE);
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0); //强制隐藏键盘

        }
    }

    @Subscribe
    public void onEventMainThread(LiveChatNameClickEvent event){
        if(event.getUserid()!=null&&!event.getUserid().equals(userid)){
            resquestUData(event.getUserid(),event.getHidestate(),event.getNick());
        }
    }

    @Subscribe
    public void onEventMainThread(LiveChatBean.GameMsg event){
        if(event.getGametype().equals("0")){
            if(event.getGameid().equals("1")){
                new LiveTurntableFragment(userid,roomid).show(getSupportFragmentManager(),"");
            }else{
                Log.e("QNliveActivity","roomid="+roomid1);
                new LiveActwebFragment(eggUrl).show(getSupportFragmentManager(),"LiveActwebFragment");
            }

        }else{
            if(Integer.parseInt(userlevel)>=1){
                showFinishDialog2(event.getGameid());
            }else{
                ToastUtil.show("您的级别太低,升级后即可解锁!");
            }

        }
    }



}
