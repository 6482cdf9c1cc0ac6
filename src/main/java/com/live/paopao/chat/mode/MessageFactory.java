package com.live.paopao.chat.mode;

import com.tencent.imsdk.TIMMessage;

/**
 * Wraps an IM message in the Message kind its first element calls for: text and emoticons,
 * pictures, voice, video, files and custom messages. Other kinds give null.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
            case Face:
                return new TextMessage(message);
            case Image:
                return new ImageMessage(message);
            case Sound:
                return new VoiceMessage(message);
            case Video:
                return new VideoMessage(message);
            case File:
                return new FileMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
