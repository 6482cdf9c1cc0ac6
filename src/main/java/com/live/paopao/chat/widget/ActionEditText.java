/*
 * EditText that keeps the keyboard's action button available even when the field would normally
 * ask the keyboard for a plain Enter key. It changes only the editor attributes it reports to the
 * input method; the constructors just pass their arguments to EditText.
 */
package com.live.paopao.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class ActionEditText extends EditText {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ActionEditText(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection ic = super.onCreateInputConnection(outAttrs);
        // With no input connection, null is returned and outAttrs is left unchanged.
        if(ic == null){
            return ic;
        }
        //移除输入法的IME_FLAG_NO_ENTER_ACTION选项
        outAttrs.imeOptions &=~ EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return ic;
    }
}
