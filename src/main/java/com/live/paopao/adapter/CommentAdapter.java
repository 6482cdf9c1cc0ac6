/*
 * Shows a list of comments in a RecyclerView, one row per CommentList.ListBean entry, with
 * nickname, time, text and avatar. The list passed to the constructor is held by reference, so
 * getItemCount and onBindViewHolder read whatever it contains at the moment they run.
 */
package com.live.paopao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.paopao.R;
import com.live.paopao.bean.CommentList;
import com.live.paopao.glide.ImgLoader;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {
    private Context context;
    private List<CommentList.ListBean> list;

    public CommentAdapter(Context context,List<CommentList.ListBean>list){
        this.context=context;
        this.list=list;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is inflated from comment_item, and the ViewHolder caches its four child views
        // so binding does not search the view tree again.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.comment_item,null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // All four fields come from the same list entry at this position, and the row is fully
        // rewritten on each bind, so a recycled row keeps none of its earlier content.
        holder.comment_name.setText(list.get(position).getNickname());
        holder.comment_time.setText(list.get(position).getTime());
        holder.comment_message.setText(list.get(position).getContent());
        ImgLoader.displayCircle(list.get(position).getAvatar(), holder.comment_avatar);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView comment_avatar;
        TextView comment_name;
        TextView comment_time;
        TextView comment_message;


        public ViewHolder(View itemView) {
            super(itemView);
            comment_avatar=(ImageView)itemView.findViewById(R.id.comment_avatar);
            comment_name=(TextView)itemView.findViewById(R.id.comment_name);
            comment_time=(TextView)itemView.findViewById(R.id.comment_time);
            comment_message=(TextView)itemView.findViewById(R.id.comment_message);

        }
    }
}
