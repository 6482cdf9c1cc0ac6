/*
 * Binds every entry of a live-list to a follow row with a circular avatar and a caption joining
 * nickname and live title. The constructor keeps the caller's list reference, and getItemCount
 * reads its size on each call. Changes the caller makes to that list appear only after the adapter
 * is notified, as RecyclerView requires.
 */
package com.live.paopao.live.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.live.bean.LiveListBean;

import java.util.List;

public class LiveFollowAdapter extends RecyclerView.Adapter<LiveFollowAdapter.ViewHollder> {

    private Context context;
    private List<LiveListBean.LivelistBean> mList;

    public LiveFollowAdapter(Context context, List<LiveListBean.LivelistBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @NonNull
    @Override
    public ViewHollder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_live_follow, parent, false);
        return new ViewHollder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHollder hollder, int position) {
        // The caption is nickname, a slash, then title: nickname "nick" and title "title" give
        // "nick/title". A null title becomes the text "null" through string concatenation.
        hollder.live_follow_item_nickname.setText(mList.get(position).getNickname() + "/" + mList.get(position).getLivetitle());
        ImgLoader.displayCircle(mList.get(position).getAvatar(), hollder.live_follow_item_avatar);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Finds the avatar and caption views once when the holder is built, so each bind only sets
     * their content.
     */
    class ViewHollder extends RecyclerView.ViewHolder {
        ImageView live_follow_item_avatar;
        TextView live_follow_item_nickname;
        public ViewHollder(@NonNull View view) {
            super(view);
            live_follow_item_avatar = (ImageView)view.findViewById(R.id.live_follow_item_avatar);
            live_follow_item_nickname = (TextView) view.findViewById(R.id.live_follow_item_nickname);
        }
    }
}
