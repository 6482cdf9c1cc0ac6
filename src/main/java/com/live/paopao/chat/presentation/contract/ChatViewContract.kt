/*
 * Declares the one callback a chat view gets for sensitive-word handling.
 */
package com.live.paopao.chat.presentation.contract

/**
 * 敏感词发送处理
 */
interface ChatViewContract {
    fun sensitive()
}
