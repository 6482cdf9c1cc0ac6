package com.live.paopao.chat.mode;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.ext.message.TIMMessageExt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A chat message on the chat screen: wraps the IM message and draws it into a row of ChatAdapter.
 * Own messages use the right-hand panel, received ones the left-hand panel; the row's top line
 * shows the time when it is far enough from the message before it.
 */
public abstract class Message {

    /** Messages closer than this to the one before them show no time line. */
    private static final long TIME_GAP_SECONDS = 300;

    protected TIMMessage message;

    private boolean hasTime;

    /** Extra line under an own message, e.g. why it was not delivered; null shows none. */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /** Draws the message into the row. */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Activity activity);

    /** One line that stands for the message in the conversation list. */
    public abstract String getSummary();

    /** Saves the message's file or picture, where it has one. */
    public abstract void save();

    /**
     * Shows the time line when there is no message before this one or the one before is more than
     * five minutes older.
     */
    public void setHasTime(TIMMessage before) {
        if (before == null) {
            hasTime = true;
        } else {
            hasTime = message.timestamp() - before.timestamp() > TIME_GAP_SECONDS;
        }
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    public String getSender() {
        return message.getSender();
    }

    public boolean isSendFail() {
        return message.status() == TIMMessageStatus.SendFail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /** Deletes the message from the local history. */
    public void remove() {
        new TIMMessageExt(message).remove();
    }

    /**
     * The bubble the message content goes into, on the side of its sender, with the time line and
     * the own-message note set up. A card (e.g. an invitation) fills its own background, so its
     * bubble gets none.
     */
    public RelativeLayout getBubbleView(ChatAdapter.ViewHolder viewHolder, boolean card) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(formatTime(message.timestamp()));
        RelativeLayout bubble;
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            bubble = viewHolder.rightMessage;
            bubble.setBackgroundResource(card ? 0 : R.drawable.chat_bubble_right);
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            bubble = viewHolder.leftMessage;
            bubble.setBackgroundResource(card ? 0 : R.drawable.chat_bubble_left);
        }
        if (desc != null && message.isSelf()) {
            viewHolder.rightDesc.setVisibility(View.VISIBLE);
            viewHolder.rightDesc.setText(desc);
        } else {
            viewHolder.rightDesc.setVisibility(View.GONE);
        }
        return bubble;
    }

    /** Empties both bubbles of a reused row and drops their click handlers. */
    public void clearView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.leftMessage.removeAllViews();
        viewHolder.leftMessage.setOnClickListener(null);
        viewHolder.rightMessage.removeAllViews();
        viewHolder.rightMessage.setOnClickListener(null);
    }

    /** Shows the sending spinner or the failure mark of an own message. */
    public void showStatus(ChatAdapter.ViewHolder viewHolder) {
        switch (message.status()) {
            case Sending:
                viewHolder.sending.setVisibility(View.VISIBLE);
                viewHolder.error.setVisibility(View.GONE);
                break;
            case SendFail:
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.error.setVisibility(View.VISIBLE);
                break;
            default:
                viewHolder.sending.setVisibility(View.GONE);
                viewHolder.error.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * A revoked message shows only a centred note instead of its bubble. Returns true when it did
     * so, and the caller then draws nothing more.
     */
    public boolean checkRevoke(ChatAdapter.ViewHolder viewHolder) {
        String summary = getRevokeSummary();
        if (summary == null) {
            return false;
        }
        viewHolder.leftPanel.setVisibility(View.GONE);
        viewHolder.rightPanel.setVisibility(View.GONE);
        viewHolder.systemMessage.setVisibility(View.VISIBLE);
        viewHolder.systemMessage.setText(summary);
        return true;
    }

    /** The note that replaces a revoked message, or null when it is not revoked. */
    public String getRevokeSummary() {
        if (message.status() != TIMMessageStatus.HasRevoked) {
            return null;
        }
        return MyApplication.getContext().getString(isSelf() ? R.string.chat_revoke_self : R.string.chat_revoke_other);
    }

    /** "HH:mm" today, "MM-dd HH:mm" earlier this year, else "yyyy-MM-dd HH:mm". */
    private static String formatTime(long seconds) {
        Date date = new Date(seconds * 1000);
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        String pattern;
        if (then.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (then.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
