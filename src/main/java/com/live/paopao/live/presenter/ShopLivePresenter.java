/*
 * Sends start-live, close-live and user-list requests and hands successful replies to a
 * ShopLiveListener. Each method builds a query string, encrypts it with DESUtrl.encryptDESWithId
 * and passes it to HttpUtil. A reply code of "1" goes to the listener, "0" shows the server
 * message as a toast, and any other code is ignored.
 */
package com.live.paopao.live.presenter;

import com.live.paopao.bean.General;
import com.live.paopao.bean.OpenLiveBean;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.bean.LiveUserListInfoWithOther;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.ToastUtil;

import java.net.URLEncoder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopLivePresenter {

	private ShopLiveListener callback;

	public ShopLivePresenter(ShopLiveListener callback) {
		this.callback = callback;
	}

	/**
	 *  @Title shartLive
	 *  @Description 开播
	 *  @Params [type, title, city, jingweidu]
	 *  @Return void
	 */
	public void shartLive(String type, String title, String city, String jingweidu) {
		String s = "";
		// If encryption throws, s stays empty and the request is still sent with it.
		try {
			// livetype is always 0.
			s = DESUtrl.encryptDESWithId("roomid=" + type + "&livetitle=" + URLEncoder.encode(title, "UTF-8")
					+ "&livecity=" + URLEncoder.encode(city, "UTF-8") +
					"&jingweidu=" + jingweidu + "&livetype=0");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.startLive(s, new Callback<OpenLiveBean>() {
			@Override
			public void onResponse(Call<OpenLiveBean> call, Response<OpenLiveBean> response) {
				if (response.body() != null) {
					if (response.body().getCode() != null && response.body().getCode().equals("1")) {
						callback.onStartLive(response.body());
					} else if (response.body().getCode() != null && response.body().getCode().equals("0")) {
						ToastUtil.show("" + response.body().getMsg());
					}
				} else {
					// A reply without a body is reported the same way as a network failure.
					ToastUtil.show("网络异常");
				}
			}

			@Override
			public void onFailure(Call<OpenLiveBean> call, Throwable t) {
				ToastUtil.show("网络异常");
			}
		});
	}


	/**
	 *  @Title closeLive
	 *  @Description 关播
	 *  @Params [roomId, livelogid]
	 *  @Return void
	 */
	public void closeLive(String roomId, String livelogid) {
		String s = "";
		try {
			s = DESUtrl.encryptDESWithId("roomid=" + roomId + "&livelogid=" + livelogid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.closeLive(s, new Callback<General>() {
			@Override
			public void onResponse(Call<General> call, Response<General> response) {
				if (response.body() != null) {
					if (response.body().getCode() != null && response.body().getCode().equals("1")) {
						callback.onCloseLive(response.body());
					} else if (response.body().getCode() != null && response.body().getCode().equals("0")) {
						ToastUtil.show("" + response.body().getMsg());
					}
				} else {
					ToastUtil.show("网络异常");
				}
			}

			@Override
			public void onFailure(Call<General> call, Throwable t) {
				ToastUtil.show("网络异常,关闭直播失败!");
			}
		});
	}

	/**
	 *  @Title getUserList
	 *  @Description 获取最新用户列表
	 *  @Params [liveid, roomid, livelogid]
	 *  @Return void
	 */
	public void getUserList(String liveid, String roomid, String livelogid) {
		// Unlike the other two methods, s starts as null here, so a failed encryption sends null.
		String s = null;
		try {
			s = DESUtrl.encryptDESWithId("liveuid=" + liveid + "&roomid=" + roomid + "&livelogid=" + livelogid);
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpUtil.getUserList(s, new Callback<LiveUserListInfoWithOther>() {
			@Override
			public void onResponse(Call<LiveUserListInfoWithOther> call, Response<LiveUserListInfoWithOther> response) {
				if (response.body() != null) {
					// Success is read from getRescode while the failure branch reads getCode, so a
					// reply that matches neither check, or one with no body, shows nothing at all.
					if (response.body().getRescode() != null && response.body().getRescode().equals("1")) {
						callback.loadTopUserList(response.body());
					} else if (response.body().getCode() != null && response.body().getCode().equals("0")) {
						ToastUtil.show("" + response.body().getMsg());
					}
				}
			}

			@Override
			public void onFailure(Call<LiveUserListInfoWithOther> call, Throwable t) {
				// A failed request only warns about network quality, and the listener is not
				// called.
				ToastUtil.show("网络环境差,可能会影响直播质量");
			}
		});
	}


}
