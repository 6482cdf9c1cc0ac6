/*
 * Receives push-service callbacks and, each time the connection comes up, binds the user id stored
 * under "u_id" as the push alias. The alias result is only logged, together with the device
 * registration id; tag and mobile-number results are ignored.
 */
package com.live.paopao.live.receiver

import android.content.Context
import android.util.Log

import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.live.paopao.util.SPUtils

import java.util.Random

class JPushCallBackReceiver : JPushMessageReceiver() {
    override fun onTagOperatorResult(context: Context, message: JPushMessage) {

    }

    override fun onCheckTagOperatorResult(context: Context, message: JPushMessage) {

    }

    override fun onAliasOperatorResult(context: Context, message: JPushMessage) {
        Log.e("JPUSH", message.toString())
        Log.e("JPUSH", JPushInterface.getRegistrationID(context))
    }

    override fun onMobileNumberOperatorResult(context: Context, message: JPushMessage) {

    }

    override fun onConnected(context: Context, isConnected: Boolean) {
        Log.e("JPUSH","收到回调")
        if(isConnected){
            // The random sequence only tags this alias request so its result can be matched in
            // onAliasOperatorResult.
            var sequence = Random().nextInt(10000)
            var uid = SPUtils[context,"u_id",""] as String
            JPushInterface.setAlias(context,sequence,uid)
        }

    }
}
