/*
 * Shows the result of a PK round in a centered dialog with two avatars, each side's star total,
 * and a draw, win or loss image with matching text. The six values come from the constructor and
 * are saved in onSaveInstanceState, so onCreateDialog can restore them before building the views.
 * The dialog closes when the result text is tapped or when the countdown started at the end of
 * onCreateDialog reports five, and the back key cannot close it.
 */
package com.live.paopao.live.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.util.IntervalCountDown;

/**
 * PK结果弹窗
 */
public class live_pkresule_dialog extends DialogFragment {

	private Activity mContext;
	private Dialog dialog;
	private ImageView result_head_1,result_head_2;
	private String anchor_Avatar,toavatar,selflivestar,tolivestar;
	private TextView result_num_1,result_num_2;
	private ImageView result_img;
	private TextView result_tv;
	private boolean inWin,islevel;

	public live_pkresule_dialog() {

	}
	/**
	 * The values live in fields. A dialog rebuilt through the empty constructor reads them back from
	 * its saved state.
	 */
	public live_pkresule_dialog(String anchor_Avatar,String toavatar,String selflivestar,String tolivestar,boolean inWin,boolean islevel) {
		this.selflivestar=selflivestar;
		this.tolivestar=tolivestar;
		this.anchor_Avatar=anchor_Avatar;
		this.toavatar=toavatar;
		this.inWin=inWin;
		this.islevel=islevel;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
		// savedInstanceState is non-null only when the dialog is being recreated, and the restored
		// values must be in place before initView reads them.
		if (savedInstanceState != null) {
			anchor_Avatar = savedInstanceState.getString("anchor_Avatar");
			toavatar = savedInstanceState.getString("toavatar");
			selflivestar = savedInstanceState.getString("selflivestar");
			tolivestar = savedInstanceState.getString("tolivestar");
			inWin = savedInstanceState.getBoolean("inWin");
			islevel = savedInstanceState.getBoolean("islevel");
		}
		mContext = getActivity();
		// initView looks views up on this dialog, so setContentView must run first.
		dialog = new Dialog(mContext,R.style.DialogStyle);
		dialog.setContentView(R.layout.live_pkresule_dialog);

		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Returning true consumes the back key, so back presses never dismiss the dialog,
				// while every other key returns false and keeps its default handling.
				if (keyCode==KeyEvent.KEYCODE_BACK){
					return true;
				}else{
					return false; //默认返回 false
				}
			}
		});

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		lp.gravity= Gravity.CENTER;
		dialogWindow.setAttributes(lp);

		initView();

		// The countdown starts only after initView has filled the views.
		startCountDown();
		return dialog;
	}

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		// These keys must match the ones read in onCreateDialog.
		super.onSaveInstanceState(outState);
		outState.putString("anchor_Avatar", anchor_Avatar);
		outState.putString("toavatar", toavatar);
		outState.putString("selflivestar", selflivestar);
		outState.putString("tolivestar", tolivestar);
		outState.putBoolean("inWin", inWin);
		outState.putBoolean("islevel", islevel);
	}

	private void initView(){
		result_head_1=dialog.findViewById(R.id.result_head_1);
		result_head_2=dialog.findViewById(R.id.result_head_2);
		result_num_1=dialog.findViewById(R.id.result_num_1);
		result_num_2=dialog.findViewById(R.id.result_num_2);
		result_img=dialog.findViewById(R.id.result_img);
		result_tv=dialog.findViewById(R.id.result_tv);

		ImgLoader.displayCircleWhiteBorder(anchor_Avatar,result_head_1);
		ImgLoader.displayCircleWhiteBorder(toavatar,result_head_2);
		// For example, a selflivestar of "1200" is shown as "1200星光".
		result_num_1.setText(selflivestar+"星光");
		result_num_2.setText(tolivestar+"星光");
		// A draw takes precedence, so with islevel and inWin both true the draw image and 平局 are
		// shown.
		if (islevel){
			result_img.setImageResource(R.mipmap.pk_result_ping);
			result_tv.setText("平局");
		}
		else if (inWin){
			result_img.setImageResource(R.mipmap.pk_result_vt);
			result_tv.setText("挑战成功");
		}else {
			result_img.setImageResource(R.mipmap.pk_result_sd);
			result_tv.setText("挑战失败");
		}
		result_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dismissAllowingStateLoss lets the dismiss go through even after the host's state
				// has been saved.
				dismissAllowingStateLoss();
			}
		});

	}
	//开启5S倒计时，结束时关闭弹窗
	private void startCountDown(){
		new IntervalCountDown(5, new IntervalCountDown.Callback() {
			@Override
			public void callback(int seconds) {
				// Only a callback value of 5 dismisses, and other values do nothing.
				if (seconds==5){
					dismissAllowingStateLoss();
				}
			}
		}).start();
	}

}
