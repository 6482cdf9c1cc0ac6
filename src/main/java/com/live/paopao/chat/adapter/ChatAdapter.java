/*
 * Binds Message objects to chat rows in a ListView. getView reuses or inflates a row, caches its
 * views in a ViewHolder and sets both avatars. It then passes the holder to the message's
 * showMessage, which fills the bubble. setData supplies the peer's name, avatar and activity. The
 * own avatar comes from SPUtils under "u_avatar".
 */
package com.live.paopao.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.chat.mode.Message;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.util.SPUtils;

import java.util.List;

/**
 * Rows of the chat screen: each row holds a left (received) and a right (own) panel with avatar
 * and bubble, and a centred line for the time or a revoke note; the Message fills in the bubble.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    /**
     * Layout of one row, inflated for each new row; it must contain every id that is read into
     * ViewHolder.
     */
    private final int resourceId;
    private String otherName;
    private String otherAvatar;
    /**
     * Taken from the context when that is an Activity, otherwise null until setData is called.
     * Messages open dialogs and screens from it.
     */
    private Activity activity;

    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
        // A non-Activity context leaves activity null, so setData must then be called before rows
        // are shown.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * The peer (id, name, avatar) shown on the left, and the screen that message cards open dialogs
     * and screens from.
     */
    public void setData(String identify, String otherName, String otherAvatar, Activity activity) {
        this.otherName = otherName;
        this.otherAvatar = otherAvatar;
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // A reused row already carries its ViewHolder as its tag. A new row is inflated and tagged
        // here, so the tag always exists before the row can be reused.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.leftMessage = view.findViewById(R.id.leftMessage);
            viewHolder.rightMessage = view.findViewById(R.id.rightMessage);
            viewHolder.leftPanel = view.findViewById(R.id.leftPanel);
            viewHolder.rightPanel = view.findViewById(R.id.rightPanel);
            viewHolder.leftAvatar = view.findViewById(R.id.leftAvatar);
            viewHolder.rightAvatar = view.findViewById(R.id.rightAvatar);
            viewHolder.sending = view.findViewById(R.id.sending);
            viewHolder.error = view.findViewById(R.id.sendError);
            viewHolder.systemMessage = view.findViewById(R.id.systemMessage);
            viewHolder.rightDesc = view.findViewById(R.id.rightDesc);
            view.setTag(viewHolder);
        }
        // Avatars are set on every bind because a reused row may still show another row's images.
        ImgLoader.displayCircle(otherAvatar, viewHolder.leftAvatar);
        viewHolder.leftAvatar.setContentDescription(otherName);
        // Own avatar is read from preferences on each bind, with "" as the default when nothing is
        // stored.
        ImgLoader.displayCircle((String) SPUtils.get(getContext(), "u_avatar", ""), viewHolder.rightAvatar);
        Message data = getItem(position);
        // getItem can return null; the row then keeps whatever its reused views last showed, apart
        // from the avatars.
        if (data != null) {
            data.showMessage(viewHolder, activity);
        }
        return view;
    }

    /** The views of one row. */
    public static class ViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ImageView leftAvatar;
        public ImageView rightAvatar;
        public ProgressBar sending;
        public ImageView error;
        public TextView systemMessage;
        public TextView rightDesc;
    }
}
