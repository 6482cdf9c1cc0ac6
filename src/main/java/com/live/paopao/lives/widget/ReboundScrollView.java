/*
 * A NestedScrollView that, when scrolled to its top or bottom limit, moves its first child along
 * with the finger and then slides it back on release. Touch handling in onTouchEvent moves the
 * child, and on release it restores the saved position and reports the signed vertical drag
 * distance to an OnBackListener. onInterceptTouchEvent records where the gesture started and, when
 * a NestedScroll callback is set, takes over any drag beyond touch slop that the callback says its
 * child cannot continue.
 */
package com.live.paopao.lives.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.TranslateAnimation;

import androidx.core.widget.NestedScrollView;

public class ReboundScrollView extends NestedScrollView {
    private Context context;
    private float y;// 上一次的y坐标
    private Rect rect = new Rect();// 用于存放原始的位置
    private boolean isCount = false;// 是否开始计算

    private OnBackListener mListener;
    private float upY; //松开时y的坐标
    private float touchDownY;//按下时y的坐标
    private float firstDownY;//第一次按下y的坐标
    private float moveY;//移动的y距离
    private float downY;//点击时y的坐标

    /**
     * When null, interception falls back to NestedScrollView's own behaviour.
     */
    private NestedScroll nestedScroll;

    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setOnTListener(OnBackListener mListener) {
        this.mListener = mListener;
    }

    public void setNestedScroll(NestedScroll nestedScroll) {
        this.nestedScroll = nestedScroll;
    }

    private View view;

    /***
     * 根据 XML 生成视图工作完成.该函数在生成视图的最后调用，在所有子视图添加完之后. 即使子类覆盖了 onFinishInflate
     * 方法，也应该调用父类的方法，使该方法得以执行.
     */
    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            // Only the first child is moved; with no child, view stays null and onTouchEvent skips
            // the rebound handling.
            view = getChildAt(0);
            super.onFinishInflate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (view != null) {
            // Runs before super so the child is shifted on every event, whatever scrolling super
            // does.
            commOnTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /***
     * 监听touch
     */
    public void commOnTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                //判断是否需要动画
                if (isNeedAnimation()) {
                    animation();
                }
                isCount = false;
                float moveDistance;
                upY = ev.getY();
                // touchDownY stays 0 when this view never handled ACTION_DOWN, so the start recorded in
                // onInterceptTouchEvent is used instead, e.g. down at 300, up at 180 gives -120.
                if (touchDownY == 0) {
                    moveDistance = (int) (upY - firstDownY);
                } else {
                    moveDistance = (int) (upY - touchDownY);

                }
                // Signed distance truncated to int, negative when the finger moved up.
                if (mListener != null) {
                    mListener.callBack((int) moveDistance);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                final float preY = y;// 上一次的y坐标
                float nowY = ev.getY();// 时时y坐标
                // Finger moving from y 500 to 480 gives 20, and the layout below lifts the child
                // 20 pixels with it.
                int deltaY = (int) (preY - nowY);// 滑动距离
                // On the first move after a release, y still holds the previous gesture's last
                // coordinate, so that delta is dropped.
                if (!isCount) {
                    deltaY = 0; // 在这里要归0.
                }

                y = nowY;
                // 当滚动到最上或者最下时就不会再滚动，这时移动布局
                if (isNeedMove()) {
                    // Saved once at the first shift so rect holds the unshifted bounds for
                    // animation to restore.
                    if (rect.isEmpty()) {
                        // 保存正常的布局位置
                        rect.set(view.getLeft(), view.getTop(),
                                view.getRight(), view.getBottom());
                    }
                    // 移动布局
                    view.layout(view.getLeft(), view.getTop() - deltaY,
                            view.getRight(), view.getBottom()
                                    - deltaY);
                }
                isCount = true;
                break;
            case MotionEvent.ACTION_DOWN:
                // Set only when this view itself receives ACTION_DOWN.
                touchDownY = ev.getY();
                break;
        }
    }

    /***
     * 回缩动画
     */
    public void animation() {
        // 开启移动动画
        TranslateAnimation ta = new TranslateAnimation(0, 0, view.getTop(),
                rect.top);
        // The animation runs between the shifted top and the saved top, while the layout call
        // after it puts the child back at once.
        ta.setDuration(200);
        view.startAnimation(ta);
        // 设置回到正常的布局位置
        view.layout(rect.left, rect.top, rect.right, rect.bottom);
        // Emptying rect makes isNeedAnimation false until the next shift.
        rect.setEmpty();// 清空
    }

    /***
     * 是否需要开启动画
     */
    public boolean isNeedAnimation() {
        return !rect.isEmpty();
    }

    /***
     * 是否需要移动布局 getMeasuredHeight:获取的是子控件的总高度 getHeight：获取的是本控件的高度
     */
    public boolean isNeedMove() {
        // Largest scroll position: a child 2000 pixels tall in an 800-pixel view gives 1200, so
        // the child moves at scrollY 0 or 1200.
        int offset = view.getMeasuredHeight() - getHeight();
        int scrollY = getScrollY();
        // 0是顶部，后面那个是底部
        if (scrollY == 0 || scrollY == offset) {
            return true;
        }
        return false;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                firstDownY = ev.getY();
                // Reset so that, unless onTouchEvent also sees ACTION_DOWN, the distance at
                // ACTION_UP is measured from firstDownY.
                touchDownY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (nestedScroll != null) {
                    moveY = ev.getY() - downY;
                    int scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
                    // Slop is measured from the last crossing point: with slop 16, down at 100 and
                    // a move to 120 gives 20, so downY becomes 120.
                    if (moveY > scaledTouchSlop || moveY < -scaledTouchSlop) {
                        downY = ev.getY();
                        // moveY >= 0 means the finger moved down the screen.
                        if (moveY >= 0) {
                            if (!nestedScroll.childCanScrollDown()) {
                                return true;
                            }
                        } else {
                            if (!nestedScroll.childCanScrollUp()) {
                                return true;
                            }
                        }
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Receives the drag distance once per release handled in commOnTouchEvent.
     */
    public interface OnBackListener {
        public void callBack(int moveDistance);
    }

    /**
     * Reports whether the child can scroll on; only the two getters are called in this class.
     */
    public interface NestedScroll {
        Boolean childCanScrollDown();

        Boolean childCanScrollUp();

        void setChildCanScrollDown(boolean can);

        void setChildCanScrollUp(boolean can);

    }
}
