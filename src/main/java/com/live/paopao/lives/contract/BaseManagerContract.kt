package com.live.paopao.lives.contract

import android.app.Activity

//管理类基类
interface BaseManagerContract {

    //绑定Activity
    fun bindActivity(activity: Activity)

    /**
     * Pairs with bindActivity; every manager contract inherits both.
     */
    fun destroy()
}
