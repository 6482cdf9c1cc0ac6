/*
 * Shows the PK seat board once a battle has started: four avatar seats per side, a central PK
 * badge, and per-side backgrounds and MVP marks for the result. setData loads avatars with Glide
 * into the seat slots by index. setWinner switches the board to the tie, win or defeat look, and
 * revertPk restores the neutral look and the default seat icons. A tap on either side's container
 * runs the callback registered through setUsListener or setRivalListener, if one has been set.
 */
package com.live.paopao.lives.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.lives.bean.PkLiveRankBean

/**
 * Description pk 开始之后榜单View
 * 0. 平局 1. 我方赢 2. 对方赢
 */
class PKRankSeat @JvmOverloads constructor(
  context: Context, attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

  private val view: View = LayoutInflater.from(context).inflate(R.layout.layout_pk_seat, this, true)
  private val parent = view.findViewById<RelativeLayout>(R.id.rl_parent)
  private val pk = view.findViewById<ImageView>(R.id.iv_pk_status)
  private val usParent = view.findViewById<LinearLayout>(R.id.ll_us)
  private val rivalParent = view.findViewById<LinearLayout>(R.id.ll_rival)
  private val usMvp = view.findViewById<ImageView>(R.id.iv_us_mvp)
  private val rivalMvp = view.findViewById<ImageView>(R.id.iv_rival_mvp)
  /**
   * These are set by setUsListener and setRivalListener. onClick checks isInitialized, so a tap
   * before registration does nothing.
   */
  private lateinit var usCallBack: () -> Unit
  private lateinit var rivalCallBack: () -> Unit
  private val usWinner = view.findViewById<ImageView>(R.id.iv_us_rank_winner)
  private val usSecond = view.findViewById<ImageView>(R.id.iv_us_rank_second)
  private val usThird = view.findViewById<ImageView>(R.id.iv_us_rank_third)
  private val usFourth = view.findViewById<ImageView>(R.id.iv_us_rank_fourth)
  private val rivalWinner = view.findViewById<ImageView>(R.id.iv_rival_rank_winner)
  private val rivalSecond = view.findViewById<ImageView>(R.id.iv_rival_rank_second)
  private val rivalThird = view.findViewById<ImageView>(R.id.iv_rival_rank_third)
  private val rivalFourth = view.findViewById<ImageView>(R.id.iv_rival_rank_fourth)
  /**
   * Seat views are held in rank order, and setData fills them by list index.
   */
  private val ourSeats = mutableListOf<ImageView>()
  private val rivalSeats = mutableListOf<ImageView>()

  init {
    // The order of these adds fixes the rank mapping: index 0 is the winner seat and index 3 is
    // the fourth seat.
    ourSeats.add(usWinner); ourSeats.add(usSecond); ourSeats.add(usThird); ourSeats.add(usFourth)
    rivalSeats.add(rivalWinner); rivalSeats.add(rivalSecond); rivalSeats.add(rivalThird); rivalSeats.add(rivalFourth)

    // Both containers send taps to this view's onClick, which tells them apart by id.
    usParent.setOnClickListener(this)
    rivalParent.setOnClickListener(this)
  }

  /**
   * Description 还原PK
   */
  fun revertPk() {
    // Restores the tie background on the board and clears the per-side result backgrounds that
    // setWinner sets.
    parent.setBackgroundResource(TIE_BACKGROUND)
    usParent.setBackgroundResource(0)
    rivalParent.setBackgroundResource(0)
    usMvp.visibility = View.GONE
    rivalMvp.visibility = View.GONE
    // Puts the PK badge back, because setWinner hides it or replaces it with the tie image.
    pk.setImageResource(PK_STATUS)
    pk.visibility = View.VISIBLE
    revertSeat()
  }

  /**
   * Sets every seat back to its side's default icon, which replaces the avatars loaded by setData.
   */
  private fun revertSeat() {
    ourSeats.forEach {
      it.setImageResource(US_SEAT)
    }
    rivalSeats.forEach {
      it.setImageResource(RIVAL_SEAT)
    }
  }

  /**
   * Description 设置席位信息
   * @param bean PkLiveRankBean
   */
  fun setData(bean: PkLiveRankBean) {
    // Each list may hold at most four users, one per seat, and entry i loads into seat i. Seats
    // past the end of a shorter list keep their previous image.
    val users = bean.userlist
    val rivals = bean.touserlist
    for (i in users.indices) {
      // The placeholder icon shows while loading and also on failure, and the loaded image is
      // cropped to a circle.
      Glide.with(context).load(users[i].avatar).placeholder(R.mipmap.icon_head_launcher)
          .error(R.mipmap.icon_head_launcher)
          .apply(RequestOptions.circleCropTransform()).into(ourSeats[i])
    }

    for (i in rivals.indices) {
      Glide.with(context).load(rivals[i].avatar).placeholder(R.mipmap.icon_head_launcher)
          .error(R.mipmap.icon_head_launcher)
          .apply(RequestOptions.circleCropTransform()).into(rivalSeats[i])
    }
  }

  fun setWinner(win: Int) {
    // The background is cleared and the badge hidden first, so only the tie case shows the badge
    // again.
    parent.setBackgroundResource(0)
    pk.visibility = View.GONE
    // Any value other than TIE, WIN or DEFEAT leaves the board with no background and no badge.
    when (win) {
      TIE -> {
        pk.visibility = View.VISIBLE
        pk.setImageResource(TIE_TEXT)
      }
      WIN -> {
        // For example, win = 1 gives our side the win background and the MVP mark, and gives the
        // rival side the fail background. Only revertPk hides the MVP marks again, so call it
        // between results.
        usParent.setBackgroundResource(US_WIN)
        rivalParent.setBackgroundResource(RIVAL_FAIL)
        usMvp.visibility = View.VISIBLE
      }
      DEFEAT -> {
        usParent.setBackgroundResource(US_FAIL)
        rivalParent.setBackgroundResource(RIVAL_WIN)
        rivalMvp.visibility = View.VISIBLE
      }
    }
  }

  companion object {
    const val TIE = 0
    const val WIN = 1
    const val DEFEAT = 2
    /**
     * These are drawable ids for the board's badges, result backgrounds and default seat icons.
     */
    const val PK_STATUS = R.mipmap.icon_live_pk_status
    const val PK_BACKGROUND = R.mipmap.icon_rival_seat
    const val RIVAL_FAIL = R.mipmap.icon_bg_rival_fail
    const val RIVAL_WIN = R.mipmap.icon_bg_rival_win
    const val US_FAIL = R.mipmap.icon_bg_us_fail
    const val US_WIN = R.mipmap.icon_bg_us_win
    const val US_SEAT = R.mipmap.icon_us_seat
    const val RIVAL_SEAT = R.mipmap.icon_rival_seat
    const val TIE_BACKGROUND = R.mipmap.icon_pk_tie_bg
    const val TIE_TEXT = R.mipmap.icon_pk_tie
    const val MVP = R.mipmap.icon_live_pk_mvp
  }

  fun setUsListener(usCallBack: () -> Unit) {
    this.usCallBack = usCallBack
  }

  fun setRivalListener(rivalCallBack: () -> Unit) {
    this.rivalCallBack = rivalCallBack
  }

  /**
   * The view parameter is nullable; a null id matches no branch, so nothing runs.
   */
  override fun onClick(view: View?) {
    when(view?.id) {
      R.id.ll_us ->{
        if (this::usCallBack.isInitialized) usCallBack.invoke()
      }
      R.id.ll_rival -> {
        if (this::rivalCallBack.isInitialized) rivalCallBack.invoke()
      }
    }
  }
}
