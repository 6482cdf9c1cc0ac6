/*
 * Wraps a file-element chat message: one constructor takes a received TIMMessage, the other builds
 * an outgoing one from a local path. showMessage puts the file name in the bubble unless the
 * message was revoked, getSummary prefers the revoke summary over a generic file label, and save
 * downloads the file to a cache path unless a file of that name already exists in the Downloads
 * directory.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.util.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

public class FileMessage extends Message {

    public FileMessage(TIMMessage message) {
        this.message = message;
    }

    public FileMessage(String path) {
        message = new TIMMessage();
        TIMFileElem e = new TIMFileElem();
        e.setPath(path);
        // The name is the text after the last slash: "/sdcard/doc/a.pdf" gives "a.pdf", and a path
        // without a slash gives lastIndexOf -1 plus 1, so the whole path.
        e.setFileName(path.substring(path.lastIndexOf("/")+1));
        message.addElement(e);
    }
    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Activity activity) {
        clearView(viewHolder);

        // A revoked message stops after clearing, so its file name is not shown.
        if (checkRevoke(viewHolder)){
            return;
        }
        TIMFileElem e = (TIMFileElem) message.getElement(0);
        TextView text = new TextView(MyApplication.getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        text.setTextColor(MyApplication.getContext().getResources().getColor(isSelf()? R.color.white : R.color.black));
        text.setText(e.getFileName());
        getBubbleView(viewHolder, false).addView(text);

        showStatus(viewHolder);
    }

    @Override
    public String getSummary() {
        String revoke = getRevokeSummary();
        if(revoke != null){
            return revoke;
        }
        return MyApplication.getContext().getString(R.string.summary_file);
    }

    @Override
    public void save() {
        if(message==null) return;
        TIMFileElem e = (TIMFileElem) message.getElement(0);

        // Keeps only the last slash-separated segment, so a stored name with directories still
        // yields a bare file name for the existence check.
        String[] strings=e.getFileName().split("/");
        String fileName = strings[strings.length-1];

        if(FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)){
            Toast.makeText(MyApplication.getContext(), MyApplication.getContext().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        String path = FileUtil.getCacheFilePath(fileName);
        // The download runs through a callback; failures are only logged and success does nothing
        // further.
        e.getToFile(path, new TIMCallBack() {
            @Override
            public void onError(int code, String errmsg) {
                Log.e("Message", "getFile failed. code: " + code + " errmsg: " + errmsg);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

}
