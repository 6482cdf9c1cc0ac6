/*
 * RecyclerView adapter over its own copy of the song list. setList replaces the copy and clear
 * empties it, each followed by a full refresh. onBindViewHolder turns each song's status into the
 * action button's text and progress and toggles the remove button. Each holder's click handlers
 * look up the row's current position and forward to the ActionListener; the remove handler also
 * deletes the row from the list.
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
import com.live.paopao.live.bean.SearchMusicListBean;
import com.live.paopao.live.custom.ProgressTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Songs of the anchor's music picker: name, singer and one action button whose text follows the
 * song's download state (0 download, 1 downloading with its percent, 2 downloaded: use). Downloaded
 * songs also get a remove button, which takes the row out of the list.
 */
public class LiveMusicAdapter extends RecyclerView.Adapter<LiveMusicAdapter.Holder> {

    /**
     * onDownLoad receives the button itself, so the listener can update its progress directly.
     * onRemove is called after the row has already left the list.
     */
    public interface ActionListener {
        void onDownLoad(ProgressTextView view, SearchMusicListBean.ListBean bean, int position);

        void onRemove(SearchMusicListBean.ListBean bean);
    }

    private final Context mContext;
    /**
     * Holds a copy, so later changes to the caller's list reach the adapter only through setList.
     */
    private final List<SearchMusicListBean.ListBean> mList = new ArrayList<>();
    private ActionListener mActionListener;

    /**
     * A null list leaves the adapter empty.
     */
    public LiveMusicAdapter(Context context, List<SearchMusicListBean.ListBean> list) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void setActionListener(ActionListener listener) {
        mActionListener = listener;
    }

    public void setList(List<SearchMusicListBean.ListBean> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_live_music, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SearchMusicListBean.ListBean bean = mList.get(position);
        holder.name.setText(bean.getAudio_name());
        holder.artist.setText(bean.getArtist_name());
        // Every branch sets both the progress and the remove visibility, because recycled rows
        // otherwise keep values from an earlier song.
        switch (bean.getStatus()) {
            case 1:
                // Example: progress 42 fills the button to 42 and shows "42%".
                holder.action.setProgress(bean.getProgress());
                holder.action.setText(bean.getProgress() + "%");
                holder.remove.setVisibility(View.GONE);
                break;
            case 2:
                holder.action.setProgress(0);
                holder.action.setText("使用");
                holder.remove.setVisibility(View.VISIBLE);
                break;
            // Status 0 and any unknown status both show the download state.
            default:
                holder.action.setProgress(0);
                holder.action.setText("下载");
                holder.remove.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView artist;
        final ProgressTextView action;
        final ImageView remove;

        Holder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_music_name);
            artist = itemView.findViewById(R.id.tv_music_artist);
            action = itemView.findViewById(R.id.ptv_music_action);
            remove = itemView.findViewById(R.id.iv_music_remove);
            action.setOnClickListener(v -> {
                // The position is read at click time, not bind time, so it stays correct after
                // earlier rows are removed. NO_POSITION, seen while a layout update is pending, is
                // ignored.
                int position = getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION && mActionListener != null) {
                    mActionListener.onDownLoad(action, mList.get(position), position);
                }
            });
            remove.setOnClickListener(v -> {
                int position = getBindingAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The list is changed before notifyItemRemoved so the count RecyclerView sees
                // matches. The row disappears even when no listener is set.
                SearchMusicListBean.ListBean bean = mList.remove(position);
                notifyItemRemoved(position);
                if (mActionListener != null) {
                    mActionListener.onRemove(bean);
                }
            });
        }
    }
}
