/*
 * Pages a ViewPager through a fixed list of prebuilt views, one per page. Each page's key object
 * is its own View, which is why isViewFromObject compares by identity and destroyItem can cast the
 * key back to a View.
 */
package com.live.paopao.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewPageGridViewAdapter extends PagerAdapter {

    private List<View> mGiftListView;

    public ViewPageGridViewAdapter(FragmentManager fm, List<View> giftListView) {
        mGiftListView = giftListView;
    }

    @Override
    public int getCount() {
        return mGiftListView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //页面视图若仍挂在旧的父容器上，先将其移除，以防重复添加报错
        if(mGiftListView.get(position).getParent()!=null)
            ((ViewGroup)mGiftListView.get(position).getParent()).removeView(mGiftListView.get(position));
        container.addView(mGiftListView.get(position));
            return mGiftListView.get(position);

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in the list and is re-added when its page is
        // instantiated again.
        container.removeView((View) object);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
