/*
 * Reads device identifiers. getIMEI picks its source by Android version, and getIMEI2 and getIMEI3
 * fetch the slot-0 IMEI by reflection, falling back to an empty string. getUUID derives a
 * repeatable UUID from build fields and the serial.
 */
package com.live.paopao.util

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager

import com.blankj.utilcode.util.PhoneUtils
import com.live.paopao.MyApplication

import java.util.UUID

object IMEIUtil {
    fun getIMEI(): String {
        // From Android 10 (Q) on, the value comes from MyApplication.getOaid(), and earlier
        // versions use PhoneUtils.getIMEI().
        return if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            MyApplication.getOaid()
        } else {
            PhoneUtils.getIMEI()
        }
    }

    /**
     * 获取IMEI，失败时返回空字符串
     */
    fun getIMEI3(context: Context): String {
        var imei: String = ""
        try {
            imei = getIMEI2(context)
        } catch (e: Exception) {
        }
        return imei
    }

    fun getUUID(): String {
        // Each term is a field length mod 10 appended as one digit after "35", so a 7-character
        // BOARD contributes "7".
        var m_szDevIDShort = "35" +

            Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.CPU_ABI.length % 10 + Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 + Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 + Build.TAGS.length % 10 + Build.TYPE.length % 10 + Build.USER.length % 10 //13 digits

        ;
        try {
            val serial = if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Build.getSerial()
            } else {
                Build.SERIAL
            }
            // Both Int hash codes are widened to Long as the UUID's two halves, so the same device
            // data always yields the same UUID.
            return UUID(
                m_szDevIDShort.hashCode().toLong(),
                serial!!.hashCode().toLong()
            ).toString()
        } catch (e: Exception) {
            // This is reached when reading the serial throws or the serial is null, and the
            // constant "serial" hash keeps the result fixed per build.
            return UUID(m_szDevIDShort.hashCode().toLong(), "serial".hashCode().toLong()).toString()
        }
    }


    fun getIMEI2(context: Context): String {
        var imei: String = ""
        try {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // getImei(int) is looked up by reflection and called for slot 0, and any failure
            // leaves the empty default.
            val method = tm.javaClass.getMethod("getImei", java.lang.Integer.TYPE)
            imei = method.invoke(tm, 0) as String
        } catch (e: Exception) {
        }
        return imei
    }
}
