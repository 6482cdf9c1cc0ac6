/*
 * Builds a system-message badge: param holds a string code naming the kind of system message, a
 * when-expression maps that code to an icon, and the inflated layout is passed through
 * BitmapUtils.getBitmapFromView into a CenterAlignImageSpan.
 */
package com.live.paopao.lives.plate

import android.content.Context
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.widget.ImageView
import com.live.paopao.R
import com.live.paopao.util.BitmapUtils
import com.live.paopao.widget.CenterAlignImageSpan

class SystemPlate(private val bean: PlateBean) : Plate {
    override fun getPlate(context: Context): ImageSpan {
        val systemPlate = LayoutInflater.from(context).inflate(R.layout.layout_plate_system, null)
        val ivSystem: ImageView = systemPlate.findViewById(R.id.iv_system)
        // Codes are compared as strings, not numbers, so "07" does not match TRUE_LOVE; any code
        // that matches none of the constants, such as "1" or "8", falls back to the red bag icon.
        ivSystem.setImageResource(when (bean.param) {
            //bean中的param用于辨识究竟是什么类型的系统消息
            RED_BAG_ALL_MESSAGE -> {
                R.mipmap.icon_lucky_red_bug
            }
            LUCKY_ROTARY -> {
                R.mipmap.icon_lucky_rotary
            }
            LUCKY_SNATCH -> {
                R.mipmap.icon_lucky_snatch
            }
            LUCKY_GIFT -> {
                R.mipmap.icon_lucky_gift
            }
            PRISM_STONE -> {
                R.mipmap.icon_lucky_prism_stone
            }
            TRUE_LOVE -> {
                R.mipmap.icon_lucky_true_love
            }
            RICH_LEVEL -> {
                R.mipmap.icon_lucky_rich_level
            }
            else -> {
                R.mipmap.icon_lucky_red_bug
            }
        })
        return CenterAlignImageSpan(BitmapUtils.getBitmapFromView(systemPlate, context))
    }

    /**
     * String codes matched against param in getPlate; each has its own icon, and
     * RED_BAG_ALL_MESSAGE shares its icon with the fallback.
     */
    companion object {
        const val RED_BAG_ALL_MESSAGE = "2"
        const val LUCKY_ROTARY = "3"//幸运转盘
        const val LUCKY_SNATCH = "4"//幸运抢
        const val LUCKY_GIFT = "5"//幸运礼物
        const val PRISM_STONE = "6"
        const val TRUE_LOVE = "7"//真爱送
        const val RICH_LEVEL = "9"
    }
}
