/*
 * Shows a two-sided support bar. setData sets the width of the mine bar to our side's share of the
 * screen width minus a 32dp margin, then writes both counts into the labels. Only the mine bar's
 * width is set here.
 */
package com.live.paopao.lives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.live.paopao.R
import com.norrarel.paopao.framework.utils.DisplayUtil

class PKProgress @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

  private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_pk_progress, this, true)
  private val mine = view.findViewById<TextView>(R.id.view_mine_support)
  private val rival = view.findViewById<TextView>(R.id.view_rival_support)
  private val us = view.findViewById<TextView>(R.id.tv_mine_support)
  private val you = view.findViewById<TextView>(R.id.tv_rival_support)

  /**
   * Description 设置进度
   * @param mySupport Int
   * @param rivalSupport Int
   */
  fun setData(mySupport: Int, rivalSupport: Int) {
    // This is the full width the bar can take: the screen width less 32dp.
    val total = DisplayUtil.getScreenWidth(context) - DisplayUtil.dp2px(context, 32f)
    val layoutParams = mine.layoutParams
    if (mySupport == 0 && rivalSupport == 0) {
      // When neither side has support, the bar splits evenly and no division by zero happens.
      layoutParams.width = total / 2
    } else {
      // The float division gives our side's share. For example, 30 against 70 gives 0.3, so a
      // 984px bar gets 295px.
      val currentValue = mySupport / (rivalSupport + mySupport.toFloat())
      // Very small or very large shares are clamped, so the mine width stays between 40dp and the
      // full width minus 40dp.
      if (currentValue < 0.05)
        layoutParams.width = DisplayUtil.dp2px(context, 40f)
      else if (currentValue > 0.95) {
        layoutParams.width = total - DisplayUtil.dp2px(context, 40f)
      } else
        layoutParams.width = (total * currentValue).toInt()
    }
    // Assigning layoutParams back makes the view lay itself out again with the new width.
    mine.layoutParams = layoutParams
    us.text = "我方 $mySupport"
    you.text = "对方 $rivalSupport"
  }
}
