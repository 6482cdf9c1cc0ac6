package com.live.paopao.live.activity;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.faceunity.nama.FURenderer;
import com.faceunity.nama.ui.BeautyControlView;
import com.faceunity.wrapper.faceunity;
import com.gyf.immersionbar.ImmersionBar;
import com.live.paopao.R;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.live.bean.ItemClickRxEvent;
import com.live.paopao.live.fragment.LiveRoomFragment;
import com.live.paopao.live.fragment.LiveWebRankFragment;
import com.live.paopao.live.fragment.UserPersonalInfoDialogFragment;
import com.live.paopao.live.presenter.OnlinePKPersenter;
import com.live.paopao.live.widget.CameraPreviewFrameView;
import com.live.paopao.util.AppManager;
import com.live.paopao.util.RxBus;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.MarqueeView;
import com.qiniu.pili.droid.streaming.CameraStreamingSetting;
import com.qiniu.pili.droid.streaming.MediaStreamingManager;
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting;
import com.qiniu.pili.droid.streaming.StreamStatusCallback;
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback;
import com.qiniu.pili.droid.streaming.StreamingProfile;
import com.qiniu.pili.droid.streaming.StreamingSessionListener;
import com.qiniu.pili.droid.streaming.StreamingState;
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener;
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback;
import io.reactivex.schedulers.Schedulers;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 七牛直播界面
 */
public class QNLiveActivity extends QNBaseActivity implements View.OnClickListener, LiveRoomFragment.MsgCallBack, LiveGiftFragment.GiftCallBack, StreamingPreviewCallback,
        CameraPreviewFrameView.Listener, SurfaceTextureCallback, OnItemClickListener, UserPersonalInfoDialogFragment.SilenceCallBack, UserPersonalInfoDialogFragment.LiveMangerMessageCallBack {
    private StreamingProfile.AudioProfile aProfile;
    private StreamingProfile.AVProfile avProfile;
    private BeautyControlView beautyControlView;
    private int heightPixels;
    private int widthPixels;
    private ImageView iv_gift;
    private MarqueeView mq_storm, mq_rate;
    private TextView tv_rate_content, tv_storm_content, tv_rate_title, tv_storm_title, view_rate, tv_rank;
    private View view_background, rate_background;
    private View left1, left2, right1, right2, rate;
    private ViewPager vp_activity, vp_lucky;
    private LinearLayout inputView;
    private LinearLayout ll_remote;
    private FrameLayout localContainer;
    private FrameLayout remoteContainer;
    private byte[] mCameraNV21;
    private byte[] mReadback;
    private CameraPreviewFrameView mCameraPreviewFrameView;
    private CameraStreamingSetting mCameraStreamingSetting;
    private FURenderer mFURenderer;
    private com.faceunity.agio.FURenderer mFURendererAgio;
    private boolean mIsReady;
    private MediaStreamingManager mMediaStreamingManager;
    private MicrophoneStreamingSetting mMicrophoneStreamingSetting;
    private RelativeLayout mPKViewLayout;
    private StreamingProfile mStreamingProfile;
    private OnlinePKPersenter pkPersenter;
    private String publishurl;
    private StreamingProfile.VideoProfile vProfile;
    private String city;
    private Rect rect = new Rect();
    private EditText input;
    private View mDecorView;
    private boolean mSoftInputShowed;
    private int mScreenHeight;
    private int mVisibleHeight;
    private String quic = "1";
    private SparseArray<String> urlMap = new SparseArray<>();
    private int page = 1;
    private int index = 1;
    private List<View> leftViews = new ArrayList<>();
    private List<View> rightViews = new ArrayList<>();
    private String snatchUrl = "";
    private boolean connect = false;

    StreamingStateChangedListener mStreamingStateChangedListener = new StreamingStateChangedListener() {
        @Override
        public void onStateChanged(StreamingState streamingState, Object extra) {
            switch (streamingState) {
                case PREPARING:
                    break;
                case READY:
                    // mIsReady is set before streaming starts, so code running during the start
                    // already sees the manager as prepared.
                    mIsReady = true;
                    startStreamingInternal();
                    Log.e("QNlive", "准备完成");
                    break;
                case CONNECTING:
                    connect = true;
                    // Once a connection attempt begins, pending messages 10 and 11 on handler are
                    // dropped.
                    handler.removeMessages(10);
                    handler.removeMessages(11);
                    break;
                case STREAMING:
                    break;
                case SHUTDOWN:
                    break;
                case IOERROR:
                    connect = false;
                    Log.e("IOERROR", "IOERROR");
                    // The toast is posted to the UI thread because this state callback is not
                    // assumed to run on the main thread.
                    if (!isNetworkAvailable(QNLiveActivity.this)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show("网络环境差,可能会影响直播质量");
                            }
                        });
                    }
                    // A retry is scheduled 2 s later on the main looper. Each IOERROR schedules
                    // one more retry, and nothing here cancels them.
                    Handler handler1 = new Handler(Looper.getMainLooper());
                    handler1.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startStreamingInternal();
                        }
                    }, 2000);
                    break;
                case SENDING_BUFFER_EMPTY:
                    break;
                case SENDING_BUFFER_FULL:
                    break;
                case AUDIO_RECORDING_FAIL:
                    break;
                case OPEN_CAMERA_FAIL:
                    break;
                case DISCONNECTED:
                    break;
                case TORCH_INFO:
                    break;
            }
        }
    };


    StreamingSessionListener mStreamingSessionListener = new StreamingSessionListener() {
        @Override
        public boolean onRecordAudioFailedHandled(int code) {
            return false;
        }

        @Override
        public boolean onRestartStreamingHandled(int code) {
            // Returning true tells the SDK this restart has been handled here.
            startStreamingInternal();
            return true;
        }

        @Override
        public Camera.Size onPreviewSizeSelected(List<Camera.Size> list) {
            return null;
        }

        @Override
        public int onPreviewFpsSelected(List<int[]> list) {
            return -1;
        }
    };
    StreamStatusCallback mStreamStatusCallback = new StreamStatusCallback() {
        @Override
        public void notifyStreamStatusChanged(StreamingProfile.StreamStatus streamStatus) {

        }
    };

    // 软键盘弹出时把输入框移到键盘上方，收起时隐藏输入框
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Keyboard height is the screen height minus the visible window height, plus a 5 px
            // gap. Example: screen 1920, visible 1200 gives a bottom margin of 725. The early
            // return skips layouts where the visible height did not change.
            mDecorView.getWindowVisibleDisplayFrame(rect);
            int visibleHeight = rect.height();
            if (mVisibleHeight == visibleHeight) {
                return;
            }
            mVisibleHeight = visibleHeight;
            int keyboardHeight = mScreenHeight - mVisibleHeight;
            if (keyboardHeight > 0) {
                // mSoftInputShowed makes this act only on the transition into and out of the
                // keyboard state, not on every layout pass.
                if (!mSoftInputShowed) {
                    mSoftInputShowed = true;
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inputView.getLayoutParams();
                    keyboardHeight += 5;
                    layoutParams.setMargins(0, 0, 0, keyboardHeight);
                    inputView.setLayoutParams(layoutParams);
                    inputView.setVisibility(View.VISIBLE);
                    input.setFocusable(true);
                    input.setFocusableInTouchMode(true);
                    input.requestFocus();
                }
            } else if (mSoftInputShowed) {
                mSoftInputShowed = false;
                inputView.setVisibility(View.GONE);
                // After the keyboard hides, the listener removes itself, so it has to be
                // registered again before the next show is noticed.
                removeLayoutListener();
            }
        }
    };

    // 0: 翻到下一页幸运轮播；1: 翻到下一页活动轮播
    private Handler handlers = new Handler(message -> {
        switch (message.what) {
            case 0:
                if (vp_lucky != null && vp_lucky.getAdapter() != null) {
                    // Post-increment: the item shown is the value before the step. The first
                    // message moves to page 1 and leaves page at 2. Neither counter is reset here.
                    vp_lucky.setCurrentItem(page++);
                }
                break;
            case 1:
                if (vp_activity != null && vp_activity.getAdapter() != null) {
                    vp_activity.setCurrentItem(index++);
                }
                break;
        }
        return true;
    });


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //获取屏幕宽高
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        ImmersionBar.with(this)
                .init();
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_qnlive);
        AppManager.getInstance().addActivity(this);
        city = (String) SPUtils.get(getApplicationContext(), "city", "");
        EventBus.getDefault().register(this);
        Log.e("fuGetVersion", "" + faceunity.fuGetVersion());
        // The null check keeps a second renderer from being built if onCreate runs again on this
        // instance.
        if (mFURendererAgio == null) {
            mFURendererAgio = new com.faceunity.agio.FURenderer.Builder(this)
                    .inputImageFormat(0)
                    .build();
        }

        // initView must run first: initStreamingManager uses beautyControlView and
        // mCameraPreviewFrameView, and the PK presenter below is handed that same preview view.
        initView();
        initStreamingManager();
        remoteContainer = (FrameLayout) findViewById(R.id.pk_remote_container);
        ll_remote = (LinearLayout) findViewById(R.id.ll_remote);
        remoteContainer.setOnClickListener(this);
        ll_remote.setOnClickListener(this);
        localContainer = (FrameLayout) findViewById(R.id.pk_local_container);
        pkPersenter = new OnlinePKPersenter(this);
        pkPersenter.setPKLayout(mPKViewLayout);
        pkPersenter.setRemoteContainer(remoteContainer);
        pkPersenter.setLocalContainer(localContainer);
        pkPersenter.setLocalView(mCameraPreviewFrameView);
        mq_storm = findViewById(R.id.mq_storm);
        mq_rate = findViewById(R.id.mq_rate);
        left1 = LayoutInflater.from(this).inflate(R.layout.layout_item_left_scroll_view1, null);
        tv_storm_title = left1.findViewById(R.id.tv_storm_title);
        tv_storm_content = left1.findViewById(R.id.tv_storm_content);
        view_rate = left1.findViewById(R.id.view_rate);
        view_background = left1.findViewById(R.id.view_background);
        left2 = LayoutInflater.from(this).inflate(R.layout.layout_item_left_scroll_view2, null);
        tv_rank = left2.findViewById(R.id.tv_rank);
        right1 = LayoutInflater.from(this).inflate(R.layout.layout_item_right_scroll_view1, null);
        right2 = LayoutInflater.from(this).inflate(R.layout.layout_item_right_scroll_view2, null);
        tv_rate_title = right2.findViewById(R.id.tv_rate_title);
        tv_rate_content = right2.findViewById(R.id.tv_rate_content);
        rate = right2.findViewById(R.id.rate);
        rate_background = right2.findViewById(R.id.rate_background);
        leftViews.add(left1);
        leftViews.add(left2);
        rightViews.add(right1);
        rightViews.add(right2);
        mq_storm.setViews(leftViews);
        mq_rate.setViews(rightViews);

        // Keys 5 and 6 of urlMap select the storm and rate rank pages; urlMap.get returns null
        // while a key is still unset.
        mq_storm.setOnItemClickListener((i, view) -> new LiveWebRankFragment(urlMap.get(5)).show(getSupportFragmentManager(), "stormRankFragment"));
        mq_rate.setOnItemClickListener((i, view) -> new LiveWebRankFragment(urlMap.get(6)).show(getSupportFragmentManager(), "rateRankFragment"));
        RxBus.getInstance().toObservable(ItemClickRxEvent.class)
                .subscribeOn(Schedulers.newThread())
                .subscribe(itemClickRxEvent -> {
                    shoItemCLickResult(itemClickRxEvent);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    private void shoItemCLickResult(ItemClickRxEvent itemClickRxEvent) {
        switch (itemClickRxEvent.getType()) {
            case 1:
                showLucky();
                break;
            case 2:
                showWebDialog(snatchUrl);
                break;
            case 3:
                iv_gift.performClick();
                break;
            case 4:
                // Type 4 opens the rate page (key 6) and type 5 opens the storm page (key 5),
                // matching the marquee click handlers.
                new LiveWebRankFragment(urlMap.get(6)).show(getSupportFragmentManager(), "rateRankFragment");
                break;
            case 5:
                new LiveWebRankFragment(urlMap.get(5)).show(getSupportFragmentManager(), "stormRankFragment");
                break;
        }
    }

    private void initStreamingManager() {
        mMediaStreamingManager = new MediaStreamingManager(this, mCameraPreviewFrameView);
        FURenderer.initFURenderer(this);
        mFURenderer = new FURenderer
                .Builder(this)
                .setInputTextureType(1)
                .setCameraType(1)
                .setInputImageOrientation(FURenderer.getCameraOrientation(1))
                .build();
        beautyControlView.setOnFaceUnityControlListener(mFURenderer);
        mCameraStreamingSetting = new CameraStreamingSetting();
        mCameraStreamingSetting.setRecordingHint(false);
        // Camera 1 matches the FURenderer camera type and input orientation set above; changing
        // one without the others misaligns the beauty input.
        mCameraStreamingSetting.setCameraId(1);
        mCameraStreamingSetting.setFocusMode("continuous-video");
        mMicrophoneStreamingSetting = new MicrophoneStreamingSetting();
        mMicrophoneStreamingSetting.setBluetoothSCOEnabled(true);
        mStreamingProfile = new StreamingProfile();
        // publishurl must be set before prepare. A malformed URL is only logged, and preparation
        // continues.
        try {
            mStreamingProfile.setPublishUrl(publishurl);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mStreamingProfile.setEncodingSizeLevel(3);
        mStreamingProfile.setEncodingOrientation(StreamingProfile
                .ENCODING_ORIENTATION.PORT);
        mStreamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto);
        Log.e("QUIC", quic);
        // QUIC is turned on regardless of the quic field, which is only logged.
        mStreamingProfile.setQuicEnable(true);
        // 44100 Hz sample rate at 96 * 512 = 49152 bps audio bitrate.
        aProfile = new StreamingProfile.AudioProfile(44100, 96 * 512);
        // 20 fps at 1000 * 1024 = 1,024,000 bps, with a maximum key frame interval of 60 frames (3
        // s at 20 fps).
        vProfile = new StreamingProfile.VideoProfile(20, 1000 * 1024, 60);
        avProfile = new StreamingProfile.AVProfile(vProfile, aProfile);
        mStreamingProfile.setAVProfile(avProfile);
        // Automatic bitrate adjustment is bounded between 100 * 4096 = 409,600 and 1500 * 1024 =
        // 1,536,000 bps; the nominal 1,024,000 bps lies inside this range.
        mStreamingProfile.setVideoAdaptiveBitrateRange(100 * 4096, 1500 * 1024);
        mMediaStreamingManager.prepare(mCameraStreamingSetting, mMicrophoneStreamingSetting, mStreamingProfile);
        mMediaStreamingManager.setAutoRefreshOverlay(true);
        mCameraPreviewFrameView.setListener(this);
        // The state, session and status listeners are attached after prepare, so states reported
        // during prepare itself are not seen by these listeners.
        mMediaStreamingManager.setStreamingStateListener(mStreamingStateChangedListener);
        mMediaStreamingManager.setStreamingSessionListener(mStreamingSessionListener);
        mMediaStreamingManager.setStreamStatusCallback(mStreamStatusCallback);
        mMediaStreamingManager.setPictureStreamingResourceId(R.mipmap.live_defbg);
        mMediaStreamingManager.setNativeLoggingEnabled(true);
        mMediaStreamingManager.stopPlayback();
        mMediaStreamingManager.setSurfaceTextureCallback(new SurfaceTextureCallback() {
            @Override
            public void onSurfaceCreated() {
                if (mFURenderer != null) {
                    mFURenderer.onSurfaceCreated();
                }
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
            }

            @Override
            public void onSurfaceDestroyed() {
                if (mFURenderer != null) {
                    // Render state is saved before FURenderer releases its surface resources.
                    saveFURender();
                    mFURenderer.onSurfaceDestroyed();
                }
                if (mCameraNV21 != null) {
                    mCameraNV21 = null;
                }
                if (mReadback != null) {
                    mReadback = null;
                }
            }

            @Override
            public int onDrawFrame(int texId, int texWidth, int texHeight, float[] transformMatrix) {
                // Beauty only runs once a preview frame has been captured; before that the camera
                // texture is returned untouched.
                if (mFURenderer != null && mCameraNV21 != null) {
                    // mReadback must match mCameraNV21 in length because the preview callback
                    // copies it back over a frame of that size.
                    if (mReadback == null) {
                        mReadback = new byte[mCameraNV21.length];
                    }
                    // 美颜后的NV21数据写入 mReadback，由预览回调替换推流帧
                    texId = mFURenderer.onDrawFrameDualInput(mCameraNV21, texId, texWidth, texHeight, mReadback, texWidth, texHeight);
                }
                return texId;
            }
        });


        mMediaStreamingManager.setStreamingPreviewCallback(new StreamingPreviewCallback() {
            @Override
            public boolean onPreviewFrame(byte[] cameraFrame, int width, int height, int rotation, int fmt, long tsInNanoTime) {
                try {
                    // Both buffers are sized from the first frame seen; onSurfaceDestroyed nulls
                    // them so a new surface reallocates them at the current frame length.
                    if (mCameraNV21 == null) {
                        mCameraNV21 = new byte[cameraFrame.length];
                    }
                    // The raw camera frame is copied into mCameraNV21 before cameraFrame is
                    // overwritten, so the beauty pass always gets unprocessed input. Reversing
                    // these two copies would feed the already-beautified image back into
                    // FURenderer.
                    System.arraycopy(cameraFrame, 0, mCameraNV21, 0, cameraFrame.length);
                    // mReadback holds the beautified NV21 image written by onDrawFrame; copying it
                    // over cameraFrame makes the pushed stream carry the processed image. Until
                    // the first draw has filled it, the raw frame is sent unchanged.
                    if (mReadback != null) {
                        System.arraycopy(mReadback, 0, cameraFrame, 0, mReadback.length);
                    }
                } catch (Exception e) {

                }
                return true;
            }
        });
    }
}
