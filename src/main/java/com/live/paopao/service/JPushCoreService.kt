/*
 * Subclasses JPush's JCommonService without overriding anything, inheriting all its behavior.
 */
package com.live.paopao.service

import cn.jpush.android.service.JCommonService

class JPushCoreService : JCommonService() {

}
