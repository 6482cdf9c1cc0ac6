/*
 * Screen for editing a voice room's name. main builds the views and registers with EventBus. The
 * text watcher caps input at 10 characters and updates the counter. Submit posts a
 * LiveTitleAndPassWordEvent with the trimmed name and empty password and flag fields. The screen
 * closes when close is tapped or when a CloseEvent tagged "close_change_name" arrives, and
 * onDestroy unregisters from EventBus.
 */
package com.live.paopao.live.activity;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.live.paopao.R;
import com.live.paopao.live.bean.CloseEvent;
import com.live.paopao.live.bean.LiveTitleAndPassWordEvent;
import com.live.paopao.ui.BaseActivity;
import com.live.paopao.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class VoiceChangeNameActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit;
    private TextView num;
    private TextView submit;
    private TextWatcher watcher;
    private ImageView close;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_change_name;
    }

    @Override
    protected void main() {
        initView();
        EventBus.getDefault().register(this);
    }

    public void initView() {
        // Rounded background for the input, with a 10-pixel corner radius filled with the
        // voice_edit color.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(ContextCompat.getColor(this, R.color.voice_edit));
        close = (ImageView) this.findViewById(R.id.close);
        edit = (EditText) this.findViewById(R.id.edit);
        edit.setBackground(drawable);
        num = (TextView) this.findViewById(R.id.num);
        submit = (TextView) this.findViewById(R.id.submit);
        // Builds the watcher first; registering it before this call would attach a null field.
        textChangeListener();
        edit.addTextChangedListener(watcher);
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    public void textChangeListener() {
        watcher = new TextWatcher() {
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            public void afterTextChanged(Editable eb) {
                // Pasting 13 characters deletes positions 10 to 13, leaving 10. The edit runs the
                // watcher again, and that pass only sets the counter to "10/10".
                if (eb.length() > 10) {
                    eb.delete(10, eb.length());
                }
                num.setText(String.valueOf(eb.length() + "/" + 10));
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.submit:
                // Trimming first means a name of only spaces counts as empty and is rejected with
                // a toast.
                String s = edit.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.show("房间名不能为空");
                    return;
                }
                // Posting does not close the screen; it stays open until a matching CloseEvent
                // arrives.
                EventBus.getDefault().post(new LiveTitleAndPassWordEvent(s, "", ""));
                break;
        }
    }

    @Override
    public void onEventMainThread(Object eo) {
        if (eo instanceof CloseEvent) {
            String smg = ((CloseEvent) eo).getClose();
            // Other close tags are ignored, so close events meant for other screens leave this one
            // open.
            if (smg.equals("close_change_name")) {
                finish();
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the register call in main, so the bus stops delivering events
        // to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }


}
