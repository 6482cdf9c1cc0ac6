/*
 * Shows at most the first two entries of a live-list in a RecyclerView, each row holding a gender
 * icon, an avatar, a nickname and the entry's age text. onCreateViewHolder inflates a row and
 * caches its views in ItemHolder. onBindViewHolder then fills those views from the list entry at
 * the given position. getItemCount caps the row count, so positions above 1 are never bound.
 */
package com.live.paopao.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.live.bean.LiveListBean;

import java.util.List;

public class LiveEndAdapter extends RecyclerView.Adapter<LiveEndAdapter.ItemHolder> {
    private List<LiveListBean.LivelistBean> list;
    private FragmentActivity context;
    public LiveEndAdapter(FragmentActivity context, List<LiveListBean.LivelistBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params, while
        // RecyclerView still adds the row itself.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_live_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // Only gender "1" or "2" loads an icon; any other value clears the sex view.
        if (list.get(position).getGender().equals("1")){
            Glide.with(context).load(R.drawable.home_item_sex_man).into(holder.sex);
        } else if (list.get(position).getGender().equals("2")){
            Glide.with(context).load(R.drawable.home_item_sex_woman).into(holder.sex);
        } else {
            // Holders are recycled, so without this clear a reused row would keep the icon of the
            // entry it showed before.
            Glide.with(context).clear(holder.sex);
        }
        ImgLoader.display(list.get(position).getAvatar(),holder.avatar);
        holder.nick.setText(list.get(position).getNickname());
        holder.playing_tv.setText(list.get(position).getAge());
    }

    @Override
    public int getItemCount() {
        // A list of 5 reports 2, a list of 1 reports 1 and an empty list reports 0.
        if (list.size() >= 2){
            return 2;
        }else {
            return list.size();
        }
    }

    /**
     * Looks up each row view once when the holder is created, so binding does no view lookups.
     */
    class ItemHolder extends RecyclerView.ViewHolder {
        ImageView avatar, playing_iv, sex;
        TextView nick, playing_tv;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.avatar);
            sex = (ImageView)itemView.findViewById(R.id.sex);
            nick = (TextView)itemView.findViewById(R.id.nick);
            playing_iv = (ImageView)itemView.findViewById(R.id.playing_iv);
            playing_tv = (TextView)itemView.findViewById(R.id.playing_tv);
        }
    }
}
