package com.live.paopao.live.activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.live.paopao.R;
import com.live.paopao.adapter.PagerAdapter;
import com.live.paopao.bean.TIMLoginEvent;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.LiveRoomTopUserAdapter;
import com.live.paopao.live.bean.Box;
import com.live.paopao.live.bean.LiveActEvent;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.live.bean.LiveUserListResult;
import com.live.paopao.live.bean.Trueloveinfo;
import com.live.paopao.live.bean.Urllist;
import com.live.paopao.live.bean.UserInfo;
import com.live.paopao.live.bean.UserlistItem;
import com.live.paopao.live.fragment.LiveActwebFragment;
import com.live.paopao.live.fragment.LiveEmptyFragment;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.LivePersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.lives.bean.WelcomewordsBean;
import com.live.paopao.login.activity.LoginActivity;
import com.live.paopao.ui.WebActivity;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack,
        StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {


    private LiveEmptyFragment liveEmptyFragment;
    private LiveRoomFragment liveRoomFragment;
    private TIMConversation conversation;
    private ArrayList<Fragment> fragments;
    private ViewPager qn_chatpager;
    private TextView qn_start_live;
    private EditText qnlive_edit;
    private UserInfo info;
    private AudioMixer mAudioMixer;
    private FURenderer mFURenderer;
    private MediaStreamingManager mMediaStreamingManager;


    private PagerAdapter adapter;
    private String userid;
    private String userpwd;
    private String avatar;
    private String roomid;
    private String nickname;
    private String toUId;
    private LiveCommonDialog uiDialog;
    private String TimGroupID;
    private String roomid1;
    private LiveRoomTopUserAdapter userListAdapter;
    private RecyclerView user_list;
    private TextView moreTv;
    private String mLiveLevel;
    private List<UserlistItem> mDatas;
    private LivePersenter livePersenter;
    private String url;
    private String eggUrl;
    private ImageView pkLevel;
    private String pkLevelIcon, pkLevelUrl;
    private TextView tv_rank, tv_pk_rank, hourXgRank;
    private TextView tv_storm_title, tv_storm_content, tv_rate_title, tv_rate_content;
    private boolean isClose = false;
    private SparseArray<String> urlMap = new SparseArray<>();
    private String userlevel;
    private TextView view_rate;
    private View rate;
    private View view_background, rate_background;
    private String anchorTask_url;

    /*我方是否推流成功标记*/
    private boolean isPushStream = false;

    private String live_logid = "";


    @Subscribe
    public void onEventMainThread(LiveActEvent event) {
        if (event.getActUrl() != null && !event.getActUrl().equals("")) {
            if (event.getActUrl().equals("AnchorTask")) {
                if (anchorTask_url != null) {
                    new LiveActwebFragment(anchorTask_url).show(getSupportFragmentManager(), "LiveActwebFragment");
                }
                return;
            }
            new LiveActwebFragment(event.getActUrl()).show(getSupportFragmentManager(), "LiveActwebFragment");
        }
    }

    @Subscribe
    public void onEventMainThread(TIMLoginEvent event) {
        closeLive2();
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.pause();
        }
        if (mFURenderer != null) {
            saveFURender();
            mFURenderer.onSurfaceDestroyed();
            mFURenderer = null;
        }
        if (mAudioMixer != null) {
            mAudioMixer.stop();
            mAudioMixer = null;
        }
        if (mMediaStreamingManager != null) {
            mMediaStreamingManager.stopPlayback();
            mMediaStreamingManager.destroy();
            mMediaStreamingManager = null;
        }
        ToastUtil.show("" + event.getMsg());
        AppManager.getInstance().finishAllActivity();
        Intent intent = new Intent(QNLiveActivity.this, LoginActivity.class);
        intent.putExtra("RemoteLogin", "1");
        startActivity(intent);
        finish();
    }

    private void showFinishDialog2(String gameId) {
        uiDialog = new LiveCommonDialog(this);
        uiDialog.setMessage("跳转游戏需关闭直播间");
        uiDialog.setTitle("温馨提示");
        uiDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiDialog.dismiss();
            }
        });
        uiDialog.setRightButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    isClose = true;
                    closeLive("直播已结束");
                    uiDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(QNLiveActivity.this, WebActivity.class);
                    intent.putExtra("WebTitle", "home_game");
                    intent.putExtra("WebURL", "");
                    intent.putExtra("GameID", gameId);
                    startActivity(intent);
                    QNLiveActivity.this.finish();
                } catch (Exception e) {
                    QNLiveActivity.this.finish();
                }
            }
        });
        uiDialog.show();
    }


    private UserPersonalInfoDialogFragment fragment;
    private String currentAtrName = "";
    private EditText input;

    public void resquestUData(String otherUid, String levelArray, String nicnanme) {
        showAudienceFragment(otherUid, userid, TimGroupID, live_logid, levelArray, nicnanme);
    }

    public void showAudienceFragment(String apath, String anchorId, String tgroupId, String livelogid, String talknicename, String talkheadsmall) {
        try {
            fragment = new UserPersonalInfoDialogFragment(apath, anchorId, TimGroupID, livelogid, talknicename, info);
            fragment.show(getSupportFragmentManager(), "LiveAudienceFragment");
            fragment.setCallBackValue(name -> {
                addLayoutListener();
                currentAtrName = "@ " + name;
                input.setText("@ " + name);
                toUId = apath;
                return null;
            });
            fragment.setSilenceCallBack(this);
            fragment.setLiveMangerCallBack(this);
        } catch (Exception e) {

        }
    }


    private void creatTimRoom() {
        if (roomid.equals("")) {
            livePersenter.createTimRoom(userid + "的直播群", "AVChatRoom", new ArrayList<>(), new TIMValueCallBack<String>() {
                @Override
                public void onError(int i, String s) {
                    ToastUtil.show("创建聊天室失败，请重试！" + s);
                    qn_start_live.setEnabled(true);
                }

                @Override
                public void onSuccess(String s) {
                    TimGroupID = s.toString();
                    roomid = s.toString();

                    try {
                        roomid1 = URLEncoder.encode(roomid, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    eggUrl = url + "?userid=" + userid + "&userpwd=" + userpwd + "&liveuid=" + userid + "&roomid=" + roomid1;
                    conversation = TIMManager.getInstance().getConversation(
                            TIMConversationType.Group,
                            TimGroupID);
                    if (isPushStream) {
                        requestLiveRoom(TimGroupID, qnlive_edit.getText().toString().trim());
                    } else {
                        qn_start_live.setEnabled(true);
                        ToastUtil.show("推流失败，请重试!");
                    }
                }
            });
        } else {
            TimGroupID = roomid;

            conversation = TIMManager.getInstance().getConversation(
                    TIMConversationType.Group,
                    TimGroupID);
            if (isPushStream) {
                requestLiveRoom(TimGroupID, qnlive_edit.getText().toString().trim());
            } else {
                qn_start_live.setEnabled(true);
                ToastUtil.show("推流失败，请重试!");
            }
        }
    }


    private void setLiveChat(List<WelcomewordsBean> welcomewordsBeanlist) {
        liveRoomFragment = LiveRoomFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("part", "1");
        bundle.putString("groupID", TimGroupID);
        bundle.putString("AnchorID", userid);
        bundle.putString("isGuard", "0");
        bundle.putString("ismanage", "0");
        bundle.putString("Anchor_Avatar", avatar);
        bundle.putString("livelogid", live_logid);
        bundle.putString("AnchorNick", nickname);
        bundle.putString("mLiveLevel", mLiveLevel);
        bundle.putString("iscompany", "");
        bundle.putString("hideState", "");
        bundle.putString("followmsg", "");
        bundle.putString("automsg", "");
        bundle.putString("guardlevel", "");
        bundle.putString("isopenfreegift", "0");
        bundle.putString("freegifttime", "180");
        liveRoomFragment.setArguments(bundle);
        liveEmptyFragment = new LiveEmptyFragment();
        fragments = new ArrayList<>();
        fragments.add(liveEmptyFragment);
        fragments.add(liveRoomFragment);
        adapter = new PagerAdapter(getSupportFragmentManager(), fragments);
        qn_chatpager.setAdapter(adapter);
        qn_chatpager.setCurrentItem(1);
        /*欢迎消息*/
        if (liveRoomFragment != null) {
            liveRoomFragment.setWelcomeMsgList(welcomewordsBeanlist);
        }

    }


    public void getUserList() {
        String _s = null;
        try {
            _s = "liveuid=" + userid + "&roomid=" + TimGroupID + "&livelogid=" + live_logid;
            _s = DESUtrl.encryptDESWithId(_s);
        } catch (Exception e) {
            e.printStackTrace();
            _s = null;
        }

        HttpUtil.getUserList(_s, new retrofit2.Callback<LiveUserListInfoWithOther>() {

            private String liveState;
            private String userlevel;
            private String livelevel;

            @Override
            public void onResponse(Call<LiveUserListInfoWithOther> call, Response<LiveUserListInfoWithOther> response) {
                try {
                    if (response.body() == null || response.body().getRescode() == null) {
                        return;
                    }

                    LiveUserListResult result = response.body().getResult();

                    if (response.body().getRescode().equals("1")) {


                        liveState = response.body().getResult().getLivestate();
                        if (liveState.equals("0")) {
                            closeLive("推流已断开，直播间即将关闭");
                        }

                        Urllist urlList = response.body().getResult().getUrllist();

                        urlMap.put(1, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchorlist(), userid));
                        urlMap.put(2, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPklist(), userid));
                        urlMap.put(3, UrlUtils.INSTANCE.addParaWithUrl(urlList.getNouveauricheurl(), userid));
                        urlMap.put(4, UrlUtils.INSTANCE.addParaWithUrl(urlList.getCharmlist(), userid));
                        urlMap.put(5, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPasslist(), userid));
                        urlMap.put(6, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPrismstone(), userid));
                        urlMap.put(7, UrlUtils.INSTANCE.addParaWithUrl(urlList.getDaytask(), userid));
                        urlMap.put(8, UrlUtils.INSTANCE.addParaWithUrl(urlList.getRechargeone(), userid));
                        urlMap.put(9, UrlUtils.INSTANCE.addParaWithUrl2(urlList.getOpenguard(), userid, ""));
                        urlMap.put(10, UrlUtils.INSTANCE.addParaWithUrl(urlList.getDayrecharge(), userid));
                        urlMap.put(15, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchortask(), userid));
                        urlMap.put(11, UrlUtils.INSTANCE.addParaWithUrl(urlList.getAnchorrule(), userid));
                        urlMap.put(12, UrlUtils.INSTANCE.addParaWithUrl(urlList.getPkrule(), userid));
                        urlMap.put(13, UrlUtils.INSTANCE.addParaWithUrl(urlList.getTycoonrule(), userid));
                        urlMap.put(14, UrlUtils.INSTANCE.addParaWithUrl(urlList.getCharmrule(), userid));

                        pkLevelIcon = response.body().getResult().getLiveinfo().getPklevel();
                        pkLevelUrl = response.body().getResult().getLiveinfo().getPkrankurl();
                        if (pkLevelIcon != null && !pkLevelIcon.equals("")) {
                            pkLevel.setVisibility(View.VISIBLE);
                            ImgLoader.display(pkLevelIcon, pkLevel);
                        }
                        liveState = response.body().getResult().getLivestate();
                        userlevel = response.body().getResult().getUserlevel();
                        livelevel = response.body().getResult().getLivelevel();

                        if (liveRoomFragment != null) {
                            liveRoomFragment.setUserLevelData(userlevel, livelevel);
                        }

                        mDatas = response.body().getResult().getUserlist();

                        if (response.body().getResult().getLiveanchorrank().getDayrank() == 0) {
                            hourXgRank.setText("未上榜");
                        } else {
                            hourXgRank.setText("第" + response.body().getResult().getLiveanchorrank().getDayrank());
                        }


                        if (response.body().getResult().getPkrank().getDayrank() == 0) {
                            tv_pk_rank.setText("未上榜");
                        } else {
                            tv_pk_rank.setText("第" + response.body().getResult().getPkrank().getDayrank());
                        }

                        Trueloveinfo trueloveInfo = result.getTrueloveinfo();

                        tv_storm_title.setText(trueloveInfo.getLevel() + "/" + trueloveInfo.getTotallevel() + "关");
                        tv_storm_content.setText("收集" + trueloveInfo.getTotalcount() + "个" + trueloveInfo.getGiftname());

                        if (trueloveInfo.getGiftcount().equals("0")) {
                            view_rate.setVisibility(View.GONE);
                        } else {
                            view_rate.setVisibility(View.VISIBLE);
                            int backWidth = view_background.getMeasuredWidth();
                            ViewGroup.LayoutParams layoutParam = view_rate.getLayoutParams();
                            float divide = (float) Integer.parseInt(trueloveInfo.getGiftcount()) / Integer.parseInt(trueloveInfo.getTotalcount());
                            layoutParam.width = (int) (backWidth * divide);
                            view_rate.setLayoutParams(layoutParam);//使设置好的布局参数应用到控件
                        }

                        tv_rank.setText("第" + trueloveInfo.getDayrank() + "名");

                        Box box = result.getBox();
                        tv_rate_title.setText(box.getLefttxt());
                        tv_rate_content.setText(box.getText1() + box.getText2());

                        if (box.getProcess().equals("0")) {
                            rate.setVisibility(View.GONE);
                        } else {
                            rate.setVisibility(View.VISIBLE);
                            int backWidth1 = rate_background.getMeasuredWidth();
                            ViewGroup.LayoutParams layoutParam1 = rate.getLayoutParams();
                            float divide1 = Float.parseFloat(box.getProcess());
                            layoutParam1.width = (int) (backWidth1 * divide1);
                            rate.setLayoutParams(layoutParam1);

                        }


                        response.body().getResult().getComperescore();

                        String count = response.body().getResult().getUsercount();
                        if (TextUtils.isEmpty(count)) {
                            count = "0";
                        }
                        moreTv.setText(count);


                        if (userListAdapter == null) {
                            userListAdapter = new LiveRoomTopUserAdapter(R.layout.item_live_room_user, mDatas);
                            userListAdapter.setOnItemClickListener(QNLiveActivity.this);
                            user_list.setAdapter(userListAdapter);
                        } else {
                            userListAdapter.getData().clear();
                            userListAdapter.addData(mDatas);
                        }
                        userListAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LiveUserListInfoWithOther> call, Throwable t) {
                ToastUtil.show("网络环境差,可能会影响直播质量");
            }
        });
    }


}
