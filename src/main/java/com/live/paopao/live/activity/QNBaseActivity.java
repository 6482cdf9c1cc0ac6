/*
 * Abstract base for live-room screens. Each instance registers with AppManager in onCreate and is
 * removed in onDestroy. requestRunPermisssion keeps the listener, skips permissions already held,
 * and either answers at once or waits for onRequestPermissionsResult. That method sorts the
 * results into all granted or a list of denied names. Subclasses implement the abstract hooks for
 * prize, gift, PK match, audience, message and room-closing events; nothing in this class calls
 * them.
 */
package com.live.paopao.live.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.live.paopao.bean.ListBean;
import com.live.paopao.chat.bean.LiveChatBean;
import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.live.bean.PrizeRed;
import com.live.paopao.live.fragment.LiveAudienceFragment;
import com.live.paopao.lives.bean.PkLiveRankBean;
import com.live.paopao.util.AppManager;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public abstract class QNBaseActivity extends AppCompatActivity
        implements LiveAudienceFragment.SilenceCallBack {

    /**
     * Every request uses this single code, and only one listener is kept. A second request made
     * before the first result arrives replaces the listener that will be told.
     */
    private static final int PERMISSION_REQUESTCODE = 100;
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with finishActivity in onDestroy, so AppManager only tracks screens that are still
        // alive.
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getInstance().finishActivity(this);
    }

    /**
     * Asks only for permissions not yet held. If all are already granted, onGranted runs at once.
     * Otherwise the system dialog opens with request code 100, and the listener hears its outcome.
     */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        // Stored before any early return, so onRequestPermissionsResult can reach it when the
        // system dialog is needed.
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // For example, if CAMERA and RECORD_AUDIO are asked for and CAMERA is already held, only
        // RECORD_AUDIO is sent to the system.
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), PERMISSION_REQUESTCODE);
        } else {
            listener.onGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes, or with no listener set, pass through untouched after
        // the super call.
        if (requestCode != PERMISSION_REQUESTCODE || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // grantResults is parallel to permissions, so index i pairs each result with its name.
        // denied keeps them in request order.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            permissionListener.onDenied(denied);
        }
    }

    public abstract void getSelfInfo(TIMGroupSelfInfo info);

    public abstract void showPrizeButton(String name, String num);

    public abstract void showPrizeDialog(List<PrizeRed.ListBean> listBeans);

    public abstract void updateTaskGiftNum(String num, List<ListBean> listBeans, String userId);

    public abstract void showPKResult(String result);

    public abstract void rec_pk_invite(String pkId, String uid, String name, String headImg, String roompwd, String roomtype, String pklivetype);

    public abstract void startOnlinePK(String pkId, String pkPattern, String pkTime,
                                       String pkPunishTime, String pkUrl, String pkUpUrl, String downUid,
                                       String downNickname, String downHeadImg, String rno);

    public abstract void pkBaoJiTime(String voiceUrl);

    public abstract void pkChengFaTime(String showTime, String type);

    public abstract void endOnlinePk();

    public abstract void endInvitePK();

    public abstract void updateStar(String num, String id, String nickname, String thumb);

    public abstract void toTalGiftNumPlus();

    public abstract void hideFastSendGift();

    public abstract void getAudienceList(String liveUid, String uid, String token);

    public abstract void SendFlyMsg1(LiveChatBean.GameMsg gameMsg);

    public abstract void recieveCtrlCloseLive();

    public abstract void recieveAnchorCloseLive();

    public abstract void recieveServerCloseLive(String liveType);

    public abstract void showPkRankResult(PkLiveRankBean pkLiveRankBean);

    public abstract void showYuyan(JSONArray listBeans);

    public abstract void matchFlee(String uid);
}
