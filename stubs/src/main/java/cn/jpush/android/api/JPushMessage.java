/** Stand-in for JPush's JPushMessage: the result of a tag or alias operation. */
package cn.jpush.android.api;

public class JPushMessage {
}
