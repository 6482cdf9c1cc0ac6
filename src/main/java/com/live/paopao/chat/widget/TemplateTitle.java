package com.live.paopao.chat.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.paopao.R;

/**
 * Title bar of a screen: a back button that closes the screen, the title in the middle and an
 * optional text button on the right. Layout attributes: titleText, moreText, canBack.
 */
public class TemplateTitle extends RelativeLayout {

    private final TextView titleView;
    private final TextView moreView;
    private final View backView;

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_template_title, this);
        titleView = findViewById(R.id.title);
        moreView = findViewById(R.id.txt_more);
        backView = findViewById(R.id.title_back);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        titleView.setText(ta.getString(R.styleable.TemplateTitle_titleText));
        String more = ta.getString(R.styleable.TemplateTitle_moreText);
        if (more != null) {
            moreView.setText(more);
            moreView.setVisibility(VISIBLE);
        }
        backView.setVisibility(ta.getBoolean(R.styleable.TemplateTitle_canBack, true) ? VISIBLE : GONE);
        ta.recycle();

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setMoreTextAction(OnClickListener listener) {
        moreView.setOnClickListener(listener);
    }

    public void setBackViewGone() {
        backView.setVisibility(GONE);
    }
}
