/*
 * Shows a centered, cancelable dialog with one user's avatar, nickname, age, gender, user level
 * and live level, plus whether the viewer already follows that user. onCreateDialog sets the
 * layout, binds the views, and then starts two independent async requests, one for follow state
 * and one for the profile. Their callbacks write straight into the bound views, so view binding
 * has to come first. Every tap goes through the single onClick. Follow posts a follow request, the
 * avatar opens a detail screen, out opens a report screen, and chat jumps to a live play screen
 * and finishes the host activity.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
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
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.bean.IsFollowBean;
import com.live.paopao.live.bean.UserSimpleInfo;
import com.live.paopao.retrofit.RetrofitHelper;
import com.live.paopao.mine.activity.ReportActivity;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//观众点击主播弹出框
public class LiveAnchorFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Read only by a log line in the profile callback.
     */
    private String selfRole = "";
    private ImageView close;
    private TextView follow;
    private TextView out;
    private ImageView avatarIv, levelIv, genderTv;
    private TextView nickTv, ageTv, chat;
    /**
     * Filled by the profile callback. avatar and nick are later passed to the detail screen, so
     * they are still null if the avatar is tapped before that response arrives.
     */
    private String avatar, level, nick, gender, age, isFollow, type, liveLevel, liveId;
    /**
     * Chat taps count only when more than this many milliseconds have passed since the last
     * accepted tap.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;
    /**
     * touserId is the user shown and is sent in every request. toroomid is the room opened from
     * chat. roomId only goes into the profile query.
     */
    private String touserId, toroomid, roomId;
    private TextView liveLevelTv;
    private RelativeLayout liveLevelLayout;
    private LinearLayout genderLayout;
    private Dialog dialog;

    /**
     * The framework needs a no-argument constructor to re-create fragments; on that path all four
     * ids stay null.
     */
    public LiveAnchorFragment() {
    }

    /**
     * The ids live only in fields, not in the argument bundle.
     */
    public LiveAnchorFragment(String touserId, String liveId, String roomId, String toroomid) {
        this.touserId = touserId;
        this.liveId = liveId;
        this.roomId = roomId;
        this.toroomid = toroomid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        // Content must be set before initView, because initView looks each view up on the dialog.
        dialog.setContentView(R.layout.fragment_anchor);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);

        window.setWindowAnimations(R.style.DialogAnimation);
        initView();
        // Both requests start after initView, since their callbacks touch the views. Their
        // responses may arrive in either order.
        getIsFollowUser();
        resquestUData();
        return dialog;
    }

    /**
     * 请求一些基本信息
     */
    private void resquestUData() {
        String param = null;
        try {
            // For touserId 5, liveId 7 and roomId 9, the plain query is
            // "touid=5&liveuid=7&roomid=9" before encryption. If encryption throws, param stays
            // null.
            param = DESUtrl.encryptDESWithId("touid=" + touserId + "&liveuid=" + liveId + "&roomid=" + roomId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getUserSimpleInfo(param, new Callback<UserSimpleInfo>() {
            @Override
            public void onResponse(Call<UserSimpleInfo> call, Response<UserSimpleInfo> response) {
                // Success needs a non-null body with code "1"; any other reply only shows the
                // failure toast.
                if (response.body() != null && response.body().getCode().equals("1")) {
                    avatar = response.body().getResult().getAvatar();
                    level = response.body().getResult().getUserlevelimg();
                    nick = response.body().getResult().getNickname();
                    Log.e("LiveAudience", "selfRole1=" + selfRole);
                    gender = response.body().getResult().getGender();
                    age = response.body().getResult().getAge();
                    liveLevel = response.body().getResult().getLivelevel();
                    // The live-level row is only ever shown here, never hidden, so an empty value
                    // leaves the layout's own visibility.
                    if (!liveLevel.equals("")) {
                        liveLevelLayout.setVisibility(View.VISIBLE);
                    }
                    liveLevelTv.setText(liveLevel);
                    ImgLoader.displayCircle(avatar, avatarIv);
                    ImgLoader.display(level, levelIv);
                    ageTv.setText(age);
                    nickTv.setText(nick);
                    // Only "2" takes the women style; any other value, including an empty one,
                    // takes the man style.
                    boolean b = gender.equals("2"); //false = 男  true = 女
                    // getActivity() is null once the fragment is detached. The exception is
                    // swallowed, leaving the gender views as laid out.
                    try {
                        if (b) {
                            genderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_live_gender_women));
                            genderTv.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.women));
                        } else {
                            genderLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_live_gender_man));
                            genderTv.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.man));
                        }
                    } catch (Exception e) {
                    }
                } else {
                    ToastUtil.show("获取对方信息失败");
                }
            }

            @Override
            public void onFailure(Call<UserSimpleInfo> call, Throwable t) {
                ToastUtil.show("获取对方信息失败");
            }
        });
    }

    /***
     * 判断用户关注
     */
    private void getIsFollowUser() {
        String param = null;
        try {
            // For touserId 5 the plain query is "touserid=5".
            param = DESUtrl.encryptDESWithId("touserid=" + touserId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getFollow(param, new Callback<IsFollowBean>() {
            @Override
            public void onResponse(Call<IsFollowBean> call, Response<IsFollowBean> response) {
                try {
                    // Only "1" counts as followed, which disables the button so a follow is not
                    // re-sent. A null body lands in the catch, and the button keeps its layout
                    // state.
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

            // On failure the follow button keeps its layout text and enabled state.
            @Override
            public void onFailure(Call<IsFollowBean> call, Throwable t) {
            }
        });
    }

    /**
     * Five views share this fragment's onClick, which tells them apart by id.
     */
    private void initView() {
        out = dialog.findViewById(R.id.out);
        close = dialog.findViewById(R.id.close);
        avatarIv = dialog.findViewById(R.id.avatar);
        nickTv = dialog.findViewById(R.id.nick);
        levelIv = dialog.findViewById(R.id.level);
        chat = dialog.findViewById(R.id.p2p_chat);
        follow = dialog.findViewById(R.id.follow);
        ageTv = dialog.findViewById(R.id.age);
        genderTv = dialog.findViewById(R.id.gender);
        liveLevelLayout = dialog.findViewById(R.id.live_level_layout);
        liveLevelTv = dialog.findViewById(R.id.live_level_tv);
        genderLayout = dialog.findViewById(R.id.gender_layout);

        close.setOnClickListener(this);
        avatarIv.setOnClickListener(this);
        chat.setOnClickListener(this);
        follow.setOnClickListener(this);
        out.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dialog.dismiss();
                break;
            // The button is disabled right after the request is queued, so repeated taps send
            // nothing more. It stays disabled whether or not the request succeeds.
            case R.id.follow:
                requestAddfollow();
                follow.setEnabled(false);
                break;
            // The dialog is dismissed before the detail screen starts. liveId is passed under the
            // "anchor" key.
            case R.id.avatar:
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), ConsumerDetailsActivity.class);
                intent.putExtra("touserid", touserId);
                intent.putExtra("touseravatar", avatar);
                intent.putExtra("tousernick", nick);
                intent.putExtra("anchor", liveId);
                getActivity().startActivity(intent);
                break;
            // The report screen opens over the dialog without dismissing it.
            case R.id.out:
                Intent intent1 = new Intent(getActivity(), ReportActivity.class);
                intent1.putExtra("toUserId", touserId);
                startActivity(intent1);
                break;
            case R.id.p2p_chat:
                try {
                    // lastClickTime starts at 0, so the first tap always passes. A second tap 600
                    // ms later fails 600 > 1000 and is ignored. An accepted tap opens the play
                    // screen with room type "0" and finishes the host activity.
                    long nowTimes = Calendar.getInstance().getTimeInMillis();
                    if (nowTimes - lastClickTime > MIN_CLICK_DELAY_TIME) {
                        lastClickTime = nowTimes;
                        QNlivePlayActivity.navToQNlivePlay(getActivity(), touserId, toroomid, "0");
                        getActivity().finish();
                    }
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * 加关注
     */
    private void requestAddfollow() {
        // A new service instance is created on each follow request.
        GitHubService gitHubService = RetrofitHelper.Companion.getRetrofitBuild().create(GitHubService.class);
        String param = "";
        try {
            // For touserId 5 the plain body is "touserid=5&type=1".
            param = DESUtrl.encryptDESWithId("touserid=" + touserId + "&type=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        gitHubService.postFollow(param).enqueue(new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                try {
                    General general = response.body();
                    // Only code "1" changes the label to followed. The button was already disabled
                    // in onClick.
                    if (general != null) {
                        if (general.getCode().equals("1")) {
                            follow.setText("已关注");
                        }
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
            }
        });
    }
}
