/*
 * Lists friends from a live-list as rows with a white-bordered circular avatar, a nickname and a
 * pk label. Taps on the pk label go to a listener given through setOnItemClickListener. That field
 * is read only when a tap happens, so it must be set before any pk label is clicked. Each bind
 * attaches a new click listener that carries the bound position.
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
import com.live.paopao.widget.RecyclerViewClickListener;

import java.util.List;

public class LivepkFriendAdapter extends RecyclerView.Adapter<LivepkFriendAdapter.MyViewHolder> {
    private List<LiveListBean.LivelistBean> mlist;
    private Context context;

    public LivepkFriendAdapter(List<LiveListBean.LivelistBean> mlist, Context context) {
        this.mlist = mlist;
        this.context = context;
    }
    /**
     * Receives the tapped pk view and the position that was captured when that row was bound.
     */
    private RecyclerViewClickListener.OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(RecyclerViewClickListener.OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.live_pkfriend_item, null));
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        ImgLoader.displayCircleWhiteBorder(mlist.get(position).getAvatar(), holder.avatar);
        holder.nick.setText(mlist.get(position).getNickname());
        // Setting a listener on every bind replaces the one left by an earlier bind of a recycled
        // holder, so a tap reports the position the holder was last bound to.
        holder.pk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the final position from this bind call: a tap on the third row reports 2.
                mOnItemClickListener.onItemClick(v,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mlist.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView nick;
        TextView pk;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            nick = (TextView) itemView.findViewById(R.id.nick);
            pk = (TextView) itemView.findViewById(R.id.pk);
        }
    }
}
