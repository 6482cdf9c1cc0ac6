/** Stand-in for com.zhy.view.flowlayout's TagFlowLayout: a FlowLayout filled from a TagAdapter whose tags report clicks. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter<?> adapter;
    private OnTagClickListener onTagClickListener;

    public TagFlowLayout(Context context) { super(context); }
    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }
    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public TagAdapter getAdapter() {
        return adapter;
    }

    /** Replaces all tags with one view per adapter item. */
    public void setAdapter(TagAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            addTag(adapter, i);
        }
    }

    @SuppressWarnings("unchecked")
    private void addTag(TagAdapter adapter, final int position) {
        final View tag = adapter.getView(this, position, adapter.getItem(position));
        if (tag.getLayoutParams() == null) {
            tag.setLayoutParams(generateDefaultLayoutParams());
        }
        // A click only reaches the listener; unlike the library's TagFlowLayout, no tag is
        // selected or toggled here.
        tag.setOnClickListener(v -> {
            if (onTagClickListener != null) {
                onTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
            }
        });
        addView(tag);
    }
}
