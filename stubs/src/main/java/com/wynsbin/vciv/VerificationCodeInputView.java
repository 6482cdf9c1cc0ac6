/** Stand-in for com.wynsbin.vciv's VerificationCodeInputView: a LinearLayout with one numeric EditText that collects a code of fixed length. */
package com.wynsbin.vciv;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Each change of the text calls onInput while the code is incomplete; reaching DIGITS digits calls
 * onComplete with the code.
 */
public class VerificationCodeInputView extends LinearLayout {
    /** Number of digits collected. */
    private static final int DIGITS = 4;

    public interface OnInputListener {
        void onComplete(String code);
        void onInput();
    }

    private EditText editText;
    private OnInputListener onInputListener;

    public VerificationCodeInputView(Context context) { super(context); init(context); }
    /**
     * The attributes reach only LinearLayout, so the code length stays DIGITS, while the library
     * reads the digit count and box styling from XML attributes.
     */
    public VerificationCodeInputView(Context context, AttributeSet attrs) { super(context, attrs); init(context); }
    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); init(context); }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        editText.setGravity(Gravity.CENTER);
        editText.setSingleLine(true);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onInputListener == null) return;
                if (s.length() == DIGITS) {
                    onInputListener.onComplete(s.toString());
                } else {
                    onInputListener.onInput();
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnInputListener(OnInputListener listener) {
        this.onInputListener = listener;
    }
}
