/*
 * Wraps one IM voice message for the chat list. It is built either around a received TIMMessage or
 * from a recorded file's path and duration. showMessage puts a row into the message bubble: an
 * animated speaker icon and a duration label, ordered by sender. Tapping the bubble writes the
 * sound to a temp file and plays it through MediaUtil, running the icon animation until playback
 * reports a stop.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.util.MediaUtil;
import com.live.paopao.util.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;
import java.io.FileInputStream;

/**
 * 声音消息
 */
public class VoiceMessage extends Message {

	private static final String TAG = "VoiceMessage";

	/**
	 * 构造函数
	 *
	 * @param message 消息
	 */
	public VoiceMessage(TIMMessage message){
		this.message = message;
	}

	/**
	 * 构造函数
	 */
	public VoiceMessage(long time, String audioPath) {
		// The new message carries a single sound element, and both showMessage and playAudio read
		// element 0 as a TIMSoundElem.
		message = new TIMMessage();
		TIMSoundElem elem = new TIMSoundElem();
		elem.setPath(audioPath);
		elem.setDuration(time);
		message.addElement(elem);
	}

	@Override
	public void save() {

	}

	@Override
	public void showMessage(final ChatAdapter.ViewHolder viewHolder, Activity context) {
		// Revoked messages are handled by checkRevoke, so nothing below runs for them.
		if (checkRevoke(viewHolder)) return;

		LinearLayout parent = new LinearLayout(MyApplication.getContext());
		parent.setOrientation(LinearLayout.HORIZONTAL);
		parent.setGravity(Gravity.CENTER);

		final ImageView imageView = new ImageView(MyApplication.getContext());
		imageView.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
		// The background must be an animation-list drawable for this cast. The reference is kept
		// so the click handler can start and reset that same animation.
		final AnimationDrawable drawable = (AnimationDrawable) imageView.getBackground();

		TextView textView = new TextView(MyApplication.getContext());
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(MyApplication.getContext().getResources().getColor(isSelf() ? R.color.white : R.color.black));
		long duration = ((TIMSoundElem)message.getElement(0)).getDuration();
		// The label is the duration followed by a prime mark, e.g. a duration of 5 shows "5’".
		textView.setText(String.valueOf(duration) + "’");

		// 18dp by 14dp are turned into pixels with the activity's display metrics, e.g. at density
		// 2 the icon is 28 px wide and 36 px high (the cast truncates fractions).
		int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,
				context.getResources().getDisplayMetrics());
		int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,14,
				context.getResources().getDisplayMetrics());

		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth,imageHeight);
		// Own messages put the label before the icon and others put the icon first. The 10 px left
		// margin, given in raw pixels rather than dp, always goes on the second view.
		if(message.isSelf()){
			parent.addView(textView);
			imageParams.setMargins(10,0,0,0);
			imageView.setLayoutParams(imageParams);
			parent.addView(imageView);
		} else {
			imageView.setLayoutParams(imageParams);
			parent.addView(imageView);
			textParams.setMargins(10,0,0,0);
			textView.setLayoutParams(textParams);
			parent.addView(textView);
		}

		clearView(viewHolder);
		getBubbleView(viewHolder, false).addView(parent);
		// setOnClickListener replaces any listener a reused bubble had, so a tap plays only this
		// message.
		getBubbleView(viewHolder, false).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				playAudio(drawable);
			}
		});

		showStatus(viewHolder);
	}

	@Override
	public String getSummary() {
		String revoke = getRevokeSummary();
		if (revoke != null) return revoke;
        return MyApplication.getContext().getString(R.string.summary_voice);
	}

	/**
	 * 播放音频
	 */
	private void playAudio(final AnimationDrawable drawable){
        TIMSoundElem elem = (TIMSoundElem) message.getElement(0);
        // A temp file is requested on every tap. The empty onError means a failed fetch gives no
        // feedback and starts no animation.
        final File audio = FileUtil.getTempFile(FileUtil.FileType.AUDIO);
		elem.getSoundToFile(audio.getAbsolutePath(), new TIMCallBack() {
			@Override
			public void onError(int code, String desc) {

			}

			@Override
			public void onSuccess() {
				try {
					FileInputStream fis = new FileInputStream(audio);
					// The animation starts only after play returns without throwing. The stop
					// listener then returns it to its first frame so the icon rests in its idle
					// look.
					MediaUtil.getInstance().play(fis);
					drawable.start();
					MediaUtil.getInstance().setEventListener(new MediaUtil.EventListener() {
						@Override
						public void onStop() {
							drawable.stop();
							drawable.selectDrawable(0);
						}
					});
				} catch (Exception e){
					Log.e(TAG, "play audio failed", e);
					Toast.makeText(MyApplication.getContext(), "播放失败", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}
}
