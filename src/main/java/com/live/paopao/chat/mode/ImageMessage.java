/*
 * Wraps a TIMMessage that holds one TIMImageElem. showMessage draws a thumbnail from the local
 * path, then from the cache file, and otherwise downloads into the cache and redraws. The
 * thumbnail, save and full-screen view all use the same cache name, image_ plus the unique id plus
 * .jpg, so a fetched picture is reused. getThumb samples the file down by powers of two before
 * decoding.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.ui.ImageViewActivity;
import com.live.paopao.util.DpUtil;
import com.live.paopao.util.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMMessage;

import java.io.File;

/**
 * A picture message: received, or built from a local file for sending, as the original or a
 * compressed picture. The bubble shows a thumbnail; a tap opens the picture full screen.
 */
public class ImageMessage extends Message {

    private static final String TAG = "ImageMessage";

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // Level 0 sends the original picture and level 1 a compressed one, per the class comment.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Activity activity) {
        // Clears the reused row first; a revoked message then shows only its note and returns
        // here.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // Treats the first element as the image, so a message whose first element is anything else
        // fails this cast.
        final TIMImageElem elem = (TIMImageElem) message.getElement(0);
        final ImageView imageView = new ImageView(MyApplication.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(DpUtil.dp2px(150));
        imageView.setMaxHeight(DpUtil.dp2px(150));
        // Same name that save and navToImageView use, so all three share one cache file.
        final String cachePath = FileUtil.getCacheFilePath(getFileName());
        // Tries the local path first, which is set when the message was built from a file here,
        // then falls back to the cache copy from an earlier download.
        Bitmap thumb = getThumb(elem.getPath());
        if (thumb == null) {
            thumb = getThumb(cachePath);
        }
        if (thumb != null) {
            imageView.setImageBitmap(thumb);
        } else {
            imageView.setImageResource(R.drawable.chat_image_missing);
            // A placeholder shows until the download ends. On success the thumbnail is redrawn
            // from the cache; on failure only a log line is written.
            elem.getImageToFile(cachePath, new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e(TAG, "load image failed. code: " + code + " errmsg: " + desc);
                }

                @Override
                public void onSuccess() {
                    // Decodes again from the new file; a null result leaves the placeholder in
                    // place.
                    Bitmap loaded = getThumb(cachePath);
                    if (loaded != null) {
                        imageView.setImageBitmap(loaded);
                    }
                }
            });
        }
        // A new ImageView is built and added on each bind.
        getBubbleView(viewHolder, false).addView(imageView);
        // The bubble takes the tap rather than the image, so a tap anywhere on the bubble opens
        // the picture.
        getBubbleView(viewHolder, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToImageView(elem, activity);
            }
        });
        // Sending status is applied last, after the bubble is filled.
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        // A revoked message reports its revoke note instead of the image label.
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return MyApplication.getContext().getString(R.string.summary_image);
    }

    /** Copies the picture into the cache folder under the message's name. */
    @Override
    public void save() {
        // Downloads to the shared cache name. Success shows a toast; failure only logs.
        TIMImageElem elem = (TIMImageElem) message.getElement(0);
        elem.getImageToFile(FileUtil.getCacheFilePath(getFileName()), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "save image failed. code: " + code + " errmsg: " + desc);
            }

            @Override
            public void onSuccess() {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_succ), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** Copies the picture into the cache folder (once) and shows it there. */
    private void navToImageView(TIMImageElem elem, final Activity activity) {
        final String fileName = getFileName();
        // When the cache already holds the file, the picture opens at once and the download is
        // skipped.
        if (new File(FileUtil.getCacheFilePath(fileName)).exists()) {
            openImage(activity, fileName);
            return;
        }
        // Otherwise the picture is fetched first and opened on success; a failure shows the
        // file-not-found toast.
        elem.getImageToFile(FileUtil.getCacheFilePath(fileName), new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.file_not_found), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                openImage(activity, fileName);
            }
        });
    }

    private static void openImage(Activity activity, String fileName) {
        Intent intent = new Intent(activity, ImageViewActivity.class);
        intent.putExtra("filename", fileName);
        activity.startActivity(intent);
    }

    private String getFileName() {
        // Built from the message's unique id and stable across binds; for example, id 42 gives
        // image_42.jpg.
        return "image_" + message.getMsgUniqueId() + ".jpg";
    }

    /** The picture decoded at about 150dp on its longer side, or null when it cannot be read. */
    private static Bitmap getThumb(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // The first pass reads only width and height and allocates no pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longer = Math.max(opts.outWidth, opts.outHeight);
        // A missing or unreadable file leaves the bounds at zero or below, so null is returned.
        if (longer <= 0) {
            return null;
        }
        int target = DpUtil.dp2px(150);
        int scale = 1;
        // Doubles the sample size while the halved side still reaches the target. For example,
        // 1200px with a 300px target: 1200/2=600 and 1200/4=300 both pass, 1200/8=150 stops, so
        // scale is 4 and the side comes out at 300px.
        while (longer / (scale * 2) >= target) {
            scale *= 2;
        }
        // The second pass decodes the pixels at that sample size.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = scale;
        return BitmapFactory.decodeFile(path, opts);
    }
}
