/*
 * Declares, with no implementation, the callbacks a chat screen must provide: user actions such as
 * sending text, images, files, video and voice or starting calls and gifts, plus hooks for showing
 * messages, drafts, revoked messages, send results and toasts, all typed with Tencent IM SDK
 * objects.
 */
package com.live.paopao.chat.presentation.viewfeatures;

import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageLocator;

import java.util.List;

public interface ChatView {
    /**
     * 显示撤回消息
     */
    void showRevokeMessage(TIMMessageLocator locator);

    /**
     * 显示草稿消息
     */
    void showDraft(TIMMessageDraft draft);
	
    /**
     * 发送文本消息
     */
    void sendText();

    /**
     * 点击打开相册
     */
    void sendPhoto();

    /**
     * 发送图片消息
     */
    void sendImage();

    /**
     * 拍照
     */
    void sendFile();

    /**
     * 点击开启拍摄
     */
    void videoAction();

    /**
     * 拍摄视频
     */
    void sendVideo(String name);

    /**
     * 点击发送语音
     */
    void sending();

    /**
     * 开始发送语音
     */
    void startSendVoice();

    /**
     * 结束发送语音
     */
    void endSendVoice();

    /**
     * 取消发送语音
     */
    void cancelSendVoice();

    /**
     * 点击开始视频通话
     */
    void call();

    /**
     * 点击开始语音通话
     */
    void live();

    /**
     * 显示礼物
     */
    void showGift();


    /**
     * 对方输入中
     */
    void sendHelperText();

    /**
     * 清除所有消息
     */
    void clearAllMessage();

    /**
     * 消息显示在聊天栏
     * @param msg
     */
    void showMessage(TIMMessage msg);

    /**
     * Batch form of showMessage that takes a whole list of messages; the interface sets no rule on
     * order or on an empty list.
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 消息发送成功
     * @param msg
     */
    void onSendMessageSuccess(TIMMessage msg);

    /**
     * 消息发送失败
     */
    void onSendMessageFail(int code, String desc, TIMMessage msg);

    /**
     * 显示toast
     */
    void showToast(String msg);
}
