/*
 * Queues and plays a live room's animations: SVGA gift and entrance effects, two sliding
 * gift-banner slots, enter-room banners, danmu and lucky-gift scroll tracks, and open-box,
 * true-love and PK effects. Each kind keeps a busy flag or slot array plus a
 * ConcurrentLinkedQueue. A new item plays at once if a slot is free and is queued otherwise; the
 * finish callback (SVGA onFinished, handler message, holder callback or animation end) frees the
 * slot and polls the next. SVGA items go from playSVGA to getGiftSVGA, then a cached file or
 * download_SVGA, then playAnim_SVGA, decode and play; each failure step calls playNextSVGA.
 * Setters must attach views before the play methods that use them.
 */
package com.live.paopao.live.presenter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.util.TextRender;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.interfaces.CommonCallback;
import com.live.paopao.live.anim.MoveInAndOutAnim;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.bean.OpenBoxBean;
import com.live.paopao.live.util.BackdrillingdanmuHolder2;
import com.live.paopao.live.util.DanmuHolder;
import com.live.paopao.live.util.FrameAnimUtil;
import com.live.paopao.live.util.GiftAnimHolder2;
import com.live.paopao.live.widget.PkFrameAnimImageView;
import com.live.paopao.util.Constant;
import com.live.paopao.util.DpUtil;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.utils.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import tencent.tls.tools.MD5;

/**
 * 直播间动画处理
 */
public class LiveAnimPresenter {

    /**
     * Used for the SVGA parsers, drawables, Glide and the gift and danmu holders created later.
     */
    private Context mContext;
    /**
     * Built with the no-argument Handler constructor, so it binds to the constructing thread's
     * Looper. The constructor must therefore run on a Looper thread, normally the main thread,
     * where the handled messages and posted runnables touch views.
     */
    private Handler mHandler;
    /**
     * Last cached SVGA file found on disk; it is reassigned on each cache hit.
     */
    private File mSVGA_File;
    /**
     * Shared parser for queued gift SVGAs. The open-box and true-love effects build their own
     * parser in openBoxParser on every call instead.
     */
    private SVGAParser parser;
    private SVGAParser openBoxParser;
    private final FilePresenter filePresenter;
    /**
     * Maps "filetype_<type>_<id>" to a cached file's base name, without the ".svga" suffix.
     */
    private Map<String, String> filename_map;
    /**
     * Maps "svga_filetype_<type>_<id>" to the SVGA download URL. A gift of type "1" with no entry
     * here has no SVGA and only gets a banner.
     */
    private Map<String, String> svga_url_map;
    private SVGAImageView svgaImageView;
    /**
     * True while the open-box banner is free; cleared when a banner starts and set again in
     * getNextOpenBox.
     */
    private boolean isShowOpenBoxMsg = true;
    private RelativeLayout root;
    private ImageView boxImg;
    private ImageView giftImg;
    private ImageView avatarIv;
    private TextView text1;
    private TextView text2;
    /**
     * Index, 0 or 1, of the gift holder last given an HH banner. SVGA onFinished sends this index
     * as the dismiss message, so an HH banner ends with its SVGA rather than on a timer.
     */
    private int HHGift_HolderID = 0;
    /**
     * True from the moment an SVGA starts being fetched until playNextSVGA finds the queue empty.
     * While it is set, playSVGA queues new items.
     */
    private boolean isPlaySVGA = false;

    public LiveAnimPresenter(Context context) {
        mContext = context;
        // Message 0 or 1 dismisses the gift holder with that index and pulls the next queued
        // banner. Message 2 ends the current enter-room banner and plays the next one.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        // Holders are created lazily in getIdleGiftAnimHolder, so a message can
                        // arrive for a slot that does not exist yet.
                        if (mGiftAnimHolders[0] != null) {
                            mGiftAnimHolders[0].dismiss();
                            getNextGiftBean2();
                        }
                        break;
                    case 1:
                        if (mGiftAnimHolders[1] != null) {
                            mGiftAnimHolders[1].dismiss();
                            getNextGiftBean2();
                        }
                        break;
                    case 2:
                        getNextEnterRoom();
                        break;
                }
            }
        };
        filePresenter = new FilePresenter();
        filename_map = filePresenter.filename_map;
        svga_url_map = filePresenter.svga_url_map;
        parser = new SVGAParser(mContext);
        mGiftAnimHolders = new GiftAnimHolder2[2];
        mEnterRoomQueue = new ConcurrentLinkedQueue<>();
        mNormalGiftQueue2 = new ConcurrentLinkedQueue<>();
        mDanmuGiftQueue = new ConcurrentLinkedQueue<>();
        mBackDriDanmuGiftQueue = new ConcurrentLinkedQueue<>();
        mOpenBoxQueue = new ConcurrentLinkedQueue<>();
        mSVGAQueue = new ConcurrentLinkedQueue<>();
        // Three danmu tracks and four scroll-show tracks, all free at start; true means free.
        lines = new boolean[]{true, true, true};
        mBackbriLines = new boolean[]{true, true, true, true};
        mGiftBeanMap2 = new LinkedHashMap<>();
        mDanmuHolderList = new ArrayList<>();
        mBackDriDanmuHolderList = new ArrayList<>();
        // The screen width is passed to the open-box banner's move animation in
        // playOpenBoxFlyMsgAnim.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
    }

    /**
     * Installs the callback that drives the SVGA queue. playStarLightAnim swaps this callback out
     * for its own and calls this method again when it finishes, to restore the queue callback.
     */
    public void setAnimContainer(SVGAImageView svgaImageView) {
        this.svgaImageView = svgaImageView;
        this.svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
            }

            @Override
            public void onFinished() {
                Log.e("svga_gift", "播放完成");
                // An HH banner stays up for as long as its SVGA plays. When the SVGA finishes, the
                // holder is dismissed through the same handler message its 4500 ms timer would
                // have used.
                if (mGiftAnimHolders[HHGift_HolderID] != null && mGiftAnimHolders[HHGift_HolderID].isHH()) {
                    mHandler.sendEmptyMessage(HHGift_HolderID);
                }
                // Runs after every finished animation so the queue keeps moving; when the queue is
                // empty, this clears isPlaySVGA.
                playNextSVGA();
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }


    /**
     * Both views must be set before playOpenBox runs, which hides the box image and animates the
     * gift image.
     */
    public void setBoxImg(ImageView img, ImageView giftImg) {
        this.boxImg = img;
        this.giftImg = giftImg;
    }


    /**
     * Stores the banner root and avatar view that playOpenBoxFlyMsgAnim shows and fills.
     */
    public void setOpenBoxAnim(RelativeLayout root, ImageView avatar, TextView text1, TextView text2) {
        this.root = root;
        this.avatarIv = avatar;
    }


    /**
     * 播放SVGA入口
     *
     * @param animBean
     */
    public void playSVGA(SVGA_AnimBean animBean) {


        // Example: type "1" and id "25" give mKey "svga_filetype_1_25" and look up "filetype_1_25"
        // in filename_map. If no entry is found, the string concatenation yields "null.svga".
        String mKey = "svga_" + "filetype_" + animBean.getType() + "_" + animBean.getId();
        String mFileName = filename_map.get("filetype_" + animBean.getType() + "_" + animBean.getId()) + ".svga";
        // A type "1" gift without a URL shows only a banner and never touches isPlaySVGA. Other
        // types without a URL still go through getGiftSVGA, where the empty URL skips straight to
        // the next item.
        if (!svga_url_map.containsKey(mKey) && animBean.getType().equals("1")) {    //对于没有SVGA动画的礼物，直接播静态图
            Log.e("svga_gift", "小礼物");
            playNormalGift(animBean, false);
        } else {
            // Only one SVGA is in flight at a time; later ones wait in mSVGAQueue until a finish
            // or failure calls playNextSVGA.
            if (!isPlaySVGA) {      //直接播放
                isPlaySVGA = true;
                getGiftSVGA(mKey, mFileName, animBean.getType(), animBean);
            } else {    //排队列
                mSVGAQueue.offer(animBean);
            }
        }
        Log.e("svga_gift", "准备播放");
        Log.e("svga_gift", "mKey=" + mKey);
        Log.e("svga_gift", "mFileName=" + mFileName);
    }


    /**
     * 播放下一个SVGA
     */
    public void playNextSVGA() {
        Log.e("svga_gift", "播放下一个");
        // Reached from onFinished and from every download, decode and avatar failure path. Without
        // these calls, isPlaySVGA would stay true and all later SVGAs would wait in the queue
        // forever.
        SVGA_AnimBean svgaAnimBean = mSVGAQueue.poll();
        if (svgaAnimBean != null) {
            String mKey = "svga_" + "filetype_" + svgaAnimBean.getType() + "_" + svgaAnimBean.getId();
            String mFileName = filename_map.get("filetype_" + svgaAnimBean.getType() + "_" + svgaAnimBean.getId()) + ".svga";
            getGiftSVGA(mKey, mFileName, svgaAnimBean.getType(), svgaAnimBean);
        } else {
            isPlaySVGA = false;
        }

    }

    public void getGiftSVGA(String key, String fileName, String type, SVGA_AnimBean animBean) {


        String svga_url = svga_url_map.get(key);
        // Creates the cache directory if needed. Without it, getFile would see a null listing and
        // report a miss on every request.
        isFolderExists(Constant.svga_file_dir);
        if (searchSVGAFile(Constant.svga_file_dir, fileName)) {   //直接加载本地文件
            Log.e("svga_gift", "文件存在");
            // The path is built by plain concatenation, so Constant.svga_file_dir must end with a
            // path separator.
            mSVGA_File = new File(Constant.svga_file_dir + fileName);
            playAnim_SVGA(animBean, mSVGA_File);
        } else {  //先下载，再加载
            Log.e("svga_gift", "准备下载");
            // The download is written to the cache directory under fileName, so the next request
            // for the same gift is found by getFile.
            download_SVGA(animBean, svga_url, Constant.svga_file_dir, fileName);
        }
    }

    /**
     * 下载SVGA文件
     *
     * @param url
     * @param fileDir
     */
    public void download_SVGA(SVGA_AnimBean animBean, String url, String fileDir, final String fileName) {
        // A null or empty URL drops this item and moves to the next queued SVGA.
        if (TextUtils.isEmpty(url)) {
            playNextSVGA();
            return;
        }
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new FileCallBack(fileDir, fileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Log.e("svga_gift", "下载失败");
                        playNextSVGA();
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("svga_gift", "下载成功");
                        // A successful download goes straight into decoding; it does not re-check
                        // the cache.
                        if (response != null) {
                            playAnim_SVGA(animBean, response);
                        } else {
                            playNextSVGA();
                        }
                    }
                });
    }


    /**
     * 删除文件或者文件夹
     *
     * @param file 需要删除的文件或者文件夹
     */
    private void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                File[] fileArray = file.listFiles();
                for (int i = 0; i < fileArray.length; i++) {
                    File f = fileArray[i];
                    deleteFile(f);
                }
            } else if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {

        }
    }



    private void playAnim_SVGA(final SVGA_AnimBean animBean, final File file) {
        try {
            // A type "1" gift with an SVGA also gets a banner. It is HH when giftnum times price
            // exceeds 990: 10 × 100 = 1000 is HH, while 9 × 110 = 990 is not.
            if (animBean.getType().equals("1")) {       //小礼物飞屏
                int giftNum = animBean.getGiftnum();
                int giftPrize = Integer.parseInt(animBean.getGiftprice());
                // Removes any waiting entry for this sender and gift so the banner below starts
                // fresh rather than adding to a queued bean's count.
                mGiftBeanMap2.remove(animBean.getFromid() + "_" + animBean.getId());
                playNormalGift(animBean, giftNum * giftPrize > 990);
            }
            InputStream stream = new FileInputStream(file);
            String mKey = MD5.toMD5Byte(file.getName()).toString();

            parser.decodeFromInputStream(stream, mKey, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {

                    // Type "3" needs the sender's avatar and name inserted into the animation, so
                    // playback waits for getImageBitmap to download the avatar.
                    if (animBean.getType().equals("3")) {
                        getImageBitmap(animBean.getFromavatar(), animBean.getFromname(), svgaVideoEntity);
                    } else {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        if (svgaImageView != null) {
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                        } else {
                            playNextSVGA();
                        }
                    }
                }

                @Override
                public void onError() {
                    // Deleting a cached file that fails to decode makes the next request for it
                    // download a new copy instead of failing again.
                    if (file != null) {
                        deleteFile(file);
                    }
                    playNextSVGA();
                }
            }, true);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            playNextSVGA();
        }
    }

    /**
     * Downloads and crops the avatar on a worker thread, then starts the dynamic SVGA on
     * mHandler's thread, because Android forbids network access on the main thread and view
     * changes off it.
     */
    public void getImageBitmap(String imgUrl, String nickName, SVGAVideoEntity svgaVideoEntity) {
        // A one-element array lets the worker thread and the posted runnable share the bitmap
        // through a final local variable.
        final Bitmap[] bitmap = {null};
        String fromName;
        // Names longer than five characters are cut to four: "abcdefg" becomes "abcd". A name of
        // exactly five characters is kept whole.
        if (nickName.length() > 5) {
            fromName = nickName.substring(0, 4);
        } else {
            fromName = nickName;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(imgUrl);
                    // 使用HttpURLConnection打开连接
                    HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
                    urlConn.setDoInput(true);
                    urlConn.connect();
                    // 将得到的数据转化成InputStream
                    InputStream is = urlConn.getInputStream();
                    try {
                        // 将InputStream转换成Bitmap
                        bitmap[0] = BitmapFactory.decodeStream(is);
                        // If decoding fails, decodeStream returns null, createCircleBitmap then
                        // throws, and the catch below moves on to the next SVGA.
                        bitmap[0] = createCircleBitmap(bitmap[0]);
                    } finally {
                        is.close();
                        urlConn.disconnect();
                    }
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgaImageView != null) {
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTextSize(20);
                                // "piaofu" and "touxiang" are layer keys inside the SVGA. The text
                                // and avatar only appear if the file contains layers with these
                                // keys.
                                dynamicEntity.setDynamicText("欢迎守护" + fromName + "入场", textPaint, "piaofu");
                                dynamicEntity.setDynamicImage(bitmap[0], "touxiang");
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                            } else {
                                playNextSVGA();
                            }
                            Log.e("svga_gift", "播放成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, whether a bad URL, an I/O error or a decode error, is posted
                    // back to mHandler's thread so the queue still advances.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            playNextSVGA();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Uses the width for both sides. For a 100×120 image the result is 100×100, with a circle of
     * radius 50 centred at (50,50), and rows below 100 are dropped.
     */
    private Bitmap createCircleBitmap(Bitmap bitmap) {
        int size = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);//创建一个空的bitmap，大小就是target大小
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(size / 2, size / 2, size / 2, paint);
        // SRC_IN keeps the source bitmap's pixels only where the circle was drawn, which leaves
        // the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }


    /**
     * 是否存在SVGAFile文件
     *
     * @param path
     * @return
     */
    private boolean searchSVGAFile(String path, String fileName) {
        if (getFile(path, fileName) == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取下一个普通礼物
     */
    public void getNextGiftBean2() {
        SVGA_AnimBean svgaAnimBean = mNormalGiftQueue2.poll();
        if (svgaAnimBean != null) {
            mGiftBeanMap2.remove(svgaAnimBean.getFromid() + "_" + svgaAnimBean.getId());
            playNormalGift(svgaAnimBean, false);
        }
    }

    /**
     * Shows a sliding gift banner in a holder chosen by getIdleGiftAnimHolder, or queues it when
     * no holder fits.
     */
    private void playNormalGift(SVGA_AnimBean animBean, boolean isHH) {
        final GiftAnimHolder2 holder = getIdleGiftAnimHolder(animBean.getFromid(), isHH);
        if (holder == null) {
            String key = animBean.getFromid() + "_" + animBean.getId();
            SVGA_AnimBean originAnimBean = mGiftBeanMap2.get(key);
            // While both slots are busy, repeats of the same sender and gift are merged. For
            // example, if A sends gift 7 three times, the first is queued and the next two raise
            // its giftnum to 3 rather than adding queue entries.
            if (originAnimBean == null) {
                //放到队列
                if (isHH == false) {
                    mNormalGiftQueue2.offer(animBean);
                    mGiftBeanMap2.put(key, animBean);
                }
            } else {
                originAnimBean.setGiftnum(originAnimBean.getGiftnum() + 1);
            }
        } else {
            // The holder is marked busy before the view is set and the animation starts, so
            // getIdleGiftAnimHolder skips it during this banner.
            holder.setIdle(false);
            holder.setGiftView(mContext, animBean.getGiftimg());
            holder.startAnim(mContext, animBean);
        }
    }

    /**
     * 入场动画的时长
     */
    private static final int ENTER_ROOM_TIME = 3200;
    /**
     * 入场动画view的起始位置
     */
    private float mEnterRoomStartX;
    /**
     * 入场动画的view
     */
    private TextView mEnterRoomView;
    /**
     * PK动画View
     */
    private PkFrameAnimImageView mOnlinePkAnimView;
    /**
     * 入场动画
     */
    private ObjectAnimator mEnterRoomAnimator;
    /**
     * 入场动画是否已经开始
     */
    private boolean mEnterRoomStarted;

    /**
     * The animator is built only on the first call. It records the view's current translationX as
     * the reset position that getNextEnterRoom restores.
     */
    public void setEnterRoomView(TextView enterRoomView) {
        mEnterRoomView = enterRoomView;
        if (mEnterRoomAnimator == null) {
            mEnterRoomStartX = mEnterRoomView.getTranslationX();
            mEnterRoomAnimator = ObjectAnimator.ofFloat(
                    mEnterRoomView,
                    "translationX",
                    mEnterRoomStartX, DpUtil.dp2px(5)
            );
            mEnterRoomAnimator.setDuration(ENTER_ROOM_TIME - 2000 - 200);
        }
    }

    public void setOnlinePkAnimView(PkFrameAnimImageView onlinePkAnimView) {
        mOnlinePkAnimView = onlinePkAnimView;
    }

    /**
     * 入场动画的队列
     */
    private ConcurrentLinkedQueue<UserBean> mEnterRoomQueue;

    /**
     * 普通礼物
     */
    private ConcurrentLinkedQueue<SVGA_AnimBean> mNormalGiftQueue2;
    /**
     * 弹幕礼物
     */
    private ConcurrentLinkedQueue<ReceiveDanMuBean> mDanmuGiftQueue;
    /**
     * 滚动秀
     */
    private ConcurrentLinkedQueue<LuckyGiftDiamandBean> mBackDriDanmuGiftQueue;

    /**
     * 动画的容器
     */
    private ViewGroup mAnimContainer;

    /**
     * Container that the gift, danmu and scroll holders are created in. It must be set before the
     * first banner or danmu is shown.
     */
    public void setAnimContainer(ViewGroup animContainer) {
        mAnimContainer = animContainer;
    }

    /**
     * 开宝箱
     */
    private ConcurrentLinkedQueue<OpenBoxBean> mOpenBoxQueue;
    /**
     * SVGA礼物队列
     */
    private ConcurrentLinkedQueue<SVGA_AnimBean> mSVGAQueue;

    /**
     * 普通礼物动画的holder的集合 固定两个 根据uid来决定是不是同一个人
     */
    private GiftAnimHolder2[] mGiftAnimHolders;

    private int widthPixels;

    /**
     * 弹幕的轨道
     */
    private boolean[] lines;

    /**
     * 滚动秀
     */
    private boolean[] mBackbriLines;
    /**
     * 滚动秀的holder
     */
    private List<BackdrillingdanmuHolder2> mBackDriDanmuHolderList;
    /**
     * 弹幕的holder
     */
    private List<DanmuHolder> mDanmuHolderList;

    /**
     * DanmuHolder reports the index of the track it has left. The track is freed and the next
     * queued danmu is tried.
     */
    private CommonCallback<Integer> mNextDanmu = new CommonCallback<Integer>() {
        @Override
        public void callback(final Integer lineNumber) {
            lines[lineNumber] = true;
            L.e("可用的弹幕轨道--->" + lineNumber);
            getNextDanmu();
        }

        @Override
        public void callback_Video(String url) {
        }
    };

    /**
     * Same as mNextDanmu, for the four scroll-show tracks.
     */
    private CommonCallback<Integer> mNextBackdriDanmu = new CommonCallback<Integer>() {
        @Override
        public void callback(final Integer lineNumber) {
            mBackbriLines[lineNumber] = true;
            getNextBackdriDanmu();
        }

        @Override
        public void callback_Video(String url) {
        }
    };

    /**
     * 排队中的普通礼物，key为送礼人id+礼物id
     */
    private HashMap<String, SVGA_AnimBean> mGiftBeanMap2;

    /**
     * Empties every queue and nulls both holder lists, which addDanmu and addBackDriDanmu iterate,
     * so call it only at final teardown. Scroll holders have their animations closed first.
     */
    public void clearAnimQueue() {
        mEnterRoomQueue.clear();
        mDanmuGiftQueue.clear();
        mBackDriDanmuGiftQueue.clear();
        mNormalGiftQueue2.clear();
        mOpenBoxQueue.clear();
        mSVGAQueue.clear();
        if (mDanmuHolderList != null) {
            mDanmuHolderList.clear();
            mDanmuHolderList = null;
        }
        if (mBackDriDanmuHolderList != null) {
            for (int i = 0; i < mBackDriDanmuHolderList.size(); i++) {
                mBackDriDanmuHolderList.get(i).closeAnim();
            }
            mBackDriDanmuHolderList.clear();
            mBackDriDanmuHolderList = null;
        }
        if (svgaImageView != null) {
            // stopAnimation(true) stops the current SVGA and clears its frame from the view.
            svgaImageView.stopAnimation(true);
        }
    }

    /**
     * 获取下一个进入房间的
     */
    private void getNextEnterRoom() {
        // The started flag is cleared before polling, so the call below plays the next user
        // instead of queueing it again. The view returns to its start position before the next
        // slide-in.
        mEnterRoomStarted = false;
        mEnterRoomView.setTranslationX(mEnterRoomStartX);
        UserBean userBean = mEnterRoomQueue.poll();
        if (userBean != null) {
            playEnterRoomAnim(userBean);
        }
    }

    public void playOpenBox(String url) {
        // Stops any earlier animation on the gift image, then loads the new image with Glide.
        giftImg.clearAnimation();
        Glide.with(mContext).load(url).into(giftImg);
        boxImg.setVisibility(View.INVISIBLE);
        giftImg.setVisibility(View.VISIBLE);
        // For 2500 ms the gift image scales from 0.6 to 1.2 and rises 100 px; when the set ends,
        // both the gift and box images are hidden.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(giftImg, "scaleX", 0.6f, 1.2f);
        scaleXAnimator.setDuration(2500);
        scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleXAnimator.start();
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(giftImg, "scaleY", 0.6f, 1.2f);
        scaleYAnimator.setDuration(2500);
        scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        scaleYAnimator.start();
        ObjectAnimator riseAnimator = ObjectAnimator.ofFloat(giftImg, "translationY", 0, -100);
        riseAnimator.setDuration(2500);
        riseAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        riseAnimator.start();
        Log.d("frameAnimation", "end");
        set.playTogether(scaleXAnimator, scaleYAnimator, riseAnimator);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                giftImg.setVisibility(View.GONE);
                boxImg.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }

    /**
     * Returns true when the folder already exists or mkdirs creates it, and false when creation
     * fails.
     */
    private boolean isFolderExists(String strFolder) {
        File file = new File(strFolder);

        if (!file.exists()) {
            if (file.mkdirs()) {
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks only the top level of the folder, skipping subdirectories. Each name is trimmed
     * before an exact comparison, and a null listing from a missing or unreadable folder counts as
     * not found.
     */
    public boolean getFile(String fileAbsolutePath, String fileName) {
        //目标目录
        File[] files = new File(fileAbsolutePath).listFiles();
        if (files == null) {
            Log.e("MainActivity", "文件夹不存在,fileAbsolutePath=" + fileAbsolutePath);
            return false;
        }
        // 遍历目录下面的所有文件
        for (int i = 0; i < files.length; i++) {
            if (!files[i].isDirectory()) {
                if (files[i].getName().trim().equals(fileName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Only one enter-room banner runs at a time; while one is showing, new users are queued.
     * Message 2, sent after ENTER_ROOM_TIME, frees the banner and plays the next user.
     */
    public void playEnterRoomAnim(UserBean bean) {
        if (!mEnterRoomStarted) {
            mEnterRoomStarted = true;
            mEnterRoomView.setText(TextRender.createEnterRoom(bean.getUser_nicename(), bean.getLevel(), bean.getId()));
            Drawable mDrawable = null;
            String specialeffects = bean.getSpecialeffects();
            // The first matching effect name wins, checked in this fixed order. If none match, the
            // background is set to null, which clears any earlier background.
            if (specialeffects.contains("蓝色焰火")) {
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_lanseyanhuo);
            } else if (specialeffects.contains("缤纷斑斓")) {
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_binfenbanlan);
            } else if (specialeffects.contains("余波荡漾")) {
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_yubodangyang);
            } else if (specialeffects.contains("绿野仙踪")) {
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_lvyexianzhong);
            } else if (specialeffects.contains("紫色流星")) {
                mDrawable = ContextCompat.getDrawable(mContext, R.drawable.bg_ziseliuxin);
            }
            mEnterRoomView.setBackground(mDrawable);
            mEnterRoomAnimator.start();
            mHandler.sendEmptyMessageDelayed(2, ENTER_ROOM_TIME);
        } else {
            mEnterRoomQueue.offer(bean);
        }
    }

    /**
     * 获取空闲的GiftAnimHolder,超出两个之后 则需要判断。
     */
    private GiftAnimHolder2 getIdleGiftAnimHolder(String uid, boolean isHH) {
        if (mGiftAnimHolders[0] == null) {
            // The two slots use the same first two constructor values and differ only in the last,
            // 200 dp here and 275 dp for slot 1.
            mGiftAnimHolders[0] = new GiftAnimHolder2(mAnimContainer, -DpUtil.dp2px(300), DpUtil.dp2px(200));
            if (isHH) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else {
                if (!mGiftAnimHolders[0].isHH()) {
                    mGiftAnimHolders[0].setHH(false);
                    // Each non-HH assignment schedules its dismiss message 4500 ms later. HH
                    // assignments have no timer, because SVGA onFinished dismisses them.
                    mHandler.sendEmptyMessageDelayed(0, 4500);
                    return mGiftAnimHolders[0];
                }
            }
        }
        // The same sender keeps their banner. Example: if uid "42" sends again while slot 0 shows
        // "42", the pending dismiss is removed and, for a non-HH gift, restarted at 4500 ms.
        if (uid.equals(mGiftAnimHolders[0].getUid())) {
            mHandler.removeMessages(0);
            if (isHH) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else {
                if (!mGiftAnimHolders[0].isHH()) {
                    mGiftAnimHolders[0].setHH(false);
                    mHandler.sendEmptyMessageDelayed(0, 4500);
                    return mGiftAnimHolders[0];
                }
            }
        }
        if (mGiftAnimHolders[0].isIdle()) {
            // Before reusing an idle slot 0, a banner already running for this sender in slot 1 is
            // preferred, so repeated gifts stay on the same banner.
            if (mGiftAnimHolders[1] != null) {
                if (uid.equals(mGiftAnimHolders[1].getUid())) {
                    mHandler.removeMessages(1);
                    if (isHH) {
                        HHGift_HolderID = 1;
                        mGiftAnimHolders[1].setHH(true);
                        return mGiftAnimHolders[1];
                    } else {
                        if (!mGiftAnimHolders[1].isHH()) {
                            mGiftAnimHolders[1].setHH(false);
                            mHandler.sendEmptyMessageDelayed(1, 4500);
                            return mGiftAnimHolders[1];
                        }
                    }
                }
            }
            mHandler.removeMessages(0);
            if (isHH) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else {
                if (!mGiftAnimHolders[0].isHH()) {
                    mGiftAnimHolders[0].setHH(false);
                    mHandler.sendEmptyMessageDelayed(0, 4500);
                    return mGiftAnimHolders[0];
                }
            }
        }
        if (mGiftAnimHolders[1] == null) {
            mGiftAnimHolders[1] = new GiftAnimHolder2(mAnimContainer, -DpUtil.dp2px(300), DpUtil.dp2px(275));
            if (isHH) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else {
                if (!mGiftAnimHolders[1].isHH()) {
                    mGiftAnimHolders[1].setHH(false);
                    mHandler.sendEmptyMessageDelayed(1, 4500);
                    return mGiftAnimHolders[1];
                }
            }
        }
        if (uid.equals(mGiftAnimHolders[1].getUid())) {
            mHandler.removeMessages(1);
            if (isHH) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else {
                if (!mGiftAnimHolders[1].isHH()) {
                    mGiftAnimHolders[1].setHH(false);
                    mHandler.sendEmptyMessageDelayed(1, 4500);
                    return mGiftAnimHolders[1];
                }
            }
        }
        if (mGiftAnimHolders[1].isIdle()) {
            mHandler.removeMessages(1);
            if (isHH) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else {
                if (!mGiftAnimHolders[1].isHH()) {
                    mGiftAnimHolders[1].setHH(false);
                    mHandler.sendEmptyMessageDelayed(1, 4500);
                    return mGiftAnimHolders[1];
                }
            }
        }
        // Both slots are taken and neither fits. An HH gift still claims slot 1 and cancels its
        // timer, because HH gifts are never queued.
        if (isHH) {
            mHandler.removeMessages(1);
            HHGift_HolderID = 1;
            mGiftAnimHolders[1].setHH(true);
            return mGiftAnimHolders[1];
        }
        return null;
    }

    /**
     * 获取下一个弹幕礼物
     */
    public void getNextDanmu() {
        ReceiveDanMuBean bean = mDanmuGiftQueue.poll();
        if (bean != null) {
            addDanmu(bean);
        }
    }

    /**
     * Takes the lowest free track and marks it busy; when all three are busy, the bean goes to the
     * back of the queue. The track is freed again through mNextDanmu.
     */
    public void addDanmu(ReceiveDanMuBean bean) {
        int lineNumber = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i]) {
                lineNumber = i;
                lines[i] = false;
                break;
            }
        }
        if (lineNumber == -1) {
            mDanmuGiftQueue.offer(bean);
            return;
        }
        DanmuHolder holder = null;
        // An idle holder is reused when one exists. Otherwise a new one is made, and the pool
        // keeps at most five; any extra holder is used once and not stored.
        for (int i = 0; i < mDanmuHolderList.size(); i++) {
            if (mDanmuHolderList.get(i).isIdle()) {
                holder = mDanmuHolderList.get(i);
                break;
            }
        }
        if (holder == null) {
            holder = new DanmuHolder(mAnimContainer, mNextDanmu);
            if (mDanmuHolderList.size() < 5) {
                mDanmuHolderList.add(holder);
            }
        }
        holder.show(bean, lineNumber);
    }


    /**
     * Works like addDanmu but with four tracks. The holder gets the bean both at construction and
     * in show.
     */
    public void addBackDriDanmu(LuckyGiftDiamandBean bean) {
        int lineNumber = -1;
        for (int i = 0; i < mBackbriLines.length; i++) {
            if (mBackbriLines[i]) {
                lineNumber = i;
                mBackbriLines[i] = false;
                break;
            }
        }
        if (lineNumber == -1) {
            mBackDriDanmuGiftQueue.offer(bean);
            return;
        }
        BackdrillingdanmuHolder2 holder = null;
        for (int i = 0; i < mBackDriDanmuHolderList.size(); i++) {
            if (mBackDriDanmuHolderList.get(i).isIdle()) {
                holder = mBackDriDanmuHolderList.get(i);
                break;
            }
        }
        if (holder == null) {
            holder = new BackdrillingdanmuHolder2(mAnimContainer, mNextBackdriDanmu, bean);
            if (mBackDriDanmuHolderList.size() < 5) {
                mBackDriDanmuHolderList.add(holder);
            }
        }
        holder.show(mContext, bean, lineNumber);
    }

    /**
     * 幸运礼物
     *
     * @param bean
     */
    public void showLuckyGift(LuckyGiftDiamandBean bean) {
        addBackDriDanmu(bean);
        // Sets the gift name and multiplier on every gift holder created so far; empty slots are
        // skipped.
        for (int i = 0; i < mGiftAnimHolders.length; i++) {
            // holder在第一次播放普通礼物时才创建
            if (mGiftAnimHolders[i] != null) {
                mGiftAnimHolders[i].setText(bean.getGiftname(), bean.getMult());
            }
        }
    }

    public void getNextBackdriDanmu() {
        LuckyGiftDiamandBean bean = mBackDriDanmuGiftQueue.poll();
        if (bean != null) {
            addBackDriDanmu(bean);
        }
    }

    /**
     * 播放PK帧动画
     */
    public void playOnlinePkAnim() {
        // Frames play at 100 ms each in the PK view, which must be set through setOnlinePkAnimView
        // first. A null frame list shows nothing.
        List<Integer> pkAnim = FrameAnimUtil.getPkAnim();
        if (pkAnim != null) {
            mOnlinePkAnimView
                    .setScaleType(PkFrameAnimImageView.SCALE_FIT_XY)
                    .setDuration(100)
                    .setSource(pkAnim)
                    .startAnim();
        }
    }

    /**
     * Plays the open_box.svga asset directly in the shared SVGA view, bypassing the SVGA queue and
     * isPlaySVGA. When it finishes, the open-box banner is shown. A decode error is only logged,
     * and no banner appears.
     */
    public void playStarLightAnim(OpenBoxBean bean) {
        openBoxParser = new SVGAParser(mContext);
        openBoxParser.decodeFromAssets("open_box.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                if (svgaImageView != null) {
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    // This replaces the callback installed by setAnimContainer(SVGAImageView)
                    // until the open-box animation finishes, when that callback is installed
                    // again.
                    svgaImageView.setCallback(new SVGACallback() {
                        @Override
                        public void onPause() {
                        }

                        @Override
                        public void onFinished() {
                            playOpenBoxFlyMsgAnim(bean);
                            setAnimContainer(svgaImageView);
                        }

                        @Override
                        public void onRepeat() {
                        }

                        @Override
                        public void onStep(int frame, double percentage) {
                        }
                    });
                }
            }

            @Override
            public void onError() {
                Log.e("svga_gift", "解析错误");
            }
        });
    }

    /**
     * setTrueView must have been called first. The texts are hidden while true_love.svga plays,
     * fade in over 1000 ms at 3 s, and hide again at 6 s.
     */
    public void playTrueLove(String str1, String str2) {
        text1.setVisibility(View.GONE);
        text2.setVisibility(View.GONE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(1000);
        openBoxParser = new SVGAParser(mContext);
        openBoxParser.decodeFromAssets("true_love.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                if (svgaImageView != null) {
                    svgaImageView.setImageDrawable(drawable);
                    svgaImageView.startAnimation();
                    // Both delays are counted from when decoding completes, not from the method
                    // call. The two texts share one AlphaAnimation instance.
                    Observable.just(1).delay(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        text1.setVisibility(View.VISIBLE);
                        text2.setVisibility(View.VISIBLE);
                        text1.startAnimation(alphaAnimation);
                        text2.startAnimation(alphaAnimation);
                    });
                    Observable.just(1).delay(6, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                        text1.setVisibility(View.GONE);
                        text2.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onError() {
                Log.e("svga_gift", "解析错误");
            }
        });
    }

    /**
     * Supplies the two text views used by playTrueLove.
     */
    public void setTrueView(TextView text1, TextView text2) {
        this.text1 = text1;
        this.text2 = text2;
    }

    /**
     * 播放开宝箱资源
     */
    public void playOpenBoxFlyMsgAnim(OpenBoxBean bean) {
        // Only one open-box banner shows at a time; the rest wait in mOpenBoxQueue. The end of the
        // move animation hides the banner and pulls the next one, while playOpenBox animates the
        // gift image alongside.
        if (isShowOpenBoxMsg) {
            isShowOpenBoxMsg = false;
            root.setVisibility(View.VISIBLE);
            ImgLoader.displayCircle(bean.getAvatar(), avatarIv);
            new MoveInAndOutAnim(2000, widthPixels, 0, 0, 0, 4000, true, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    root.setVisibility(View.GONE);
                    getNextOpenBox();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            }, root).startAnim();
            playOpenBox(bean.getGiftimg());
        } else {
            mOpenBoxQueue.offer(bean);
        }
    }

    /**
     * 获取下一个开宝箱
     */
    private void getNextOpenBox() {
        // The flag is reset before polling, so playOpenBoxFlyMsgAnim plays the next bean instead
        // of queueing it again.
        isShowOpenBoxMsg = true;
        OpenBoxBean bean = mOpenBoxQueue.poll();
        if (bean != null) {
            playOpenBoxFlyMsgAnim(bean);
        }
    }

    /**
     * Reads resource ids from a typed array on the application context; an entry with no resource
     * gives -1. recycle returns the TypedArray to the system once the ids are copied.
     */
    private int[] getRes() {
        Resources res = MyApplication.getContext().getResources();
        TypedArray typedArray = res.obtainTypedArray(R.array.c);
        int num = typedArray.length();
        int[] resId = new int[num];
        for (int i = 0; i < num; i++) {
            resId[i] = typedArray.getResourceId(i, -1);
        }
        typedArray.recycle();
        return resId;
    }


}
