package com.norrarel.paopao.framework.architecture;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: onCreate sets the layout from getLayoutId(), then calls
 * initBar(), initView() and initData() in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 means the screen has no layout of its own.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initBar();
        initView();
        initData();
    }

    /** The screen's layout resource, or 0 for none. */
    protected abstract int getLayoutId();

    /** Sets up the status bar; runs after the layout is set. */
    protected abstract void initBar();

    /** Looks up views and sets listeners. */
    protected abstract void initView();

    /** Reads the intent and loads the screen's data. */
    protected abstract void initData();

    /** This activity as a Context. */
    public Context getContext() {
        return this;
    }
}
