/*
 * Base for user-detail tab fragments, overriding initData with an empty body.
 */
package com.live.paopao.friend.fragment

import com.norrarel.paopao.framework.architecture.BaseFragment

abstract class ConsumerDetailFragment : BaseFragment() {
    override fun initData() {

    }
}
