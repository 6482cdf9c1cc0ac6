/*
 * Screen for setting or clearing a voice room password. main registers with EventBus and reads the
 * current password and room type from the Intent. initView fills the field with the existing
 * password, puts the cursor at its end and shows its length out of 6. A watcher then caps typing
 * at 6 characters. Submit posts a LiveTitleAndPassWordEvent with an empty title, the trimmed
 * password, and "0" when it is empty or "1" otherwise. The screen closes on the close button or on
 * a CloseEvent tagged "close_lock_live".
 */
package com.live.paopao.live.activity;

import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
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

public class VoiceLockLiveActivity extends BaseActivity {
    private EditText edit;
    private TextView num;
    private TextView submit;
    private TextWatcher watcher;
    private ImageView close;
    private String roomtype = "";
    private String roompwd = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_lock_live;
    }

    @Override
    protected void main() {
        EventBus.getDefault().register(this);
        // The launching Intent must supply roompwd, because initView calls length() on it.
        roompwd = getIntent().getStringExtra("roompwd");
        roomtype = getIntent().getStringExtra("roomtype");
        initView();
    }

    private void initView() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(10);
        drawable.setColor(ContextCompat.getColor(this, R.color.voice_edit));
        close = (ImageView) this.findViewById(R.id.close);
        edit = (EditText) this.findViewById(R.id.edit);
        edit.setBackground(drawable);
        // The prefill runs before the watcher is attached, so the counter for the existing
        // password is set by hand below.
        edit.setText(roompwd);
        edit.setSelection(roompwd.length());
        submit = (TextView) this.findViewById(R.id.submit);
        num = (TextView) this.findViewById(R.id.num);
        // For example, an existing password "1234" shows "4/6".
        num.setText(String.valueOf(roompwd.length() + "/" + 6));
        close.setOnClickListener(this);
        submit.setOnClickListener(this);
        textChangeListener();
        edit.addTextChangedListener(watcher);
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
                // Entering a seventh character deletes everything from index 6, so the field and
                // the counter stay at "6/6".
                if (eb.length() > 6) {
                    eb.delete(6, eb.length());
                }
                num.setText(String.valueOf(eb.length() + "/" + 6));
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
                String s = edit.getText().toString().trim();
                if (s == null) {
                    ToastUtil.show("密码不能为空");
                    return;
                }
                // An empty field posts flag "0" with an empty password, for example after the user
                // erases the old one.
                if (s != null && s.equals("")) {
                    EventBus.getDefault().post(new LiveTitleAndPassWordEvent("", s, "0"));
                } else if (s != null && !s.equals("")) {
                    // A non-empty password of up to 6 characters posts flag "1".
                    EventBus.getDefault().post(new LiveTitleAndPassWordEvent("", s, "1"));
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Object eo) {
        if (eo instanceof CloseEvent) {
            String smg = ((CloseEvent) eo).getClose();
            // Only the "close_lock_live" tag closes this screen; the rename screen listens for its
            // own tag.
            if (smg.equals("close_lock_live")) {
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
