package com.live.paopao.bean;

/**
 * Reply of rank/getLiveMonthStarRank (sendRegal), filled by Gson. No caller reads a field of it yet, so none is declared.
 */
public class CharmRankBean {
}
