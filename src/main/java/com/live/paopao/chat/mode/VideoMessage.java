/*
 * Constructors only set up the wrapped message. showMessage clears the reused row, stops at a
 * revoke note, puts a frame of the local video file into the sender's bubble, makes a tap open the
 * player with that path, then shows the send status. The summary is the revoke note or a fixed
 * label, and save does nothing.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.ui.VideoPlayActivity;
import com.live.paopao.util.DpUtil;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

/**
 * A short video message: received, or built from a recorded file for sending. The bubble shows a
 * frame of the video; a tap plays it.
 */
public class VideoMessage extends Message {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    public VideoMessage(String filePath) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(filePath);
        message.addElement(elem);
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, final Activity activity) {
        // Rows are reused, so without this an earlier message's views and click handler would stay
        // in the bubble.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)) {
            return;
        }
        // The cast holds because MessageFactory makes a VideoMessage only for a video first
        // element, and the path constructor adds just that one element.
        final TIMVideoElem elem = (TIMVideoElem) message.getElement(0);
        ImageView imageView = new ImageView(MyApplication.getContext());
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(DpUtil.dp2px(150));
        imageView.setMaxHeight(DpUtil.dp2px(150));
        // With no path, or when the platform cannot decode the file, frame is null and the
        // missing-picture image is shown.
        Bitmap frame = elem.getVideoPath() == null ? null
                : ThumbnailUtils.createVideoThumbnail(elem.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        if (frame != null) {
            imageView.setImageBitmap(frame);
        } else {
            imageView.setImageResource(R.drawable.chat_image_missing);
        }
        getBubbleView(viewHolder, false).addView(imageView);
        // This returns the same bubble as the call above, since the sender side does not change.
        getBubbleView(viewHolder, false).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, VideoPlayActivity.class);
                intent.putExtra("VideoUrl", elem.getVideoPath());
                activity.startActivity(intent);
            }
        });
        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if (revoke != null) {
            return revoke;
        }
        return MyApplication.getContext().getString(R.string.summary_video);
    }

    @Override
    public void save() {
    }
}
