/*
 * Receives the results of ShopLivePresenter's start-live, close-live and top-user-list requests.
 */
package com.live.paopao.live.presenter;

import com.live.paopao.bean.General;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;

public interface ShopLiveListener {
	void onStartLive(OpenLiveBean liveinfo);

	void onCloseLive(General res);

	void loadTopUserList(LiveUserListInfoWithOther  userList);
}
