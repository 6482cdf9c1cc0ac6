/*
 * Shows a dialog after a live ends that recommends one live room and counts down to an automatic
 * jump there. onCreateDialog builds a non-cancelable window, and initView binds views and requests
 * the live list. The first list entry becomes bean, and the response starts a Handler countdown of
 * one message per second. At zero, or when goroom is tapped, it opens a voice room or a play room
 * depending on livetype, or the main page at index 2 when there is no recommendation, then
 * finishes the host activity. onDismiss stops the countdown and clears the list.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.activity.QNlivePlayActivity;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.live.bean.LiveListBean;
import com.live.paopao.main.activity.MainActivity;
import com.live.paopao.util.DESUtrl;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

//直播结束,推荐主播
public class LiveEndDialog extends DialogFragment implements View.OnClickListener {
    private Dialog dialog;
    private View mRootView;
    private FragmentActivity mContext;
    private ImageView close, avatar;
    private TextView time_tv;
    /**
     * Seconds left on the countdown, starting at 10 and decremented once per tick.
     */
    private int time = 10;
    private TextView goroom;
    private List<LiveListBean.LivelistBean> list;
    /**
     * Set from the first list entry; null means there is nothing to recommend.
     */
    private LiveListBean.LivelistBean bean;
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;

    /**
     * Each message 0 is one tick. The first arrives 1 s after the list response: 10→9 shows "9",
     * and so on down to 1→0 showing "0". The eleventh tick, about 11 s after the response,
     * navigates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                if (time > 0) {
                    time--;
                    time_tv.setText(time + "秒后自动跳转");
                    handler.sendEmptyMessageDelayed(0, 1000);
                } else {
                    if (bean != null) {
                        // livetype "1" opens a voice room; any other value opens the play screen,
                        // both with type "0".
                        if (bean.getLivetype().equals("1")) {
                            VoiceLiveActivity.navToVoiceLive(getActivity(), false, bean.getUserid(), bean.getRoomid(), "0", bean.getRoomtype());
                        } else {
                            QNlivePlayActivity.navToQNlivePlay(getActivity(), bean.getUserid(), bean.getRoomid(), "0");
                        }
                        getActivity().finish();
                    } else {
                        // With no recommendation, the user is sent to main page index 2, the
                        // activity is finished and the dialog is dismissed.
                        MainActivity.jumpIndexPage(requireActivity(), 2);
                        getActivity().finish();
                        dialog.dismiss();
                    }
                }
            }
        }
    };

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mContext = getActivity();
        dialog = new Dialog(mContext, R.style.dialog_gift);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mRootView = inflater.inflate(R.layout.live_end_dialog, null, false);
        dialog.setContentView(mRootView);
        // The dialog cannot be cancelled and the back key is consumed by returning true. The only
        // ways out are close, goroom or the countdown.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The window wraps its content and is centered.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        initView();
        return dialog;
    }

    private void initView() {
        close = dialog.findViewById(R.id.close);
        avatar = dialog.findViewById(R.id.avatar);
        time_tv = dialog.findViewById(R.id.time_tv);
        goroom = dialog.findViewById(R.id.goroom);
        close.setOnClickListener(this);
        goroom.setOnClickListener(this);
        // The request starts only after the views are bound, because its response loads the avatar
        // image.
        requestTJAVLive();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                // dismissAllowingStateLoss avoids an exception if the host's state was already
                // saved. The host activity is then finished.
                dismissAllowingStateLoss();
                getActivity().finish();
                break;
            case R.id.goroom:
                // Uses the same branching as the countdown. The host activity is finished on both
                // paths.
                if (bean == null) {
                    MainActivity.jumpIndexPage(requireActivity(), 2);
                    dialog.dismiss();
                } else {
                    if (bean.getLivetype().equals("1")) {
                        VoiceLiveActivity.navToVoiceLive(getActivity(), false, bean.getUserid(), bean.getRoomid(), "0", bean.getRoomtype());
                    } else {
                        QNlivePlayActivity.navToQNlivePlay(getActivity(), bean.getUserid(), bean.getRoomid(), "0");
                    }
                }
                getActivity().finish();
                break;
        }
    }

    /**
     * 获取直播列表，取第一个直播间作为推荐
     */
    private void requestTJAVLive() {
        String param = "";
        try {
            // The plain query is "gender=1&pageindex=1", asking for the first page.
            param = DESUtrl.encryptDESWithId("gender=" + 1 + "&pageindex=" + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getLiveList(param, new retrofit2.Callback<LiveListBean>() {
            @Override
            public void onResponse(Call<LiveListBean> call, Response<LiveListBean> response) {
                try {
                    LiveListBean liveListBean = response.body();
                    // A null body returns before the countdown starts, so the text never changes
                    // and the user must tap.
                    if (liveListBean == null) return;
                    list = liveListBean.getLivelist();
                    // An empty or missing list still starts the countdown, which then ends at main
                    // page index 2.
                    if (list == null || list.size() == 0) {
                        bean = null;
                    } else {
                        bean = list.get(0);
                        ImgLoader.displayFillet3(bean.getAvatar(), avatar);
                    }
                    handler.sendEmptyMessageDelayed(0, 1000);
                } catch (Exception e) {

                }
            }

            // On failure no countdown starts; only the buttons can leave the dialog.
            @Override
            public void onFailure(Call<LiveListBean> call, Throwable t) {
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Both removal calls clear every pending tick. Nulling the field drops the handler
        // reference.
        if (handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // The list is cleared and dropped along with the handler.
        if (list != null) {
            list.clear();
            list = null;
        }
    }
}
