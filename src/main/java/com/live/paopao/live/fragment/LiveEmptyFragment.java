/*
 * Inflates a fixed layout and does nothing else, giving a blank page wherever a fragment is
 * required. attachToRoot is false, so the container attaches the view itself.
 */
package com.live.paopao.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.live.paopao.R;

//占位用的空Fragment
public class LiveEmptyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_empty, container, false);
    }
}
