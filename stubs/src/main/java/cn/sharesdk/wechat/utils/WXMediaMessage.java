/** Stand-in for ShareSDK's WXMediaMessage: a message passed between WeChat and the app. */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The content object a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
