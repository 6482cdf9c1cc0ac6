package com.live.paopao.friend.event

import com.live.paopao.bean.FriendDetail

/**
 * Wraps a FriendDetail so it can be posted on EventBus to subscribers such as the album fragment.
 */
data class FriendDetailEvent(val data: FriendDetail)
