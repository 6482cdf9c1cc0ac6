/*
 * Bottom sheet that shares a link to WeChat, QQ, QZone or WeChat Moments through ShareSDK's
 * OnekeyShare, copies the link, or opens an invite web page from a banner. Share data comes
 * through the constructor and live-room ids come through setLiveData; that must be called before
 * the user taps, or liveuid is missing from links. All ten strings survive recreation via the
 * instance-state bundle. A completed share posts "shareComplete" on EventBus and toasts. When all
 * three live ids are set, it also reports the share to the server with an encrypted token.
 */
package com.live.paopao.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.live.paopao.R;
import com.live.paopao.bean.General;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.util.UrlUtils;
import com.live.paopao.web.WebViewActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

    private Dialog dialog;
    private LinearLayout wx, qq, qzone, friend, copy;
    private ImageView ivInviteBanner;
    private String id, shareimg, shareurl, sharetitle, share_content, inviteBanner, inviteUrl;
    private String liveuid, roomid, livelogid;

    public ShareDialog() {

    }

    public ShareDialog(String shareimg, String shareurl, String sharetitle, String id, String share_content, String inviteBanner, String inviteUrl) {
        this.id = id;
        this.shareimg = shareimg;
        this.shareurl = shareurl;
        this.sharetitle = sharetitle;
        // Concatenating with "" turns a null content into the text "null" instead of a null
        // reference.
        this.share_content = "" + share_content;
        this.inviteBanner = inviteBanner;
        this.inviteUrl = inviteUrl;
    }

    /**
     * These ids are appended to every shared or copied link and feed the server report. If this is
     * never called, liveuid stays null and links end in "liveuid=null".
     */
    public void setLiveData(String liveuid, String roomid, String livelogid) {
        this.liveuid = liveuid;
        this.roomid = roomid;
        this.livelogid = livelogid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // On recreation the constructor has not run, so every field, including the live ids, is
        // restored here before initview and the click handlers use them.
        if (savedInstanceState != null) {
            id = savedInstanceState.getString("id");
            shareimg = savedInstanceState.getString("shareimg");
            shareurl = savedInstanceState.getString("shareurl");
            sharetitle = savedInstanceState.getString("sharetitle");
            share_content = savedInstanceState.getString("share_content");
            inviteBanner = savedInstanceState.getString("inviteBanner");
            inviteUrl = savedInstanceState.getString("inviteUrl");
            liveuid = savedInstanceState.getString("liveuid");
            roomid = savedInstanceState.getString("roomid");
            livelogid = savedInstanceState.getString("livelogid");
        }
        Log.e("share", "shareimg" + shareimg);
        Log.e("share", "shareurl" + shareurl);
        Log.e("share", "sharetitle" + sharetitle);
        dialog = new Dialog(getActivity(), R.style.dialog_gift);
        dialog.setContentView(R.layout.share_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        // Anchored to the bottom and stretched to full screen width so it reads as a sheet.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogAnimation);
        WindowManager.LayoutParams lp = window.getAttributes();

        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initview();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("id", id);
        outState.putString("shareimg", shareimg);
        outState.putString("shareurl", shareurl);
        outState.putString("sharetitle", sharetitle);
        outState.putString("share_content", share_content);
        outState.putString("inviteBanner", inviteBanner);
        outState.putString("inviteUrl", inviteUrl);
        outState.putString("liveuid", liveuid);
        outState.putString("roomid", roomid);
        outState.putString("livelogid", livelogid);
    }

    private void initview() {
        wx = dialog.findViewById(R.id.wx);
        qq = dialog.findViewById(R.id.qq);
        qzone = dialog.findViewById(R.id.qzone);
        friend = dialog.findViewById(R.id.friend);
        copy = dialog.findViewById(R.id.ll_copy);
        ivInviteBanner = dialog.findViewById(R.id.iv_invite_banner);
        // Glide loads the banner image from the inviteBanner URL into the view.
        Glide.with(getContext()).load(inviteBanner).into(ivInviteBanner);

        wx.setOnClickListener(this);
        qq.setOnClickListener(this);
        qzone.setOnClickListener(this);
        friend.setOnClickListener(this);
        copy.setOnClickListener(this);
        ivInviteBanner.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each platform button passes its ShareSDK platform name to showShare; copy and banner are
        // handled inline.
        switch (view.getId()) {
            case R.id.wx:
                showShare(Wechat.NAME);
                break;
            case R.id.qq:
                showShare(QQ.NAME);
                break;
            case R.id.qzone:
                showShare(QZone.NAME);
                break;
            case R.id.friend:
                showShare(WechatMoments.NAME);
                break;
            case R.id.ll_copy:
                // Any exception during the copy is swallowed, so the user simply sees no toast.
                try {
                    ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied link is shareurl with "&liveuid=" added, e.g. a URL ending
                    // "?id=5" with liveuid 12 becomes "?id=5&liveuid=12". This relies on shareurl
                    // already holding a query string.
                    ClipData clipData = ClipData.newPlainText("Share", shareurl + "&liveuid=" + liveuid);
                    manager.setPrimaryClip(clipData);
                    ToastUtil.show("链接已复制，快去分享给你的好友吧");
                } catch (Exception e) {
                    //handle here E.g. Nullpointer
                }
                break;
            case R.id.iv_invite_banner:
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("webTitle", "邀请活动");
                // The invite URL goes through UrlUtils.addParaWithUrl4 before WebViewActivity
                // opens it with a title and menu label, and the sheet then closes.
                intent.putExtra("webUrl", UrlUtils.INSTANCE.addParaWithUrl4(inviteUrl));
                intent.putExtra("webMenu", "邀请明细");
                startActivity(intent);
                dialog.dismiss();
                break;
        }
    }

    private void showShare(String platfrom) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        if (platfrom != null) {
            oks.setPlatform(platfrom);
        }
        oks.setTitle(sharetitle);
        // The title link and target URL carry liveuid, while the site URL is the bare shareurl.
        oks.setTitleUrl(shareurl + "&liveuid=" + liveuid);
        oks.setText(share_content);
        oks.setImageUrl(shareimg);
        oks.setUrl(shareurl + "&liveuid=" + liveuid);
        oks.setComment("");
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(shareurl);

        // Only completion acts; onError and onCancel do nothing, so the sheet stays open after a
        // failed or cancelled share.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The server report needs all three ids, which only a setLiveData call with
                // non-null values provides.
                if (liveuid != null && roomid != null && livelogid != null) {
                    requestshareLive();
                }
                EventBus.getDefault().post("shareComplete");
                ToastUtil.show("分享成功!");
                dismiss();
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        // 显示快捷分享菜单
        oks.show(getActivity());
    }


    /**
     * Builds the plain string "liveuid=…&roomid=…&livelogid=…", encrypts it with
     * DESUtrl.encryptDESWithId and sends it through HttpUtil.shareLive. If encryption throws, the
     * stack trace is printed and the request still goes out with the token's initial value. Both
     * the response and a failure are ignored.
     */
    private void requestshareLive() {
        String token = "";
        try {
            token = DESUtrl.encryptDESWithId("liveuid=" + liveuid + "&roomid=" + roomid + "&livelogid=" + livelogid);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpUtil.shareLive(token, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {

            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });

    }

}
