package com.live.paopao.live.bean;

/**
 * Reply of the goods category list as GitHubService.getGoodsCateList declares it; no caller reads it.
 */
public class ShopCateBean {
}
