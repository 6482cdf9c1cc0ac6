/*
 * Pairs a list of ListItem entries with one DynamicUserBean of user data.
 */
package com.live.paopao.dynamic.bean

data class DynamicFindListBean(
	val list: List<ListItem>,
	val dynamicuserinfo: DynamicUserBean
	)
