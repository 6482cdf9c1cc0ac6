/*
 * Holds a LiveMiddleware in observable LiveData so that observers sharing this ViewModel can pass
 * it between them.
 */
package com.live.paopao.lives.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.live.paopao.lives.middleware.LiveMiddleware

/**
 * Description 传递信息
 */
class MiddleWareViewModel : ViewModel() {

    val viewModel = MutableLiveData<LiveMiddleware>()
}
