package com.live.paopao.live.activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.AllRoomFlyBean;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.live.widget.LiveCommonDialog;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import com.qiniu.pili.droid.streaming.microphone.AudioMixer;
import com.zhy.http.okhttp.utils.L;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 七牛推流
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack, StreamingPreviewCallback, CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {
    private MediaStreamingManager mMediaStreamingManager;
    private AudioMixer mAudioMixer;
    private InputMethodManager imm;
    private String share_url = "", share_img = "", share_content = "", share_title = "";
    private RelativeLayout root;

    private String userid, nickname, avatar, TimGroupID;
    private boolean isClose = false;
    private ImageView live_end_avatar;
    private TextView live_end_nick, live_end_id, live_end_tv1, live_end_tv2, live_end_tv3, live_end_tv4, live_gg2_tv;
    private RelativeLayout live_end_layout, live_zhuanpan_layout, gonggao_layout2;
    private int time = 0;
    private TextView live_zhuanpan_name;
    private String mHour, mMinute, mSecond;
    private String this_lotterytype = "1";
    private boolean isShowZP = false;
    private String live_logid = "";
    private boolean isFlyMsg = false;
    private ConcurrentLinkedQueue<LiveChatBean.GameMsg> mFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private LiveRoomFragment liveRoomFragment;
    private LinearLayout gonggao_layout;
    private ImageView gonggao_iv;
    private TextView gonggao_tv, gonggao_go, xingguang_num;
    private int widthPixels;
    private boolean showAllRoomMsg = false;
    private ConcurrentLinkedQueue<AllRoomFlyBean> mAllRoomFlyMsgQueue = new ConcurrentLinkedQueue<>();
    private SVGAImageView svg_send;// 快速连送按钮
    private int fastSendTimeNum = 0;// 连击剩余时间
    private String currentGiftName, currentGiftUrl, currentGiftId, currentGiftNum, currentGiftType, currentPrice, isBagGift;// 送礼信息
    private int mTotalGiftNum = 0, mRemainingNum = 0;
    private boolean isBagSend = false;// 是否是背包礼物
    private LiveCommonDialog uiDialog;//发送结束消息的框

    private void closeLive(final String mtype) {
        // 关闭直播
        String string = null;
        try {
            string = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&livelogid=" + live_logid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtil.closeLive(string, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    isClose = true;
                    if (uiDialog!=null && uiDialog.isShowing()){
                        uiDialog.dismiss();
                    }
                    if (null != response.body()) {
                        if (null != response.body().getRescode()) {
                            if (response.body().getRescode().equals("1")) {
                                // 移除群监听
                                liveRoomFragment.removeTIMListener();
                                // 显示主播头像昵称ID
                                Glide.with(QNLiveActivity.this).load(avatar).apply(RequestOptions.circleCropTransform()).into(live_end_avatar);
                                live_end_nick.setText(nickname + "");
                                live_end_id.setText("ID:" + userid);
                                ToastUtil.show(mtype);
                                if (handler != null) {
                                    handler.removeCallbacksAndMessages(null);
                                    handler = null;
                                }
                                if (mAudioMixer != null) {
                                    mAudioMixer.stop();
                                }
                                int len = Integer.parseInt(response.body().getLivelength());
                                int hour = len / 60 / 60;
                                if (hour < 10) {
                                    mHour = "0" + hour;
                                } else {
                                    mHour = hour + "";
                                }
                                int minute = (len - (hour * 3600)) / 60;
                                if (minute < 10) {
                                    mMinute = "0" + minute;
                                } else {
                                    mMinute = minute + "";
                                }
                                int second = (len - hour * 60 * 60) % 60;
                                if (second < 10) {
                                    mSecond = "0" + second;
                                } else {
                                    mSecond = second + "";
                                }
                                live_end_tv1.setText(mHour + ":" + mMinute + ":" + mSecond);
                                live_end_tv2.setText(response.body().getUsercount() + "人");
                                live_end_tv3.setText(response.body().getScore() + "");
                                live_end_tv4.setText(response.body().getNewfanscount() + "人");
                                if (mMediaStreamingManager != null) {
                                    mMediaStreamingManager.pause();
                                    mMediaStreamingManager = null;
                                }
                            } else {
                                ToastUtil.show("服务器开了个小差,请重试");
                            }
                        } else {
                            ToastUtil.show("服务器开了个小差,请重试");
                        }
                    } else {
                        ToastUtil.show("服务器开了个小差,请重试");
                    }
                } catch (Exception e) {
                } finally {
                    live_end_layout.setVisibility(View.VISIBLE);
                    getGiftList();// 获取礼物列表
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("服务器开了个小差,请重试");
                live_end_layout.setVisibility(View.VISIBLE);
                getGiftList();// 获取礼物列表
                isClose = false;
                if (uiDialog!=null && uiDialog.isShowing()){
                    uiDialog.dismiss();
                }
            }
        });
    }

    private void closeLive2() {
        // 关闭直播
        String string = null;
        try {
            string = DESUtrl.encryptDESWithId("roomid=" + TimGroupID + "&livelogid=" + live_logid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        HttpUtil.closeLive(string, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }

    /**
     * 网络是否连接
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetInfo != null
                && activeNetInfo.isConnectedOrConnecting();
    }

    /**
     * 判断外网是否连接
     */
    public static boolean isOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            Process ipProcess = runtime.exec("ping -c 3 www.baidu.com");// ping网址3次
            // ping的状态
            int status = ipProcess.waitFor();
            if (status == 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void startStreamingInternal() {
        new Thread(() -> {
            if (mMediaStreamingManager != null) {
                handler.sendEmptyMessage(10);
                handler.sendEmptyMessageDelayed(11, 120000);
            }
        }).start();
    }

    // 分享
    private void showShare(String name) {
        OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();
        if (name != null) {
            oks.setPlatform(name);
        }
        // title标题
        oks.setTitle(share_title);
        // titleUrl是标题的网络链接
        oks.setTitleUrl(share_url);
        // text是分享文本
        oks.setText(share_content);
        // 图片地址和链接
        oks.setImageUrl(share_img + "");
        oks.setUrl(share_url + "");
        // comment是对这条分享的评论
        oks.setComment("");
        // site是分享此内容的网站名称
        oks.setSite(getString(R.string.app_name));
        // siteUrl是分享此内容的网站地址
        oks.setSiteUrl(share_url + "");

        // 分享结果回调
        oks.setCallback(new PlatformActionListener() {

            @Override
            public void onError(Platform arg0, int arg1, Throwable arg2) {
            }

            @Override
            public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
                ToastUtil.show("分享成功,请开启直播");
            }

            @Override
            public void onCancel(Platform arg0, int arg1) {
            }
        });
        // 启动分享GUI
        oks.show(this);
    }

    /**
     * 添加监听
     */
    public void addLayoutListener() {
        root.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        L.e("onGlobalLayout-----添加onGlobalLayout--->");
    }

    /**
     * 移除监听系统键盘弹出
     */
    public void removeLayoutListener() {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }

    /**
     * 发普通飞屏信息
     */
    @Override
    public void SendFlyMsg(final String mtype) {
        if (!isFlyMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isFlyMsg = true;
                    gonggao_layout.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.harem_shape3));
                    ImgLoader.display(R.mipmap.icon_live_gg, gonggao_iv);
                    gonggao_layout.setVisibility(View.VISIBLE);
                    gonggao_layout.setFocusable(true);
                    gonggao_go.setVisibility(View.GONE);
                    gonggao_tv.setText(mtype);
                    gonggao_tv.setFocusable(true);
                    gonggao_tv.setSelected(true);

                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 3500, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout.setVisibility(View.INVISIBLE);
                        }
                    }, gonggao_layout);
                    mInAndOutAnim.startAnim();
                    handler.sendEmptyMessageDelayed(2, 4700);
                }
            });
        } else {
            LiveChatBean.GameMsg msg = new LiveChatBean.GameMsg(mtype, "", "", "");
            mFlyMsgQueue.offer(msg);
        }
    }

    private void nextFlyMsg() {
        isFlyMsg = false;
        LiveChatBean.GameMsg msg = mFlyMsgQueue.poll();
        if (msg != null) {
            if (msg.getGameid().equals("")) {
                SendFlyMsg(msg.getMsg());
            } else {
                SendFlyMsg1(msg);
            }
        }
    }

    /**
     * 飞屏通知(所有直播间)
     */
    @Override
    public void SendAllRoomFlyMsg(final String info, final String sid, final String sname, final String gname, final String gurl) {
        if (!showAllRoomMsg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setText(info);
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);

                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            nextAllFlyMsg();
                        }
                    }, gonggao_layout2);
                    mInAndOutAnim.startAnim();
                }
            });
        } else {
            mAllRoomFlyMsgQueue.offer(new AllRoomFlyBean(info, sid, sname));
        }
    }

    private void nextAllFlyMsg() {
        final AllRoomFlyBean bean = mAllRoomFlyMsgQueue.poll();
        if (bean != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showAllRoomMsg = true;
                    gonggao_layout2.setVisibility(View.VISIBLE);
                    gonggao_layout2.setFocusable(true);
                    live_gg2_tv.setText(bean.getMsg());
                    live_gg2_tv.setFocusable(true);
                    live_gg2_tv.setSelected(true);

                    MoveInAndOutAnim mInAndOutAnim = new MoveInAndOutAnim(500, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            gonggao_layout2.setVisibility(View.INVISIBLE);
                            nextAllFlyMsg();
                        }
                    }, gonggao_layout2);
                    mInAndOutAnim.startAnim();
                }
            });
        } else {
            showAllRoomMsg = false;
        }
    }

    /**
     * 显示转盘
     */
    @Override
    public void showZhuanPan(String type, String timess, String giftname, String lotterybei) {
        if (!isShowZP) {
            if (type.equals("2")) {
                time = Integer.parseInt(timess);
                live_zhuanpan_layout.setVisibility(View.VISIBLE);
                live_zhuanpan_name.setText(giftname + "x" + lotterybei);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
                this_lotterytype = type;
            } else {
                if (!this_lotterytype.equals("2")) {
                    time = Integer.parseInt(timess);
                    live_zhuanpan_layout.setVisibility(View.VISIBLE);
                    live_zhuanpan_name.setText(giftname + "x" + lotterybei);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 1000);
                    this_lotterytype = type;
                }
            }
        }
        isShowZP = true;
    }

    /**
     * 显示星光
     */
    @Override
    public void showXingGuang(final String xingguang) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tm = Integer.parseInt(xingguang);
                String str = "";
                if (tm < 10000) {
                    str = xingguang + "";
                } else {
                    float xg = (float) tm / (float) 10000;
                    float xg1 = Math.round(xg * 10) / (float) (10);
                    str = xg1 + "万";
                }
                if (xingguang_num != null) {
                    xingguang_num.setText(str);
                }
            }
        });
    }

    // 送普通礼物
    @Override
    public void SendGift(String mgiftname, String mgifturl, String mgiftid, String mgiftcount, String mgiftdiamond, String giftcodename) {
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            // 发送消息,普通礼物
            liveRoomFragment.SendGift(mgiftname, mgifturl, mgiftid, mgiftcount, mgiftdiamond, giftcodename, "", "", "");
        }
        isBagSend = false;
        showFastSendView(mgiftname, mgifturl, mgiftid, mgiftcount, mgiftdiamond, giftcodename, "0");
    }

    // 送背包礼物
    @Override
    public void SendPackegGift(String mgiftname, String mgifturl, String mgiftid, int mgiftcount, String mgiftdiamond, String giftcodename, int remains) {
        mTotalGiftNum = 0;
        if (liveRoomFragment != null) {
            // 发送消息，背包礼物
            liveRoomFragment.SendPackgeGift(mgiftname, mgifturl, mgiftid, mgiftcount + "", mgiftdiamond, giftcodename, "", "", "");
        }
        isBagSend = true;
        mRemainingNum = remains;
        showFastSendView(mgiftname, mgifturl, mgiftid, mgiftcount + "", mgiftdiamond, giftcodename, "1");
    }

    /**
     * 发送禁言信息
     */
    @Override
    public void setSilence(String innerRoomId, String type, String userid) {
        if (liveRoomFragment != null) {
            liveRoomFragment.sendAudienceSilenceMSG(innerRoomId, type, userid);
        }
    }

    @Override
    public void hideFastSendGift() {
        fastSendTimeNum = 0;
        svg_send.setVisibility(View.GONE);
    }

    /**
     * 显示快速赠送控件
     */
    public void showFastSendView(String gname, String gurl, String gid, String gcount, String gdiamond, String gcodename, String isbag) {
        handler.removeMessages(7);
        fastSendTimeNum = 30;
        svg_send.setVisibility(View.VISIBLE);
        initSend();
        handler.sendEmptyMessageDelayed(7, 100);
        currentGiftName = gname;
        currentGiftUrl = gurl;
        currentGiftId = gid;
        currentGiftNum = gcount;
        currentGiftType = gdiamond;
        currentPrice = gcodename;
        isBagGift = isbag;
    }

    /**
     * 快速连赠
     */
    public void sendFastGiftMessage() {
        if (fastSendTimeNum > 0 && mTotalGiftNum > 1) {
            svg_send.setVisibility(View.GONE);
            handler.removeMessages(7);
            liveRoomFragment.SendFastGift(currentGiftName, currentGiftUrl, currentGiftId, (mTotalGiftNum * Integer.parseInt(currentGiftNum)) + "", "", "", "", "", "");
            mTotalGiftNum = 1;
            fastSendTimeNum = 0;
        }
    }
}
