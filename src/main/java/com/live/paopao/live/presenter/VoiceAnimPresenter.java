/*
 * Queues and plays the animations of a live room. SVGA gift and entrance files play one at a time
 * in a single SVGAImageView, simple gift banners use two GiftAnimHolder slots, an entrance banner
 * slides in a TextView, and two kinds of danmu run on fixed tracks. Each channel keeps a busy
 * flag, a free-track array or holder slots, plus a ConcurrentLinkedQueue. When an item ends,
 * through the SVGA callback, a Handler message or a holder callback, the next queued item is
 * polled. SVGA files are found through FilePresenter's maps and played from local storage or
 * downloaded first. The views must be set before items are added, and clearAnimQueue should be
 * called last.
 */
package com.live.paopao.live.presenter;

import android.animation.ObjectAnimator;
import android.content.Context;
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
import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.paopao.R;
import com.live.paopao.bean.ReceiveDanMuBean;
import com.live.paopao.bean.SVGA_AnimBean;
import com.live.paopao.bean.UserBean;
import com.live.paopao.chat.util.TextRender;
import com.live.paopao.interfaces.CommonCallback;
import com.live.paopao.live.bean.LuckyGiftDiamandBean;
import com.live.paopao.live.util.BackdrillingdanmuHolder;
import com.live.paopao.live.util.DanmuHolder;
import com.live.paopao.live.util.GiftAnimHolder;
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

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.Call;

import tencent.tls.tools.MD5;

public class VoiceAnimPresenter {
    private SVGAImageView svgaImageView;

    private Context mContext;
    private ViewGroup mAnimContainer;
    private TextView mEnterRoomView;
    private ObjectAnimator mEnterRoomAnimator;
    private float mEnterRoomStartX;
    private boolean mEnterRoomStarted;
    private Handler mHandler;
    /**
     * Milliseconds until message 2 resets the entrance banner and plays the next queued user. This
     * is longer than the 1000 ms slide set in setEnterRoomView.
     */
    private static final int ENTER_ROOM_TIME = 3200;
    private final FilePresenter filePresenter;
    private Map<String, String> filename_map;
    private Map<String, String> svga_url_map;
    /**
     * Slot index, 0 or 1, last given to an HH gift by getIdleGiftAnimHolder. onFinished sends a
     * message with this index so that banner is dismissed when its SVGA ends.
     */
    private int HHGift_HolderID = 0;//豪华礼物占有哪个动画视图
    /**
     * True while an SVGA bean is being fetched, parsed or played. playSVGA queues new beans while
     * it is set.
     */
    private boolean isPlaySVGA = false;
    private File mSVGA_File;
    private final SVGAParser parser;
    private GiftAnimHolder[] mGiftAnimHolders;
    private ConcurrentLinkedQueue<UserBean> mEnterRoomQueue;
    private ConcurrentLinkedQueue<SVGA_AnimBean> mNormalGiftQueue;
    private ConcurrentLinkedQueue<SVGA_AnimBean> mSVGAQueue;
    private ConcurrentLinkedQueue<ReceiveDanMuBean> mDanmuGiftQueue;
    private ConcurrentLinkedQueue<LuckyGiftDiamandBean> mBackDriDanmuGiftQueue;
    /**
     * Three danmu tracks, where true means free. addDanmu takes the lowest free index, and
     * mNextDanmu frees it again.
     */
    private boolean lines[] = new boolean[]{true, true, true};
    /**
     * Four tracks for the lucky-gift danmu, used the same way as lines.
     */
    private boolean mBackbriLines[] = new boolean[]{true, true, true, true};
    /**
     * Maps the key "fromid_id" to a bean waiting in mNormalGiftQueue, so repeat gifts raise that
     * bean's count instead of queuing again.
     */
    private HashMap<String, SVGA_AnimBean> mGiftBeanMap;
    private List<DanmuHolder> mDanmuHolderList;
    private List<BackdrillingdanmuHolder> mBackDriDanmuHolderList;

    public VoiceAnimPresenter(Context mContext) {
        this.mContext = mContext;
        // A Handler built with no Looper argument binds to the constructing thread's looper, so
        // the posts from getImageBitmap's worker thread run there. Messages 0 and 1 dismiss that
        // gift slot after its timeout and try the next queued gift. Message 2 ends the entrance
        // banner.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (mGiftAnimHolders[0] != null) {
                            mGiftAnimHolders[0].dismiss();
                            getNextGiftBean();
                        }
                        break;
                    case 1:
                        if (mGiftAnimHolders[1] != null) {
                            mGiftAnimHolders[1].dismiss();
                            getNextGiftBean();

                        }
                        break;
                    case 2:
                        getNextEnterRoom();
                        break;
                }
            }

        };
        //SVGA————————————
        filePresenter = new FilePresenter();
        // Both maps come straight from FilePresenter. "filetype_<type>_<id>" gives the file base
        // name and "svga_filetype_<type>_<id>" gives the download URL.
        filename_map = filePresenter.filename_map;
        svga_url_map = filePresenter.svga_url_map;
        parser = new SVGAParser(mContext);
        //————————————
        mGiftAnimHolders = new GiftAnimHolder[2];
        mEnterRoomQueue = new ConcurrentLinkedQueue<>();
        mNormalGiftQueue = new ConcurrentLinkedQueue<>();
        mSVGAQueue = new ConcurrentLinkedQueue<>();
        mDanmuGiftQueue = new ConcurrentLinkedQueue<>();
        mBackDriDanmuGiftQueue = new ConcurrentLinkedQueue<>();
        mGiftBeanMap = new LinkedHashMap<>();
        mDanmuHolderList = new ArrayList<>();
        mBackDriDanmuHolderList = new ArrayList<>();
    }

    public void setAnimContainer(ViewGroup container) {
        mAnimContainer = container;
    }

    public void setEnterRoomView(TextView enterRoomView) {
        mEnterRoomView = enterRoomView;
        // The animator is built only once, so it keeps animating the first view passed in. The
        // start X is saved so getNextEnterRoom can put the view back before the next slide.
        if (mEnterRoomAnimator == null) {
            mEnterRoomStartX = mEnterRoomView.getTranslationX();
            mEnterRoomAnimator = ObjectAnimator.ofFloat(mEnterRoomView, "translationX", mEnterRoomStartX, DpUtil.dp2px(15));
            mEnterRoomAnimator.setDuration(1000);
        }
    }

    //设置SVGA动画播放器svgaImageView
    public void setAnimContainer(SVGAImageView svgaImageView) {
        this.svgaImageView = svgaImageView;
        //设置回调
        this.svgaImageView.setCallback(new SVGACallback() {
            @Override
            public void onPause() {

            }

            @Override
            public void onFinished() {
                Log.e("svga_gift", "播放完成");
                // mHandler is null after clearAnimQueue, so nothing more is dismissed or played
                // once the room is left.
                if (mHandler != null) {
                    // An HH slot gets no 4500 ms timeout. The banner for an HH gift is dismissed
                    // here, when its SVGA ends.
                    if (mGiftAnimHolders[HHGift_HolderID] != null && mGiftAnimHolders[HHGift_HolderID].isHH()) {
                        mHandler.sendEmptyMessage(HHGift_HolderID);
                    }
                    playNextSVGA();
                }
            }

            @Override
            public void onRepeat() {

            }

            @Override
            public void onStep(int i, double v) {

            }
        });
    }

    public void playSVGA(SVGA_AnimBean svga_animBean) {
        if (mSVGAQueue == null) return;
        // Example: type "1" and id "7" give the key "svga_filetype_1_7" and the lookup
        // "filetype_1_7". If that name is not in the map, concatenation yields "null.svga".
        String mKey = "svga_filetype_" + svga_animBean.getType() + "_" + svga_animBean.getId();
        String mFileName = filename_map.get("filetype_" + svga_animBean.getType() + "_" + svga_animBean.getId()) + ".svga";
        // A type "1" gift with no URL entry gets only the banner. Any other type, even without a
        // URL, goes on to the file lookup.
        if (!svga_url_map.containsKey(mKey) && svga_animBean.getType().equals("1")) {
            //不存,是小礼物，走原动画
            Log.e("svga_gift", "小礼物");
            playNormalGift(svga_animBean, false);
        } else if (!isPlaySVGA) {
            isPlaySVGA = true;
            //获取内存中的文件
            getGiftSVGA(mKey, mFileName, svga_animBean.getType(), svga_animBean);
        } else {
            mSVGAQueue.offer(svga_animBean);
        }
        Log.e("svga_gift", "准备播放  mKey=" + mKey + "  mFileName=" + mFileName);
    }

    /**
     * 检查svga_url_map是否保存了svga礼物的url(svga_url_map中保存了svga存储库中礼物的url)
     * 1）查找内存缓存
     *  -不存在
     *      1.如果不存在,就去URL下载，并保存到内存
     *  -存在
     * 2）播放
     */
    public void getGiftSVGA(String mKey, String mFileName, String type, SVGA_AnimBean bean) {
        // This is null when the key has no entry, so the download is only reached with whatever
        // URL the map holds.
        String mUrl = svga_url_map.get(mKey);//URL
        String mPath = Constant.svga_file_dir;//内部存储路径
        // Makes sure the directory exists before it is listed. The boolean result is not used.
        isFolderExists(mPath);
        if (searchSVGAFile(mPath, mFileName)) {
            //内存有文件，就直接播放
            Log.e("svga_gift", "文件存在");
            // The path is joined by plain concatenation, so svga_file_dir must end with a
            // separator for this to match the file getFile found.
            mSVGA_File = new File(mPath + mFileName);
            playAnim_SVGA(bean, mSVGA_File);//播放
        } else {
            Log.e("svga_gift", "准备下载");
            //非同步
            download_SVGA(bean, mUrl, mPath, mFileName);
        }
    }

    public void download_SVGA(SVGA_AnimBean bean, String mUrl, String mPath, String mFileName) {
        //根据url下载svga文件
        OkHttpUtils.get().url(mUrl).build().execute(new FileCallBack(mPath, mFileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("svga_gift", "下载失败");
                // Clears the busy flag, then tries the next queued bean.
                isPlaySVGA = false;
                playNextSVGA();
            }
            @Override
            public void onResponse(File file, int id) {
                Log.e("svga_gift", "下载成功");
                if (file != null) {
                    playAnim_SVGA(bean, file);//播放
                } else {
                    //继续播放下一个
                    playNextSVGA();
                }
            }
        });
    }

    private void playAnim_SVGA(SVGA_AnimBean bean, File file) {
        try {
            // Type "1" gifts also show a banner next to the SVGA. The banner is HH when count
            // times price is over 990, e.g. 10 × 100 = 1000 is HH, but 9 × 110 = 990 is not. A
            // price that does not parse throws into the outer catch, which skips to the next SVGA.
            // The pending-map entry is removed first, so later repeats of this gift do not merge
            // into a bean that is already playing.
            if (bean.getType().equals("1")) {
                int mgiftnum = bean.getGiftnum();
                int price = Integer.parseInt(bean.getGiftprice());
                mGiftBeanMap.remove(bean.getFromid() + "_" + bean.getId());
                boolean isHHGift = (mgiftnum * price > 990) ? true : false;
                playNormalGift(bean, isHHGift);
            }
            FileInputStream stream = new FileInputStream(file);//转换为流
            // The key is derived from the file name and handed to the parser as its cache key.
            String mCacheKey = MD5.toMD5Byte(file.getName()).toString();
            //设置动画
            parser.decodeFromInputStream(stream, mCacheKey, new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Log.e("svga_gift", "播放错误");
                    // Deleting the unparsable file means searchSVGAFile misses it next time, so it
                    // is downloaded again.
                    if (file != null) {
                        deleteFile(file);
                    }
                    //播放下一个
                    playNextSVGA();
                }

                @Override
                public void onComplete(SVGAVideoEntity svgaVideoEntity) {
                    Log.e("svga_gift", "SVGA解析");
                    // Type "3" needs the sender's avatar and name drawn into the animation, so for
                    // it playback starts in getImageBitmap once the avatar has loaded.
                    if (bean.getType().equals("3")) {

                        Log.e("svga_gift", "解析守护，加载头像");
                        Log.e("svga_gift", "" + bean.toString());
                        getImageBitmap(bean.getFromavatar(), bean.getFromname(), svgaVideoEntity);
                    } else {
                        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
                        if (svgaImageView != null) {
                            svgaImageView.setImageDrawable(drawable);
                            svgaImageView.startAnimation();
                            Log.e("svga_gift", "播放SVGA");
                        } else {
                            playNextSVGA();
                            Log.e("svga_gift", "svgaImageView=null");
                        }
                    }
                }
            }, true);
        } catch (Exception e) {
            e.printStackTrace();
            playNextSVGA();
        }

    }

    /**
     * Recursive: inside a directory only the files are deleted and the directories stay. Any
     * exception is swallowed.
     */
    private void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    deleteFile(f);
                }
            } else if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }

    //播放下一个
    public void playNextSVGA() {
        Log.e("svga_gift", "播放下一个");
        if (mSVGAQueue == null) return;
        // Queued beans skip playSVGA's small-gift check and always go to getGiftSVGA. isPlaySVGA
        // stays true until the queue is found empty.
        SVGA_AnimBean nexg_animBean = mSVGAQueue.poll();
        if (nexg_animBean != null) {
            String mKey = "svga_filetype_" + nexg_animBean.getType() + "_" + nexg_animBean.getId();
            String mFileName = filename_map.get("filetype_" + nexg_animBean.getType() + "_" + nexg_animBean.getId()) + ".svga";
            getGiftSVGA(mKey, mFileName, nexg_animBean.getType(), nexg_animBean);
        } else {
            isPlaySVGA = false;
        }
    }

    public void getImageBitmap(String imageUrl, String fromname, SVGAVideoEntity svgaVideoEntity) {
        // One-element arrays let the anonymous Runnables below write these values, which plain
        // locals would not allow.
        URL[] url = {null};
        Bitmap[] bitmap = {null};
        // Names longer than five characters are cut to their first four, e.g. "abcdefg" becomes
        // "abcd", while a five-character name stays whole.
        String fromName = fromname.length() > 5 ? fromname.substring(0, 4) : fromname;
        //url存储image的地址信息
        new Thread(new Runnable() {

            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream iStream = null;
                try {
                    url[0] = new URL(imageUrl);
                    //HttpURLConnection设置网络请求的参数
                    connection = (HttpURLConnection) url[0].openConnection();
                    //允许输入
                    connection.setDoInput(true);
                    //请求获得
                    connection.connect();
                    // The network fetch and decoding run on this new thread, and only the drawing
                    // is posted back through mHandler.
                    iStream = connection.getInputStream();
                    bitmap[0] = BitmapFactory.decodeStream(iStream);
                    bitmap[0] = createCircleBitmap(bitmap[0]);
                    //更新UI
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (svgaImageView != null) {
                                //播放SVGA
                                SVGADynamicEntity dynamicEntity = new SVGADynamicEntity();
                                TextPaint textPaint = new TextPaint();
                                textPaint.setColor(Color.WHITE);
                                textPaint.setTextSize(20);
                                // "piaofu" and "touxiang" are element keys inside the SVGA file
                                // whose text and image are replaced. The text is white, 20 px.
                                dynamicEntity.setDynamicText("欢迎守护" + fromName + "入场", textPaint, "piaofu");
                                dynamicEntity.setDynamicImage(bitmap[0], "touxiang");
                                SVGADrawable drawable = new SVGADrawable(svgaVideoEntity, dynamicEntity);
                                svgaImageView.setImageDrawable(drawable);
                                svgaImageView.startAnimation();
                            } else {
                                Log.e("svga_gift", "svgaImageView=null");
                                playNextSVGA();
                            }
                            Log.e("svga_gift", "播放成功");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    //播放下一个
                    Handler handler = mHandler;
                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                playNextSVGA();
                            }
                        });
                    }
                } finally {
                    try {
                        if (iStream != null) {
                            iStream.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    private Bitmap createCircleBitmap(Bitmap bitmap) {
        // The target is a square sized by the width. For width 100 the circle sits at (50, 50)
        // with radius 50. SRC_IN then keeps bitmap pixels only inside that circle, so a taller
        // source loses its bottom. A null decode throws into the caller's catch.
        int bitmapSize = bitmap.getWidth();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap target = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        canvas.drawCircle(bitmapSize / 2, bitmapSize / 2, bitmapSize / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return target;
    }

    /**
     * 在内部存储找对应的svga file
     */
    private boolean searchSVGAFile(String mPath, String mFileName) {
        // Delegates to getFile, which matches only plain files with the exact name.
        if (getFile(mPath, mFileName)) {
            return true;
        } else {
            return false;
        }
    }

    //添加普通礼物动画
    private void playNormalGift(SVGA_AnimBean svga_animBean, boolean isHHGift) {
        if (mNormalGiftQueue == null) return;
        // The holder chosen here also controls the timeout: a non-HH holder already has a 4500 ms
        // dismiss message scheduled when it is returned.
        GiftAnimHolder holder = getIdleGiftAnimHolder(svga_animBean.getFromid(), isHHGift);
        if (holder == null) {
            //加入队列
            String key = svga_animBean.getFromid() + "_" + svga_animBean.getId();
            SVGA_AnimBean b = mGiftBeanMap.get(key);
            // When no holder is free, repeat gifts with the same sender and id are merged: the
            // queued bean's count goes up by one instead of adding a second entry. Luxury gifts
            // are not queued here at all. The key is sender and gift id with a "_" between, e.g. sender
            // "12" and gift "3" give "12_3".
            if (b == null) {
                if (!isHHGift) {
                    mNormalGiftQueue.offer(svga_animBean);
                    mGiftBeanMap.put(key, svga_animBean);
                }
            } else {
                b.setGiftnum(b.getGiftnum() + 1);
            }
        } else {
            // Marked busy before the animation starts, so later lookups do not treat this slot as
            // idle.
            holder.setIdle(false);
            holder.setGiftView(mContext, svga_animBean.getGiftimg());
            holder.startAnim(mContext, svga_animBean);
        }
    }

    public void getNextGiftBean() {
        // The map entry is dropped before replaying, so new repeats start a fresh queue entry. If
        // no slot is free yet, playNormalGift puts the bean back at the tail. It passes false
        // because HH gifts are never queued.
        SVGA_AnimBean giftBean = mNormalGiftQueue.poll();
        if (giftBean != null) {
            if (mGiftBeanMap == null) return;
            mGiftBeanMap.remove(giftBean.getFromid() + "_" + giftBean.getId());
            playNormalGift(giftBean, false);
        }
    }

    //播放下一个入场动画
    private void getNextEnterRoom() {
        if (mEnterRoomQueue == null) return;
        // The flag and position are reset before polling, so the polled user takes the start
        // branch of playEnterRoomAnim. If the queue is empty, the banner just rests at its start
        // X.
        mEnterRoomStarted = false;
        mEnterRoomView.setTranslationX(mEnterRoomStartX);
        UserBean userBean = mEnterRoomQueue.poll();
        if (userBean != null) {
            playEnterRoomAnim(userBean);
        }
    }

    //判断文件夹是否存在
    private boolean isFolderExists(String mPath) {
        File fileFolder = new File(mPath);
        // Returns true when the folder already exists or mkdirs creates it.
        if (!fileFolder.exists()) {
            //文件夹不存在
            if (fileFolder.mkdirs()) {//mkdirs创建文件夹
                return true;
            }
            return false;
        } else {
            return true;
        }
    }

    public boolean getFile(String fileAbsolutePath, String mFileName) {
        File dir = new File(fileAbsolutePath);
        // listFiles returns null when the directory is missing or cannot be listed, which counts
        // as not found. Names are trimmed before the exact comparison.
        File[] files = dir.listFiles();
        if (files == null) {
            Log.e("MainActivity", "文件夹不存在,fileAbsolutePath=" + fileAbsolutePath);
            return false;
        }
        for (int index = 0; index < files.length; index++) {
            if (!files[index].isDirectory() && files[index].getName().trim().equals(mFileName)) {
                return true;
            }
        }
        return false;
    }


    //入场动画
    public void playEnterRoomAnim(UserBean userBean) {
        // Only one entrance banner runs at a time. Others wait in mEnterRoomQueue until message 2
        // calls getNextEnterRoom.
        if (!mEnterRoomStarted) {
            mEnterRoomStarted = true;
            Drawable drawable = null;
            // Level 1–4 uses shape1, 5–7 shape2, 8–10 shape3 and exactly 11 shape4. Any other
            // level leaves the background null, e.g. level 6 uses shape2 and level 12 has none.
            if (userBean.getLevel() >= 1 && userBean.getLevel() <= 4) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.enter_room_shape1);
            } else if (userBean.getLevel() >= 5 && userBean.getLevel() <= 7) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.enter_room_shape2);
            } else if (userBean.getLevel() >= 8 && userBean.getLevel() <= 10) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.enter_room_shape3);
            } else if (userBean.getLevel() == 11) {
                drawable = ContextCompat.getDrawable(mContext, R.drawable.enter_room_shape4);
            }
            if (mEnterRoomView != null && mEnterRoomAnimator != null && mHandler != null) {
                mEnterRoomView.setBackground(drawable);
                mEnterRoomView.setText(TextRender.createEnterRoom(userBean.getUser_nicename(), userBean.getLevel(), userBean.getId()));
                mEnterRoomAnimator.start();
                // The slide takes 1000 ms, and message 2 after 3200 ms resets the view and plays
                // the next queued user.
                mHandler.sendEmptyMessageDelayed(2, ENTER_ROOM_TIME);
            }
        } else {
            if (mEnterRoomQueue != null) {
                mEnterRoomQueue.offer(userBean);
            }
        }
    }

    //获取可用的礼物动画视图
    private GiftAnimHolder getIdleGiftAnimHolder(String uid, boolean isHHGift) {
        // Slot search order: create slot 0; reuse slot 0 for the same sender, cancelling its
        // pending dismiss; if slot 0 is idle, prefer slot 1 when it holds the same sender, else
        // slot 0; create slot 1; same sender in slot 1; idle slot 1; and last, an HH gift takes
        // slot 1 by force. Each non-HH return schedules a fresh 4500 ms dismiss. A slot flagged HH
        // is never given to a non-HH gift, which falls through.
        if (mGiftAnimHolders[0] == null) {
            mGiftAnimHolders[0] = new GiftAnimHolder(mAnimContainer, -DpUtil.dp2px(300), DpUtil.dp2px(200));
            if (isHHGift) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else if (!mGiftAnimHolders[0].isHH()) {
                mGiftAnimHolders[0].setHH(false);
                mHandler.sendEmptyMessageDelayed(0, 4500);
                return mGiftAnimHolders[0];
            }
        }
        // Keeps a sender's repeat gifts on the banner already showing them. removeMessages cancels
        // the old timeout before a new one is set.
        if (uid.equals(mGiftAnimHolders[0].getUid())) {
            mHandler.removeMessages(0);
            if (isHHGift) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else if (!mGiftAnimHolders[0].isHH()) {
                mGiftAnimHolders[0].setHH(false);
                mHandler.sendEmptyMessageDelayed(0, 4500);
                return mGiftAnimHolders[0];
            }
        }
        if (mGiftAnimHolders[0].isIdle()) {
            // When slot 0 is idle but slot 1 already shows this sender, slot 1 is reused so the
            // combo stays on one banner.
            if (mGiftAnimHolders[1] != null && uid.equals(mGiftAnimHolders[1].getUid())) {
                mHandler.removeMessages(1);
                if (isHHGift) {
                    HHGift_HolderID = 1;
                    mGiftAnimHolders[1].setHH(true);
                    return mGiftAnimHolders[1];
                } else if (!mGiftAnimHolders[1].isHH()) {
                    mGiftAnimHolders[1].setHH(false);
                    mHandler.sendEmptyMessageDelayed(1, 4500);
                    return mGiftAnimHolders[1];
                }
            }
            mHandler.removeMessages(0);
            if (isHHGift) {
                HHGift_HolderID = 0;
                mGiftAnimHolders[0].setHH(true);
                return mGiftAnimHolders[0];
            } else if (!mGiftAnimHolders[0].isHH()) {
                mGiftAnimHolders[0].setHH(false);
                mHandler.sendEmptyMessageDelayed(0, 4500);
                return mGiftAnimHolders[0];
            }
        }

        if (mGiftAnimHolders[1] == null) {
            mGiftAnimHolders[1] = new GiftAnimHolder(mAnimContainer, -DpUtil.dp2px(300), DpUtil.dp2px(200));
            if (isHHGift) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else if (!mGiftAnimHolders[1].isHH()) {
                mGiftAnimHolders[1].setHH(false);
                mHandler.sendEmptyMessageDelayed(1, 4500);
                return mGiftAnimHolders[1];
            }
        }
        if (uid.equals(mGiftAnimHolders[1].getUid())) {
            mHandler.removeMessages(1);
            if (isHHGift) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else if (!mGiftAnimHolders[1].isHH()) {
                mGiftAnimHolders[1].setHH(false);
                mHandler.sendEmptyMessageDelayed(1, 4500);
                return mGiftAnimHolders[1];
            }
        }
        if (mGiftAnimHolders[1].isIdle()) {
            mHandler.removeMessages(1);
            if (isHHGift) {
                HHGift_HolderID = 1;
                mGiftAnimHolders[1].setHH(true);
                return mGiftAnimHolders[1];
            } else if (!mGiftAnimHolders[1].isHH()) {
                mGiftAnimHolders[1].setHH(false);
                mHandler.sendEmptyMessageDelayed(1, 4500);
                return mGiftAnimHolders[1];
            }
        }
        // Both slots are busy with other senders. Only an HH gift gets a slot, by taking over slot
        // 1. Its timeout is cancelled because onFinished dismisses it. A normal gift gets null and
        // is queued.
        if (isHHGift) {
            mHandler.removeMessages(1);
            HHGift_HolderID = 1;
            mGiftAnimHolders[1].setHH(true);
            return mGiftAnimHolders[1];
        }
        return null;
    }

    //添加⚪弹幕
    public void addDanmu(ReceiveDanMuBean danmuBean) {
        // Takes the lowest free track and marks it busy. When all three are busy, the bean waits
        // in mDanmuGiftQueue until a holder reports its track free.
        int line = -1;
        for (int i = 0; i < lines.length; i++) {
            if (lines[i]) {
                lines[i] = false;
                line = i;
                break;
            }
        }
        if (line == -1) {
            mDanmuGiftQueue.offer(danmuBean);
            return;
        }
        DanmuHolder holder = null;
        // Reuses the first idle holder. When none is idle, a new one is created, but the list
        // keeps at most five, so extra holders run once and are not reused.
        for (int j = 0; j < mDanmuHolderList.size(); j++) {
            if (mDanmuHolderList.get(j).isIdle()) {
                holder = mDanmuHolderList.get(j);
                break;
            }
        }
        if (holder == null) {
            holder = new DanmuHolder(mAnimContainer, mNextDanmu);
            if (mDanmuHolderList.size() < 5) {
                mDanmuHolderList.add(holder);
            }
        }
        holder.show(danmuBean, line);
    }

    private CommonCallback<Integer> mNextDanmu = new CommonCallback<Integer>() {
        @Override
        public void callback(Integer line) {
            // The holder reports which track it used. Freeing it and calling getNextDanmu at once
            // lets a queued bean take that track.
            lines[line] = true;
            L.e("可用的弹幕轨道--->" + line);
            getNextDanmu();//下一个
        }

        @Override
        public void callback_Video(String message) {

        }
    };

    public void getNextDanmu() {
        // Each free track pulls at most one queued bean. addDanmu queues it again if another bean
        // has taken the track first.
        ReceiveDanMuBean danmuBean = mDanmuGiftQueue.poll();
        if (danmuBean != null) {
            addDanmu(danmuBean);
        }
    }

    //添加后背钻弹幕
    public void addBackDriDanmu(LuckyGiftDiamandBean luckyGiftDiamandBean) {
        // Same scheme as addDanmu, but with four tracks, mBackDriDanmuGiftQueue and
        // mNextBackdriDanmu.
        int line = -1;
        for (int i = 0; i < mBackbriLines.length; i++) {
            if (mBackbriLines[i]) {
                mBackbriLines[i] = false;
                line = i;
                break;
            }
        }
        if (line == -1) {
            mBackDriDanmuGiftQueue.offer(luckyGiftDiamandBean);
            return;
        }
        BackdrillingdanmuHolder holder = null;
        // The first idle holder is reused, and the list is capped at five as in addDanmu.
        for (int j = 0; j < mBackDriDanmuHolderList.size(); j++) {
            if (mBackDriDanmuHolderList.get(j).isIdle()) {
                holder = mBackDriDanmuHolderList.get(j);
                break;
            }
        }
        if (holder == null) {
            holder = new BackdrillingdanmuHolder(mAnimContainer, mNextBackdriDanmu);
            if (mBackDriDanmuHolderList.size() < 5) {
                mBackDriDanmuHolderList.add(holder);
            }
        }
        holder.show(luckyGiftDiamandBean, line);
    }

    private CommonCallback<Integer> mNextBackdriDanmu = new CommonCallback<Integer>() {
        @Override
        public void callback(Integer line) {
            // Frees the reported track and pulls the next queued lucky-gift danmu onto it.
            mBackbriLines[line] = true;
            L.e("可用的弹幕轨道--->" + line);
            getNextBackdriDanmu();//下一个
        }

        @Override
        public void callback_Video(String message) {

        }
    };

    public void getNextBackdriDanmu() {
        // Polls one queued bean. addBackDriDanmu queues it again if no track is free.
        LuckyGiftDiamandBean danmuBean = mBackDriDanmuGiftQueue.poll();
        if (danmuBean != null) {
            addBackDriDanmu(danmuBean);
        }
    }

    //退出清除队列停止动画
    public void clearAnimQueue() {
        // Removing all messages cancels pending banner timeouts and the entrance reset. With
        // mHandler null, later SVGA callbacks and avatar loads end without playing anything.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);//移除所有消息
            mHandler = null;
        }
        if (mEnterRoomQueue != null) {
            mEnterRoomQueue.clear();
        }
        if (mNormalGiftQueue != null) {
            mNormalGiftQueue.clear();
        }
        if (mDanmuGiftQueue != null) {
            mDanmuGiftQueue.clear();
        }
        if (mSVGAQueue != null) {
            mSVGAQueue.clear();
        }
        if (mGiftBeanMap != null) {
            mGiftBeanMap.clear();
        }
        if (mDanmuHolderList != null) {
            mDanmuHolderList.clear();
        }
        if (svgaImageView != null) {
            svgaImageView.stopAnimation(true);
            svgaImageView = null;
        }
        if (mEnterRoomAnimator != null) {
            mEnterRoomAnimator.cancel();
            mEnterRoomAnimator = null;
        }
        if (mBackDriDanmuGiftQueue != null) {
            mBackDriDanmuGiftQueue.clear();
        }
        if (mBackDriDanmuHolderList != null) {
            mBackDriDanmuHolderList.clear();
        }
        // The track arrays are nulled too, so no add or play method should be called after this.
        mBackbriLines = null;
        lines = null;
    }

}
