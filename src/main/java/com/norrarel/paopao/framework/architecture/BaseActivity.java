package com.norrarel.paopao.framework.architecture;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.live.paopao.mine.bean.FinishEvent;
import com.live.paopao.util.RxBus;

import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: onCreate sets the layout from getLayoutId(), then calls
 * initBar(), initView() and initData() in that order. Every screen closes on a FinishEvent (logout).
 */
public abstract class BaseActivity extends AppCompatActivity {

    private Disposable finishOnEvent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishOnEvent = RxBus.getInstance().toObservable(FinishEvent.class).subscribe(event -> finish());
        // 0 means the screen has no layout of its own.
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            setContentView(layoutId);
        }
        initBar();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        finishOnEvent.dispose();
        super.onDestroy();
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
