/*
 * Shows another user's profile card inside a live room as a dialog pinned to the bottom of a
 * full-window overlay. Depending on roles, the viewer can follow, chat, report, make the user a
 * manager, mute them or kick them out. onCreateDialog takes the target ids from the constructor or
 * the saved Bundle, picks a layout by hideState and binds views in initView. It then starts two
 * encrypted HTTP requests, one for profile and role data and one for follow state. Their callbacks
 * set fields such as type, isSilence and isManager that later click handlers read, so the admin
 * and mute buttons depend on the profile response having arrived. Role and mute changes are
 * reported to the host through callback interfaces, and manager changes are also pushed into the
 * IM group member role on a background thread.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.friend.activity.ConsumerDetailsActivity;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.interfaces.GitHubService;
import com.live.paopao.live.bean.CloseEvent;
import com.live.paopao.live.bean.IsFollowBean;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.ui.AnimUtil;
import com.live.paopao.mine.activity.ReportActivity;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.RoundedRectProgressBar;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.text.NumberFormat;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveAudienceFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Id of the user whose card is shown; sent as touid or touserid in every request and compared
     * with liveId to tell whether the target is the anchor.
     */
    private String touserId;
    /**
     * Anchor's user id; compared with the signed-in userId to decide whether the viewer owns the
     * room.
     */
    private String liveId;
    /**
     * Room id, sent with room requests and also passed as the IM group id when the target's member
     * role is changed.
     */
    private String roomId;
    private String live_logid;
    /**
     * Signed-in user's id, read from SPUtils in onCreateDialog.
     */
    private String userId;
    private String userpwd,isCompany;
    private String isManager;
    /**
     * Viewer's own manager flag from the profile response; stays empty until that response
     * arrives.
     */
    private String selfRole = "";
    private TextView admin,silence, getOut, out;
    /**
     * "0" when the target is not a manager and "1" when it is; null until the profile response
     * sets it, and the admin click returns early while it is null.
     */
    private String type;
    private RelativeLayout root;
    private ImageView close, level_1, level_2;
    private RelativeLayout level_1_layout, level_2_layout, level1_negative, level2_negative, container;
    private RoundedRectProgressBar level1_ProgressBar, level2_ProgressBar;
    private TextView chat, follow;
    private ImageView avatarIv,iscompany;
    private TextView nickTv, ageTv;
    private ImageView genderTv;
    private LinearLayout genderLayout;
    private CallBackValue callBackValue;
    /**
     * "1" when the profile response reports the target as muted; sent as the type parameter of the
     * mute request and flipped only after the server accepts it.
     */
    private String isSilence = "0";
    private String isFollow;
    private Dialog dialog;
    private View line1;

    /**
     * "1" selects the mystery layout and hides profile details; it must be set by the constructor
     * or restored state before onCreateDialog runs, since it is dereferenced there.
     */
    private String hideState;
    private LinearLayout settingLayout;
    private SilenceCallBack callBack;
    private LiveMangerMessageCallBack liveMangerCallBack;

    private String avatar;
    private String level;
    private String nick;
    private String gender;
    private String age,liveLevel;
    private TextView livelever_paydiff,userlever_paydiff;

    /**
     * Used when the system recreates the fragment; the ids then come back from the Bundle written
     * by onSaveInstanceState.
     */
    public LiveAudienceFragment() {
    }

    public LiveAudienceFragment(String touserId, String liveId, String roomId, String live_logid, String hideState) {
        this.touserId = touserId;
        this.liveId = liveId;
        this.roomId = roomId;
        this.live_logid = live_logid;
        this.hideState = hideState;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation through the no-arg constructor the id fields are null, so they are
        // reloaded here before anything reads them.
        if (savedInstanceState != null) {
            touserId = savedInstanceState.getString("touserId");
            liveId = savedInstanceState.getString("liveId");
            roomId = savedInstanceState.getString("roomId");
            live_logid = savedInstanceState.getString("live_logid");
            hideState = savedInstanceState.getString("hideState");
        }

        dialog = new Dialog(getActivity(), R.style.dialog_gift);

        // The layout is chosen once from this hideState. A different hideState in the profile
        // response later only toggles views inside whichever layout was loaded.
        if (hideState.equals("1")) {
            dialog.setContentView(R.layout.fragment_mystery);
        } else {
            dialog.setContentView(R.layout.fragment_audience);
        }

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();

        // Full-window size plus bottom gravity makes the root view fill the screen, so a tap
        // outside the card lands on root and dismisses the dialog.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(lp);

        // Only u_id is read below; it is compared with liveId to detect that the viewer is the
        // anchor.
        userId = (String)SPUtils.get(getActivity(), "u_id", "");
        userpwd = (String)SPUtils.get(getActivity(), "u_pwd", "");

        // initView must run first because both network callbacks, including the follow check
        // started next, write into views it binds.
        initView();

        getIsFollowUser();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the five ids so that onCreateDialog can rebuild the same card after the fragment
        // is recreated.
        outState.putString("touserId", touserId);
        outState.putString("liveId", liveId);
        outState.putString("roomId", roomId);
        outState.putString("live_logid", live_logid);
        outState.putString("hideState", hideState);
    }

    /**
     * Fetches the target's profile and both sides' roles, then sets visibility of the management
     * row, labels, level images, progress bars, gender badge and the type and isSilence state used
     * by the click handlers.
     */
    private void resquestUData() {
        String data = null;
        try {
            // If encryption throws, data stays null and the request is still sent with that null.
            data =  DESUtrl.encryptDESWithId("touid=" + touserId+"&liveuid="+liveId+"&roomid="+roomId+"&livelogid="+live_logid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUserSimpleInfo(data, new Callback<UserSimpleInfo>() {
            @Override
            public void onResponse(Call<UserSimpleInfo> call, Response<UserSimpleInfo> response) {
                // Any null body, missing field or non-numeric level string throws inside this try
                // and is swallowed, so every view update after the failing line is skipped.
                try {
                    if (response.body().getCode().equals("1")) {

                        hideState = response.body().getResult().getHidestate();
                        isCompany = response.body().getResult().getIscompany();
                        // A hidden or company profile hides settings, gender and follow; the
                        // company badge shows only for a company profile that is not also hidden.
                        if (hideState.equals("1") || isCompany.equals("1")) {
                            settingLayout.setVisibility(View.GONE);
                            genderLayout.setVisibility(View.GONE);
                            follow.setVisibility(View.GONE);
                            if (isCompany.equals("1") && !hideState.equals("1")){
                                iscompany.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // The anchor viewing anyone gets the management row with the admin
                            // button.
                            if (liveId.equals(userId)) {
                                settingLayout.setVisibility(View.VISIBLE);
                                admin.setVisibility(View.VISIBLE);
                            } else {
                                // A non-anchor viewer who is a manager may act only on plain
                                // audience members. Targets that are managers, or the anchor, get
                                // the whole row hidden. Other targets get mute but not admin.
                                if (response.body().getResult().getSelfismanage().equals("1")) {
                                    isManager = response.body().getResult().getIsmanage();
                                    if (isManager.equals("1") || touserId.equals(liveId)) {
                                        settingLayout.setVisibility(View.GONE);
                                        admin.setVisibility(View.GONE);
                                        line1.setVisibility(View.GONE);
                                        silence.setVisibility(View.GONE);
                                        getOut.setVisibility(View.GONE);
                                    } else {
                                        settingLayout.setVisibility(View.VISIBLE);
                                        admin.setVisibility(View.GONE);
                                        silence.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    settingLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Sets both the button label and isSilence from the server, so the first
                        // mute request sends the state the server reported.
                        if (response.body().getResult().getIsforbidmsg().equals("1")) {
                            silence.setText("取消禁言");
                            isSilence = "1";
                        } else {
                            silence.setText("禁言");
                            isSilence = "0";
                        }
                        Log.e("UserSimpleInfo", response.body().toString());
                        avatar = response.body().getResult().getAvatar();
                        Log.e("LiveAudienceFragment","avatar="+avatar);
                        level = response.body().getResult().getUserlevelimg();
                        nick = response.body().getResult().getNickname();
                        isManager = response.body().getResult().getIsmanage();
                        selfRole = response.body().getResult().getSelfismanage();
                        gender = response.body().getResult().getGender();
                        age = response.body().getResult().getAge();
                        liveLevel = response.body().getResult().getLivelevelimg();

                        // An empty live-level image hides the whole live-level row.
                        if (!liveLevel.equals("")) {
                            level_2.setVisibility(View.VISIBLE);
                            ImgLoader.display(liveLevel,level_2);
                            level_2_layout.setVisibility(View.VISIBLE);
                        } else {
                            level_2_layout.setVisibility(View.GONE);
                        }

                        ImgLoader.displayCircle(avatar, avatarIv);
                        ImgLoader.display(level, level_1);

                        // An empty userlevelpay leaves the user-level bar and diamond text at
                        // their layout defaults.
                        if (!response.body().getResult().getUserlevelpay().equals("")) {
                            int userlevel = Integer.parseInt(response.body().getResult().getUserlevelpay());
                            int paydiff = Integer.parseInt(response.body().getResult().getNextuserlevelpaydiff());
                            int n = 0;
                            // Skipping the division when userlevel is 0 keeps n at 0 and avoids a
                            // 0/0 NaN when paydiff is also 0.
                            if (userlevel != 0){
                                NumberFormat formatter = NumberFormat.getInstance();
                                formatter.setMaximumFractionDigits(2);
                                float percent = (float)userlevel / (paydiff + userlevel);
                                // Percent of the way to the next level. For userlevel 1 and
                                // paydiff 2, percent is 0.3333; times 100 gives 33.333, which is
                                // formatted to at most two fraction digits as "33.33", parsed back
                                // and rounded up to 34. For userlevel 300 and paydiff 100 the
                                // result is exactly 75.
                                n = (int)Math.ceil(Float.parseFloat(formatter.format(percent * 100)));
                            }
                            level1_ProgressBar.setProgress(n);
                            // Shows the amount still needed for the next user level.
                            userlever_paydiff.setText(paydiff+"钻石");
                        }

                        // Same progress calculation for the live level, using star values. When
                        // the star value is empty the live-level row is hidden, even if its image
                        // was shown above.
                        if (!response.body().getResult().getLivelevelstar().equals("")) {
                            int livelevel = Integer.parseInt(response.body().getResult().getLivelevelstar());
                            int paydiff = Integer.parseInt(response.body().getResult().getNextlivelevelstardiff());
                            int n = 0;
                            if (livelevel != 0){
                                NumberFormat formatter = NumberFormat.getInstance();
                                formatter.setMaximumFractionDigits(2);
                                float percent = (float)livelevel / (paydiff + livelevel);
                                n = (int)Math.ceil(Float.parseFloat(formatter.format(percent * 100)));
                            }
                            level2_ProgressBar.setProgress(n);
                            livelever_paydiff.setText(paydiff+"星光");
                        } else {
                            level_2_layout.setVisibility(View.GONE);
                        }
                        ageTv.setText(age);
                        nickTv.setText(nick);

                        // Gender "2" gets the women badge and any other value gets the man badge.
                        // An exception here, for example with no attached activity, is caught
                        // locally so the admin label below is still set.
                        try {
                            if (gender.equals("2")) {
                                genderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_live_gender_women));
                                genderTv.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.women));
                            } else {
                                genderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_live_gender_man));
                                genderTv.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.man));
                            }
                        } catch (Exception e) {
                        }

                        // Both the label and type come from the target's manager flag; type
                        // decides whether the admin click grants or revokes.
                        if (isManager.equals("1")) {
                            admin.setText("取消管理");
                            type = "1";
                        } else {
                            admin.setText("设为管理");
                            type = "0";
                        }

                    } else {
                        ToastUtil.show("获取对方信息失败");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<UserSimpleInfo> call, Throwable t) {
                ToastUtil.show("获取对方信息失败");
            }
        });
    }

    /**
     * Asks the server whether the viewer already follows the target and sets the follow button to
     * match.
     */
    private void getIsFollowUser() {
        String data = null;
        try {
            data =  DESUtrl.encryptDESWithId("touserid=" + touserId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getFollow(data,new Callback<IsFollowBean>() {
            @Override
            public void onResponse(Call<IsFollowBean> call, Response<IsFollowBean> response) {
                try {
                    // Appending "" turns whatever getIsfollow returns into a String. "1" disables
                    // the button so a follow cannot be sent again.
                    isFollow = response.body().getIsfollow() + "";
                    if (isFollow.equals("1")) {
                        follow.setText("已关注");
                        follow.setEnabled(false);
                    } else {
                        follow.setText("关注");
                        follow.setEnabled(true);
                    }
                } catch (Exception e) {

                }
            }

            // On failure the follow button keeps its layout default.
            @Override
            public void onFailure(Call<IsFollowBean> call, Throwable t) {
            }
        });
    }

    /**
     * Host supplies the receiver that gets the target's nickname when chat is tapped.
     */
    public void setCallBackValue(CallBackValue callBackValue){
        this.callBackValue = callBackValue;
    }

    /**
     * Binds views from the dialog content. Each id looked up through R.id must exist in both
     * fragment_mystery and fragment_audience, because a null result makes the setOnClickListener
     * calls throw.
     */
    private void initView() {
        root = dialog.findViewById(R.id.root);
        container = dialog.findViewById(R.id.container);

        iscompany = dialog.findViewById(R.id.iscompany);

        settingLayout = dialog.findViewById(R.id.setting);
        admin = dialog.findViewById(R.id.admin);
        silence = dialog.findViewById(R.id.silence);
        getOut = dialog.findViewById(R.id.getout);
        out = dialog.findViewById(R.id.out);
        line1 = dialog.findViewById(R.id.line1);
        close = (ImageView) dialog.findViewById(R.id.close);
        avatarIv = (ImageView) dialog.findViewById(2131296988);
        nickTv = (TextView) dialog.findViewById(2131298217);
        level1_ProgressBar = (RoundedRectProgressBar) dialog.findViewById(R.id.level1_ProgressBar);
        level2_ProgressBar = (RoundedRectProgressBar) dialog.findViewById(R.id.level2_ProgressBar);
        level_1_layout = (RelativeLayout) dialog.findViewById(R.id.level_1_layout);
        level_2_layout = (RelativeLayout) dialog.findViewById(R.id.level_2_layout);
        level_1 = (ImageView) dialog.findViewById(R.id.level_1);
        level_2 = (ImageView) dialog.findViewById(R.id.level_2);
        level1_negative = (RelativeLayout) dialog.findViewById(R.id.level1_negative);
        level2_negative = (RelativeLayout) dialog.findViewById(R.id.level2_negative);
        userlever_paydiff = dialog.findViewById(R.id.userlever_paydiff);
        livelever_paydiff = dialog.findViewById(R.id.livelever_paydiff);

        // Root closes the dialog, while the container listener does nothing. Because the container
        // consumes the tap, taps on the card itself do not reach root.
        root.setOnClickListener(this);
        container.setOnClickListener(this);
        level_1.setOnClickListener(this);
        level_2.setOnClickListener(this);
        level1_negative.setOnClickListener(this);
        level2_negative.setOnClickListener(this);
        chat = (TextView) dialog.findViewById(R.id.p2p_chat);
        follow = (TextView) dialog.findViewById(R.id.follow);
        ageTv = (TextView) dialog.findViewById(R.id.age);
        genderTv = (ImageView) dialog.findViewById(R.id.gender);
        genderLayout = (LinearLayout) dialog.findViewById(R.id.gender_layout);
        // Starts the profile request before the remaining listeners are attached; its callback
        // only touches views already bound above.
        resquestUData();

        close.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        chat.setOnClickListener(this);
        follow.setOnClickListener(this);
        admin.setOnClickListener(this);
        silence.setOnClickListener(this);
        out.setOnClickListener(this);
        getOut.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // One listener serves every view and branches on the clicked view's id.
        switch (v.getId()) {
            case R.id.root:
                dialog.dismiss();
                break;
            case R.id.container:
                break;
            case R.id.close:
                dialog.dismiss();
                break;
            case R.id.avatar:
                // A hidden profile's avatar is not clickable through to the details screen.
                if (hideState.equals("1")) {
                    return;
                }
                dialog.dismiss();
                // Opens the details screen with the target id, avatar, nickname and anchor id;
                // avatar and nick are null if the profile response has not arrived.
                Intent intent = new Intent(getActivity(), ConsumerDetailsActivity.class);
                intent.putExtra("touserid",touserId);
                intent.putExtra("touseravatar",avatar);
                intent.putExtra("tousernick",nick);
                intent.putExtra("anchor",liveId);
                getActivity().startActivity(intent);

                break;

            case R.id.level_1:
                // Each level image flips over 300 ms to its back view, and the back view flips
                // back the same way.
                AnimUtil.FlipAnimatorXViewShow(level_1, level1_negative, 300);
                break;

            case R.id.level_2:
                AnimUtil.FlipAnimatorXViewShow(level_2, level2_negative, 300);
                break;

            case R.id.level1_negative:
                AnimUtil.FlipAnimatorXViewShow(level1_negative, level_1, 300);
                break;
            case R.id.level2_negative:
                AnimUtil.FlipAnimatorXViewShow(level2_negative, level_2, 300);
                break;

            case R.id.p2p_chat:
                // Posts a CloseEvent for any EventBus subscriber, closes the card and passes the
                // nickname to the host, which must have called setCallBackValue.
                CloseEvent closeEvent = new CloseEvent();
                closeEvent.setClose("close");
                EventBus.getDefault().post(closeEvent);
                dialog.dismiss();
                callBackValue.setName(nick);
                break;
            case R.id.follow:
                requestAddfollow();
                // Disabled right away so repeated taps cannot queue more follow requests; it stays
                // disabled if the request fails.
                follow.setEnabled(false);
                break;
            case R.id.admin:
                // Ignored until the profile response has set type.
                if (type == null) return;
                if (type.equals("0")) {
                    setLiveManger();
                } else {
                    offLiveManger();
                }
                break;
            case R.id.silence:
                silenceSetting();
                break;
            case R.id.getout:
                getOutAudience();
                break;
            case R.id.out:
                // Opens the report screen for the target.
                Intent intent1 = new Intent(getActivity(), ReportActivity.class);
                intent1.putExtra("toUserId", touserId);
                startActivity(intent1);
        }
    }

    /**
     * Asks the server to grant the target manager status (type=1). On success it updates the
     * label, notifies the host and then sets the target's IM group role.
     */
    public void setLiveManger() {
        String data = null;
        try {
            data =  DESUtrl.encryptDESWithId("touid=" + touserId+"&type="+"1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.setLiveManger(data,new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                        admin.setText("取消管理");
                        // The host receives type before it is set to "1", so it gets the previous
                        // value "0". setLiveMangerCallBack must have been called, otherwise this
                        // throws, the catch swallows it and the remaining steps are skipped.
                        liveMangerCallBack.setLiveManger(type,nick,touserId);
                        type = "1";
                        // The role change runs on a new thread. Its onError is empty, so an IM
                        // failure leaves only the server-side change in place.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TIMGroupManagerExt.ModifyMemberInfoParam param =
                                        new TIMGroupManagerExt.ModifyMemberInfoParam(roomId, touserId);
                                // 300: group admin role
                                param.setRoleType(300);
                                TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.e("LiveAudience","成为群管理");
                                    }
                                });
                            }
                        }).start();
                    } else {
                        Log.e("LiveAudience","设置失败");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("LiveAudience","失败2");
            }
        });
    }

    /**
     * Mirror of setLiveManger with type=0. It revokes manager status, resets the label and sets
     * the IM role to ordinary member.
     */
    public void offLiveManger() {
        String data = null;
        try {
            data =  DESUtrl.encryptDESWithId("touid=" + touserId+"&type="+"0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.setLiveManger(data,new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                        Log.e("LiveAudience",response.body().getMsg());
                        admin.setText("设为管理");
                        // The host receives the previous value "1" before type becomes "0".
                        liveMangerCallBack.setLiveManger(type,nick,touserId);
                        type = "0";
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                TIMGroupManagerExt.ModifyMemberInfoParam param =
                                        new TIMGroupManagerExt.ModifyMemberInfoParam(roomId, touserId);
                                // 200: ordinary member role
                                param.setRoleType(200);
                                TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                                    @Override
                                    public void onError(int code, String desc) {
                                    }

                                    @Override
                                    public void onSuccess() {
                                        Log.e("LiveAudience","取消管理");
                                    }
                                });
                            }
                        }).start();
                    } else {
                        Log.e("LiveAudience","取消失败");
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                Log.e("LiveAudience","失败2");
            }
        });
    }

    /**
     * Asks the server to remove the target from the room; the outcome is only shown as a toast and
     * no field changes.
     */
    public void getOutAudience() {
        String data = null;
        try {
            data =  DESUtrl.encryptDESWithId("liveuid=" + liveId+"&roomid="+roomId+"&touid="+touserId);
            Log.e("LiveAudience","data="+data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getOutAudience(data,new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                        ToastUtil.show("踢出成功");
                    } else {
                        ToastUtil.show(response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("踢出失败");
            }
        });
    }

    /**
     * Sends the current isSilence as the type parameter and toggles it only when the server
     * returns code "1".
     */
    public void silenceSetting() {
        String data = null;
        try {
            data =  DESUtrl.encryptDESWithId("liveuid=" + liveId+"&roomid="+roomId+"&touid="+touserId+"&type="+isSilence);
            Log.e("LiveAudience","data="+data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.setSilenceSetting(data,new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    if (response.body().getCode().equals("1")) {
                            // The host gets the value that was just sent, before the toggle. For
                            // example, if the target was unmuted ("0"), the host receives "0" and
                            // the button then reads as unmute with isSilence set to "1".
                            callBack.setSilence(touserId,nick,isSilence);
                        if (isSilence.equals("0")) {
                            isSilence = "1";
                            silence.setText("取消禁言");
                        } else {
                            isSilence = "0";
                            silence.setText("禁言");
                        }
                    } else {
                        ToastUtil.show(response.body().getMsg());
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("踢出失败");
            }
        });
    }

    /**
     * Host is told the target id, nickname and the mute state value that was sent.
     */
    public interface SilenceCallBack{
        void setSilence(String touserId,String nick,String isSilence);
    }

    public void setSilenceCallBack(SilenceCallBack callBack){
        this.callBack = callBack;
    }

    /**
     * Sends the follow request through a service built from RetrofitHelper with type=1. Only a
     * response with code "1" changes the label; the button stays disabled from onClick either way.
     */
    private void requestAddfollow() {
        GitHubService service = RetrofitHelper.Companion.getRetrofitBuild().create(GitHubService.class);
        String token = "";
        try {
            token =  DESUtrl.encryptDESWithId("touserid="+touserId+"&type="+"1");

        } catch (Exception e) {
            e.printStackTrace();
        }
        service.postFollow(token).enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    General general = response.body();
                    // A null body skips the update, leaving the button disabled with its old text.
                    if (null != general)
                        if (general.getCode().equals("1")) {
                            follow.setText("已关注");
                        }
                } catch (Exception e) {

                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    /**
     * Receives the target's nickname when the chat button is tapped.
     */
    public interface CallBackValue{
        public void setName(String name);
    }

    /**
     * Must be set before an admin action succeeds, since both manager responses call it.
     */
    public void setLiveMangerCallBack(LiveMangerMessageCallBack callBack){
        this.liveMangerCallBack = callBack;
    }

    /**
     * Called with the type value from before the change, plus the target's nickname and id.
     */
    public interface LiveMangerMessageCallBack{
        public void setLiveManger(String type,String nick,String touserId);
    }
}
