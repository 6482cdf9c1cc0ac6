/*
 * Draws one text label per task entry along the bottom of the view, placing each label at its gift
 * count's share of maxCount across the width and right-aligning the last label. onMeasure stores
 * the width in mWidth, and onDraw positions every label from that value. setTaskList and
 * setMaxCount only store their values and do not redraw. Call them before a layout pass or before
 * setCurrentCount, which triggers a redraw through invalidate.
 */
package com.live.paopao.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.live.paopao.R;
import com.live.paopao.bean.ListBean;
import com.live.paopao.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class TaskGiftText extends View {

    private int mWidth;
    private int mHeight;
    private Context mContext = null;
    /**
     * Divisor for every label position in onDraw. It must be non-zero for the positions to be
     * finite.
     */
    private float maxCount = 100.f;
    private float currentCount;
    private List<ListBean> taskBeanList = new ArrayList<>();


    public TaskGiftText(Context context) {
        super(context);
        initView(context);
    }

    public TaskGiftText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public TaskGiftText(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p1 = new Paint();
        p1.setAntiAlias(true);
        Paint pText = new Paint();
        pText.setColor(getResources().getColor(R.color.white));
        // Text size scales with Constant.Display_Width at one 54th of it, so labels keep their
        // proportion across screens.
        float textDimension = Constant.Display_Width / 54;

        pText.setTextSize(textDimension);

        Paint p2 = new Paint();
        p2.setAntiAlias(true);    //抗交错,使画笔更加光滑
        Paint pText2 = new Paint();
        pText2.setColor(getResources().getColor(R.color.percent15translucentBlack));

        pText2.setTextSize(textDimension);
        for (int i = 0; i < taskBeanList.size(); i++) {
            // Throws NumberFormatException if a gift count is not an integer string. Example: a
            // count of "25" with maxCount 100 gives ratio 0.25, so on a 400px view the label
            // starts at x = 100.
            float ratio = (Integer.parseInt(taskBeanList.get(i).getGiftcount()) / maxCount);
            // Builds a label such as "1段25" for the first entry with count 25.
            String gift = (i + 1) + "段" + taskBeanList.get(i).getGiftcount();
            Rect rectText = new Rect();
            pText.getTextBounds(gift, 0, gift.length(), rectText);
            // The baseline sits on the view's bottom edge.
            int baselineY = getHeight();
            // The last label is right-aligned so its text ends at the right edge instead of
            // starting at its ratio. Example: width 400 and a measured text width of 60 give x =
            // 340.
            if (i == taskBeanList.size() - 1) {
                final float x;
                x = pText.measureText(gift);
                canvas.drawText(gift, mWidth - x, (float) baselineY, pText);
                // The second paint's color is drawn over the white text at the same spot, tinting
                // it.
                canvas.drawText(gift, mWidth - x, (float) baselineY, pText2);
            } else {
                canvas.drawText(gift, (float) mWidth * ratio, (float) baselineY, pText);
                canvas.drawText(gift, (float) mWidth * ratio, (float) baselineY, pText2);
            }
        }

    }

    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds half away from zero. Example: 18dip at density 2.75 gives 49.5 + 0.5, which casts
        // to 50px.
        return (int) (dip * density + (dip >= 0 ? 0.5f : -0.5f));
    }


    public void setMaxCount(float max) {
        maxCount = max;
    }

    public void setTaskList(List<ListBean> taskList) {
        // Keeps the caller's list by reference, so later changes to that list appear on the next
        // draw.
        taskBeanList = taskList;
    }

    /**
     * Sets progress.
     *
     * @param count the current
     */
    public void setCurrentCount(float count) {
        // Clamps to maxCount so the stored value never exceeds the maximum.
        if (count > maxCount) {
            count = maxCount;
        }
        currentCount = count;
        invalidate();
    }

    /**
     * @return the max progress
     */
    public float getMaxCount() {
        return maxCount;
    }

    /**
     * @return the current count progress
     */
    public float getCurrentCount() {
        return currentCount;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        //wrap_content setting
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        } else {
            mWidth = 0;
        }

        //wrap_content setting
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = dipToPx(18);
        } else {
            mHeight = heightSize;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

}
