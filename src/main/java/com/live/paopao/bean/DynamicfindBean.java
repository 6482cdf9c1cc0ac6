package com.live.paopao.bean;

/**
 * Reply of dynamic/getFindList and dynamic/getFollowList, filled by Gson. No caller reads a field of it yet, so none is declared.
 */
public class DynamicfindBean {
}
