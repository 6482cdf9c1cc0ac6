package com.live.paopao.live.bean;

/**
 * Reply of the goods list as GitHubService.getGoodsList declares it; no caller reads it.
 */
public class ShopGoodsBean {
}
