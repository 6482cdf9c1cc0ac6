/*
 * Shows a bottom sheet listing live users for a PK match and hands the chosen one on to the next
 * PK step. requestData sends the stored gender and the current pageindex, encrypted by DESUtrl, to
 * HttpUtil.getLiveList. Its callback either replaces or appends to mlist, which the single adapter
 * displays. Pull to refresh resets the page and the isfirst flag before requesting again. Tapping
 * a row opens LivePkFragment with pktype, the row's user id and avatar, and roomid, then dismisses
 * this dialog. pktype and roomid go through the saved-state Bundle so they survive recreation.
 */
package com.live.paopao.live.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.adapter.LivepkFriendAdapter;
import com.live.paopao.live.bean.LiveListBean;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.WindowsUtil;
import com.live.paopao.widget.RecyclerViewClickListener;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LivePkFriendDialog extends DialogFragment {
    private List<LiveListBean.LivelistBean> list;
    private String gender;
    private String pk_touid;
    private String pk_toavatar;
    private String pktype;
    private String roomid;

    private Dialog dialog;
    private FragmentActivity mContext;

    private RecyclerView pk_friendlist;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout refreshView;
    /**
     * Cleared in both onResponse and onFailure, so a request that never calls back would block
     * every later request.
     */
    private boolean isLoading = false; // 正在加载时不让其他再去调用接口
    /**
     * Stays true until the first non-null list arrives, and is set again by pull to refresh. That
     * response replaces mlist, and later ones append to it.
     */
    private boolean isfirst = true;
    private int pageindex = 1;
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll and never reassigned.
     */
    private List<LiveListBean.LivelistBean> mlist = new ArrayList<>();
    private LivepkFriendAdapter liveAdapter;

    /**
     * The no-argument constructor lets the framework recreate the dialog; pktype and roomid then
     * come from savedInstanceState.
     */
    public LivePkFriendDialog() {
    }

    public LivePkFriendDialog(String pktype, String roomid) {
        this.pktype = pktype;
        this.roomid = roomid;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            pktype = savedInstanceState.getString("pktype");
            roomid = savedInstanceState.getString("roomid");
        }
        mContext = getActivity();
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialog.setContentView(R.layout.pk_friendlist_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        gender = (String) SPUtils.get(getActivity(), "u_gender", "1");
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The multiplication runs first so integer division keeps the ratio; a 1080 px wide screen
        // gives 1080 * 500 / 400 = 1350 px tall.
        params.height = WindowsUtil.getWindowWidth(MyApplication.getContext()) * 500 / 400;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        initView();
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pktype", pktype);
        outState.putString("roomid", roomid);
    }

    private void initView() {
        pk_friendlist = dialog.findViewById(R.id.friend_pklist);
        pk_friendlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        scrollView = dialog.findViewById(com.chad.library.R.id.scrollView);
        refreshView = dialog.findViewById(R.id.refresh);
        // Reset to page 1 and first-load mode so the next response replaces the list instead of
        // appending to it.
        refreshView.setOnRefreshListener(() -> {
            pageindex = 1;
            isfirst = true;
            requestData();
        });
        requestData();
    }

    /**
     * Calls made while a request is in flight return at once and are dropped, not queued.
     */
    public void requestData() {
        if (isLoading) return;
        isLoading = true;
        String param = "";
        try {
            // If encryption throws, param stays empty and the request is still sent.
            param = DESUtrl.encryptDESWithId("gender=" + gender + "&pageindex=" + pageindex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpUtil.getLiveList(param, new Callback<LiveListBean>() {
            @Override
            public void onResponse(Call<LiveListBean> call, Response<LiveListBean> response) {
                isLoading = false;
                refreshView.setRefreshing(false);
                try {

                    LiveListBean bean = response.body();
                    if (bean == null) {
                        return;
                    }
                    list = bean.getLivelist();
                    // The size before appending is the start index for notifyItemRangeInserted.
                    // With 20 rows held and 10 new ones, rows 20 to 29 are announced.
                    int size = mlist.size();
                    if (list != null) {
                        if (isfirst) {
                            mlist.clear();
                            mlist.addAll(list);
                        } else {
                            mlist.addAll(list);
                        }
                        // The adapter is created only once, on the first non-null list, and later
                        // responses reuse it.
                        if (liveAdapter == null) {
                            liveAdapter = new LivepkFriendAdapter(mlist, getActivity());
                            pk_friendlist.setAdapter(liveAdapter);
                        }
                        if (isfirst) {
                            liveAdapter.notifyDataSetChanged();
                            isfirst = false;
                        } else {
                            liveAdapter.notifyItemRangeInserted(size, list.size());
                        }

                        // The listener is set again on every response. It reads mlist at click
                        // time, so it always sees the current rows.
                        liveAdapter.setOnItemClickListener(new RecyclerViewClickListener.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                pk_touid = mlist.get(position).getUserid();
                                pk_toavatar = mlist.get(position).getAvatar();
                                new LivePkFragment(pktype, pk_touid, pk_toavatar, roomid).show(getActivity().getSupportFragmentManager(), "LivepkFragment_Two");
                                dismissAllowingStateLoss();
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<LiveListBean> call, Throwable t) {
                isLoading = false;
                refreshView.setRefreshing(false);
            }
        });
    }
}
