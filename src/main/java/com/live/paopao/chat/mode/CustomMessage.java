/*
 * Wraps a chat message whose first element is a custom element, either building an outgoing typing
 * or voice-game payload or parsing a received one. parse classifies received data into a Type: the
 * markers audiomsg, imgmsg and videomsg become IMGorVoice, JSON with a userAction of 14 becomes
 * TYPING, and everything else is INVALID. showMessage renders the three marker kinds from the
 * element data plus a JSON extension carrying fileurl (and coverurl for video), gating full image
 * and video viewing on the stored is_vip preference and offering a VIP dialog otherwise. Voice
 * bubbles play their fileurl through playAudio while animating the icon.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.ui.VideoPlayActivity;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.ui.ImgShowActivity;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.web.WebViewActivity;
import com.live.paopao.widget.UIDialog;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessage extends Message{
    /**
     * Codes written to and read from the userAction JSON key; parse recognises only the typing
     * code.
     */
    private final int TYPE_TYPING = 14;
    private final int TYPE_VOICEGAME = 15;
    private Type type;
    private String desc;
    private String data;
    private String isvip;
    /**
     * One VIP prompt per message; showDialog dismisses and replaces any earlier one.
     */
    private UIDialog vipDialog;
    private String TAG = getClass().getSimpleName();
    private Random rand = new Random();
    /**
     * Player from the most recent playAudio call; each call replaces this reference.
     */
    private MediaPlayer mp;

    public enum Type{
        TYPING, //对方正在输入
        INVALID, //非法消息
        VOICEGAME,
        IMGorVoice,

    }

    /**
     * Builds an outgoing message from the JSON text as bytes. For INVALID and IMGorVoice no case
     * matches, so value stays empty and the element carries zero bytes; a JSONException leaves it
     * empty as well.
     */
    public CustomMessage(Type type) {
        message = new TIMMessage();
        String value="";
        JSONObject json = new JSONObject();
        try {
            switch (type){
                case TYPING:
                    json.put("userAction", TYPE_TYPING);
                    json.put("actionParam", "EIMAMSG_InputStatus_Ing");
                    value = json.toString();
                    break;
                case VOICEGAME:
                    json.put("userAction",TYPE_VOICEGAME);
                    // actionParam takes the sender of the TIMMessage created just above in this
                    // constructor.
                    json.put("actionParam",message.getSender());
                    Log.e("CustomMessage","message="+message.getSender());
                    value = json.toString();
                    break;
            }
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(value.getBytes());
        message.addElement(customElem);
    }

    /**
     * Wraps a received message; element 0 must be a TIMCustomElem, otherwise the cast throws
     * ClassCastException before parse runs.
     */
    public CustomMessage(TIMMessage message) {
        super();
        this.message = message;
        parse(((TIMCustomElem)message.getElement(0)).getData());
    }

    public Type getType(){
        return type;
    }
    public void setType(Type type){
        this.type = type;
    }

    /**
     * Saving does nothing for custom messages.
     */
    @Override
    public void save() {

    }

    /**
     * Starts from INVALID so every failure path leaves the message invalid. Example:
     * {"userAction":14,"actionParam":"EIMAMSG_InputStatus_Ing"} gives TYPING, the same with
     * EIMAMSG_InputStatus_End gives INVALID, and a userAction of 15 or any other number stays
     * INVALID.
     */
    private void parse(byte[] data){
        type = Type.INVALID;
        try {
            String ss = new String(data, "UTF-8");
            if(ss.equals("audiomsg")||ss.equals("imgmsg")||ss.equals("videomsg")){
                type = Type.IMGorVoice;
            }else {
                JSONObject jsonObject = new JSONObject(new String(data, "UTF-8"));
                // getInt throws JSONException when userAction is missing or not numeric; the catch
                // below then logs the raw text and the type stays INVALID.
                if (jsonObject.getInt("userAction") == TYPE_TYPING) {
                    type = Type.TYPING;
                    this.data = jsonObject.getString("actionParam");
                    // typing has ended
                    if (this.data.equals("EIMAMSG_InputStatus_End")) {
                        type = Type.INVALID;
                    }
                }
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "parse json error");
            try {
                String ss = new String(data, "UTF-8");
                Log.e(TAG, ss + "");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Activity activity) {
        clearView(viewHolder);
        Log.e(TAG, "showMessage");
        String url="";
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        try {
            // The data text is compared against the three markers; any other payload adds no view
            // to the bubble but still reaches showStatus.
            String ss = new String(customElem.getData(), "UTF-8");
            Log.e(TAG, ss + "");
            if(ss.equals("audiomsg")){
                LinearLayout linearLayout = new LinearLayout(MyApplication.getContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER);
                ImageView voice = new ImageView(MyApplication.getContext());
                voice.setBackgroundResource(message.isSelf() ? R.drawable.right_voice : R.drawable.left_voice);
                AnimationDrawable frameAnimatio = (AnimationDrawable) voice.getBackground();
                TextView second = new TextView(MyApplication.getContext());
                second.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                second.setTextColor(MyApplication.getContext().getResources().getColor(isSelf()? R.color.white : R.color.black));
                // rand.nextInt(7) yields 0 to 6 and the 3 is added before the string
                // concatenation, so labels run from 3’ to 9’.
                second.setText(rand.nextInt(7)+3+"’");
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,18,activity.getResources().getDisplayMetrics());
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,14,activity.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // LayoutParams takes width then height, so the icon is 14dp wide and 18dp tall.
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(height, width);
                // Own messages put the label before the icon, others put the icon first; in both
                // cases the second view gets a 10-pixel left margin.
                if(message.isSelf()){
                    linearLayout.addView(second);
                    imgParams.setMargins(10,0,0,0);
                    voice.setLayoutParams(imgParams);
                    linearLayout.addView(voice);
                }else{
                    voice.setLayoutParams(imgParams);
                    linearLayout.addView(voice);
                    secondParams.setMargins(10,0,0,0);
                    second.setLayoutParams(secondParams);
                    linearLayout.addView(second);
                }
                String ext =new String(customElem.getExt(),"UTF-8");
                try {
                    JSONObject json = new JSONObject(ext);
                    // If the extension is not JSON or lacks fileurl, url stays empty and that
                    // empty string is what a click passes to playAudio.
                    url = json.getString("fileurl");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                getBubbleView(viewHolder,false).addView(linearLayout);
                // Copied into an effectively final local so the click listener can capture it.
                String audioUrl = url;
                getBubbleView(viewHolder,false).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playAudio(frameAnimatio,audioUrl);
                    }
                });

            }else if(ss.equals("imgmsg")){
                try {
                    View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.custom_img_msg, null);
                    ImageView img = (ImageView) view.findViewById(R.id.cusimg);
                    String ext = new String(customElem.getExt(), "UTF-8");
                    // Read on every render with a default of "0"; only the exact string "1" counts
                    // as VIP, and the click handlers read this field at click time, so they see
                    // the value from the latest render of this message.
                    isvip = (String) SPUtils.get(MyApplication.getContext(), "is_vip", "0");
                    JSONObject json = new JSONObject(ext);
                    String urls = json.getString("fileurl");
                    // Images from others are blurred for non-VIP users, while the user's own
                    // images are shown unblurred.
                    if(!message.isSelf()) {
                        if(isvip.equals("1")){
                            ImgLoader.displayFillet3(urls,img);
                        }else{
                            ImgLoader.displayBlur(urls,img);
                        }
                    }else{
                        ImgLoader.displayFillet3(urls,img);
                    }

                    view.setOnClickListener(v -> {
                        if (isvip.equals("1")) {
                            Intent intent = new Intent(activity, ImgShowActivity.class);
                            intent.putExtra("url", urls);
                            activity.startActivity(intent);
                        }else{
                            showDialog(activity);
                            ToastUtil.show("开通VIP后可以查看");
                        }
                    });
                    getBubbleView(viewHolder, false).addView(view);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if(ss.equals("videomsg")){
                try {
                    View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.custom_video_msg, null);
                    ImageView videoImg = (ImageView) view.findViewById(R.id.video_img);
                    String ext = new String(customElem.getExt(), "UTF-8");
                    isvip = (String) SPUtils.get(MyApplication.getContext(), "is_vip", "0");
                    JSONObject json = new JSONObject(ext);
                    String urls = json.getString("fileurl");
                    String imgurl = json.getString("coverurl");
                    // Unlike images, the video cover is blurred for any non-VIP viewer regardless
                    // of sender.
                    if (isvip.equals("1")) {
                        ImgLoader.displayFillet3(imgurl, videoImg);
                    } else {
                        ImgLoader.displayBlur(imgurl, videoImg);
                    }

                    view.setOnClickListener(v -> {
                        if (isvip.equals("1")) {
                            Intent intent = new Intent(activity, VideoPlayActivity.class);
                            intent.putExtra("VideoUrl", urls);
                            activity.startActivity(intent);
                        }else{
                            showDialog(activity);
                            ToastUtil.show("开通VIP后可以查看");
                        }
                    });
                    getBubbleView(viewHolder, false).addView(view);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            showStatus(viewHolder);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Dismisses a dialog left from an earlier call before building a new one, and shows it only
     * while the activity is not finishing. The right button opens the VIP web page at
     * MyApplication.vipUrl and then closes the dialog.
     */
    private void showDialog(Activity activity){
        if (vipDialog != null) {
            if (vipDialog.isShowing())
                vipDialog.dismiss();
            vipDialog = null;
        }
        vipDialog = new UIDialog(activity);
        vipDialog.setMessages("开通VIP后可以查看,是否开通VIP?");
        vipDialog.setTitle("开通VIP");
        vipDialog.setLeftButton("取消", v -> {
            vipDialog.dismiss();
        });
        vipDialog.setRightButton("开通", v -> {
            WebViewActivity.Companion.navigation(activity, "VIP", MyApplication.vipUrl,"");
            vipDialog.dismiss();
        });
        if (!activity.isFinishing())
            vipDialog.show();
    }

    /**
     * Only the voice and image markers get a bracketed label; video markers, other payloads and
     * decoding failures return an empty string.
     */
    @Override
    public String getSummary() {
        Log.e(TAG,"getSummary()");
        TIMCustomElem customElem = (TIMCustomElem) message.getElement(0);
        try {
            String ss = new String(customElem.getData(), "UTF-8");
            Log.e(TAG, ss + "");
            if (ss.equals("audiomsg")) {
                return "[语音消息]";
            } else if (ss.equals("imgmsg")) {
                return "[图片消息]";
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Each call creates a new MediaPlayer. prepareAsync() is used, so playback starts once the
     * source is ready without blocking the click handler.
     */
    private void playAudio(AnimationDrawable frameAnimatio, String url){
        try {
            // The animation starts before the source is prepared, so each exit path below stops it
            // and rewinds it to frame 0.
            frameAnimatio.start();
            mp = new MediaPlayer();//创建多媒体对象
            mp.setDataSource(url);
            mp.setOnPreparedListener(MediaPlayer::start);//准备完成后播放
            mp.setOnErrorListener((player, what, extra) -> {
                frameAnimatio.stop();
                frameAnimatio.selectDrawable(0);
                player.release();//释放资源
                return true;
            });
            mp.prepareAsync();//异步准备
        } catch (IOException e) {
            e.printStackTrace();
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
            // When setDataSource throws, the new player is released here and no completion
            // listener is attached.
            mp.release();//释放资源
            return;
        }
        // The lambda's mp parameter is the finished player and shadows the field; that player is
        // stopped and released when playback ends.
        mp.setOnCompletionListener(mp -> {
            frameAnimatio.stop();
            frameAnimatio.selectDrawable(0);
            mp.stop();//播放停止
            mp.release();//释放资源
        });
    }
}
