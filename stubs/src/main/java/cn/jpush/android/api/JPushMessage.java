/** Stand-in for JPush's JPushMessage: the result of an alias operation (error code 0: done). */
package cn.jpush.android.api;

import java.io.Serializable;

public class JPushMessage implements Serializable {

    private final int sequence;
    private final String alias;
    private final int errorCode;

    public JPushMessage(int sequence, String alias) {
        this.sequence = sequence;
        this.alias = alias;
        this.errorCode = 0;
    }

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
