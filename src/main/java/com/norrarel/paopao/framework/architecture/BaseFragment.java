package com.norrarel.paopao.framework.architecture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: the view is inflated from getLayoutId(); once it exists,
 * initView() and then initData() run. afterResume() runs on every onResume.
 */
public abstract class BaseFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // 0 means no layout: the fragment has no view, and initView/initData do not run.
        int layoutId = getLayoutId();
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        afterResume();
    }

    /** The fragment's layout resource, or 0 for none. */
    protected abstract int getLayoutId();

    /** Looks up views and sets listeners; getView() is set by now. */
    protected abstract void initView();

    /** Loads the fragment's data; runs after initView(). */
    protected abstract void initData();

    /** Called each time the fragment resumes. Does nothing by default. */
    protected void afterResume() {
    }
}
