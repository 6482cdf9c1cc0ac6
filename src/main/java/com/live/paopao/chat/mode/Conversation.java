/*
 * Base for entries in a conversation list: subclasses supply the last-message summary and time,
 * unread count, read marking and navigation, while this class fixes identity and sort order. Two
 * entries are equal when both identifier and conversation type match, and hashCode combines the
 * same two fields, so identify and type must be non-null before an entry is compared or hashed.
 * Sorting puts three fixed identifiers first and orders the rest newest first.
 */
package com.live.paopao.chat.mode;

import android.content.Context;

import com.tencent.imsdk.TIMConversationType;

public abstract class Conversation implements Comparable{

    protected String name;
    protected String identify;
    protected TIMConversationType type;
    protected String avatar = "";
    public String getIdentify() {
        return this.identify;
    }
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || this.getClass() != o.getClass()) return false;
        Conversation that = (Conversation) o;
        if (!identify.equals(that.identify)) return false;
        return type == that.type;
    }

    @Override
    public int hashCode() {
        int result = identify.hashCode();
        result = 31 * result + type.hashCode();
        return result;
    }
    public abstract String getLastMessageSummary();
    public abstract long getLastMessageTime();
    public abstract void navToDetail(Context context);
    public abstract void readAllMessage();
    public abstract long getUnreadNum();

    @Override
    public int compareTo(Object obj) {
        if(!(obj instanceof Conversation))
            throw new ClassCastException();
        else {
            Conversation other = (Conversation)obj;
            // fixed conversations are pinned to the top in this order
            if(other.identify.equals("4920")){
                return 1;
            }else if(identify.equals("4920")){
                return -1;
            }
            else if(other.identify.equals("4915")){
                return 1;
            }else if(identify.equals("4915")){
                return -1;
            }
            else if(other.identify.equals("4921")){
                return 1;
            }else if(identify.equals("4921")){
                return -1;
            }

            // Newest first: if other's last time is 200 and this one's is 100, the result is 100,
            // so this entry sorts after other.
            return (int)(other.getLastMessageTime() - this.getLastMessageTime());
        }
    }
}
