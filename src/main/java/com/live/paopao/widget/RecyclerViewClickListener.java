/*
 * Passes every touch that reaches the RecyclerView through a GestureDetector. The detector's
 * single-tap and long-press callbacks find the row under the touch point and report that row with
 * its adapter position. The instance is bound to the RecyclerView given to the constructor and
 * only works once added with addOnItemTouchListener. A null listener, or a touch that lands
 * between rows, reports nothing.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Turns taps and long presses on a RecyclerView's rows into item callbacks with the row's
 * adapter position.
 */
public class RecyclerViewClickListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public RecyclerViewClickListener(Context context, final RecyclerView recyclerView, final OnItemClickListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // getChildAdapterPosition can return RecyclerView.NO_POSITION (-1) for a row
                    // that is being removed or is not yet laid out, and that value is passed on
                    // unchanged.
                    listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                    // Returning true makes onInterceptTouchEvent claim this up event, so it is
                    // taken away from the row.
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && listener != null) {
                    // A long press returns nothing and so does not intercept. The detector also
                    // skips onSingleTapUp for the up event that follows a long press, so no tap is
                    // reported after it.
                    listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // Only a recognised tap is taken from the rows; scrolls pass through.
        return gestureDetector.onTouchEvent(e);
    }

    /**
     * Nothing is left to do here because both callbacks already run inside onInterceptTouchEvent.
     */
    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
