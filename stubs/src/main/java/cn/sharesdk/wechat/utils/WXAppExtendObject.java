/** Stand-in for ShareSDK's WXAppExtendObject: app extension data carried in a WXMediaMessage. */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
