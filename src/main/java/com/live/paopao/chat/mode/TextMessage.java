/*
 * Wraps an instant-messaging TIMMessage as a text chat message and turns it into a chat bubble and
 * a one-line summary. showMessage reads the first text element as a marker. Known markers take a
 * JSON payload or flag from the second text element and inflate a custom card: room invite, gift
 * sent, gift request, finished call, refusal or welcome. Anything else is rendered as text with
 * expressions. The constructor that takes a received message copies the local user's profile,
 * balance and prices from SPUtils into public fields. The finished-call card's button then chains
 * getUser1V1Price, invite_1v1, a confirmation dialog and sendVoiceGame or sendVideoGame, all of
 * which read those fields.
 */
package com.live.paopao.chat.mode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.User1V1PriceBean;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.fragment.VideoCallAnchorDialogFragment;
import com.live.paopao.chat.fragment.VoiceCallAnchorDialogFragment;
import com.live.paopao.chat.util.FaceUtil;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.fragment.SendgiftDidlogFragment;
import com.live.paopao.glide.ImgLoader;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.live.activity.VoiceLiveActivity;
import com.live.paopao.mine.activity.AttestationActivity;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.widget.UIDialog;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.message.TIMMessageDraft;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TextMessage extends Message {

    /**
     * Takes the sender id, nickname and face URL from the message and every other field from
     * SPUtils, with defaults such as gender "1", video price "30" and voice price "10". The
     * strings are read once here, so later preference changes do not reach an instance that
     * already exists.
     */
    public TextMessage(TIMMessage message){
        this.message = message;
        otherId=message.getSender();
        // otherGender comes from the stored preference, not from this message, while otherId,
        // otherAvatar and otherNick come from the message itself.
        otherGender =(String) SPUtils.get(MyApplication.getContext(),"other_gender","1");
        gender = (String) SPUtils.get(MyApplication.getContext(), "u_gender", "1");
        diamond = (String) SPUtils.get(MyApplication.getContext(), "u_diamond", "");
        avatar = (String) SPUtils.get(MyApplication.getContext(), "u_avatar", "");
        otherAvatar=message.getSenderFaceUrl();
        userId = (String) SPUtils.get(MyApplication.getContext(), "u_id", "");
        nick = (String) SPUtils.get(MyApplication.getContext(), "u_nickname", "");
        otherNick=message.getSenderNickname();
        show_1v1 = (String) SPUtils.get(MyApplication.getContext(), "show_1v1game", "0");
        mVideo_price = (String) SPUtils.get(MyApplication.getContext(), "video_price", "30");
        mVoice_price = (String) SPUtils.get(MyApplication.getContext(), "voice_price", "10");
        other_voice_price = (String) SPUtils.get(MyApplication.getContext(), "other_voice_price", "10");
        other_video_price = (String) SPUtils.get(MyApplication.getContext(), "other_video_price", "30");

    }

    /**
     * Builds an outgoing message with one text element; none of the profile or price fields are
     * set, so they stay null.
     */
    public TextMessage(String text){
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);

    }

    /**
     * Copies the draft's elements in their order and of their own types, without filtering, so the
     * message can hold non-text elements.
     */
    public TextMessage(TIMMessageDraft draft){
        message = new TIMMessage();
        for (TIMElem elem : draft.getElems()){
            message.addElement(elem);
        }
    }

    /** Sorts the spans by their start position in the input */
    private List<ImageSpan> sortByIndex(final Editable editInput, ImageSpan[] spans) {
        // Copies the array into a list so Collections.sort can reorder it without touching the
        // caller's array.
        ArrayList<ImageSpan> sortList = new ArrayList<>();
        for (ImageSpan span : spans) {
            sortList.add(span);
        }
        Collections.sort(sortList, new Comparator<ImageSpan>() {
            @Override
            public int compare(ImageSpan lhs, ImageSpan rhs) {
                // getSpanStart returns -1 for a span not attached to editInput, so such a span
                // sorts ahead of attached ones. Offsets are bounded by the text length, so the
                // subtraction cannot overflow; for example, starts 5 and 2 give 3, which puts the
                // span at 2 first.
                return editInput.getSpanStart(lhs) - editInput.getSpanStart(rhs);
            }
        });
        return sortList;
    }

    /**
     * Only toString() of the input is stored, so spans such as ImageSpan are not carried; the
     * single text element holds the plain characters.
     */
    public TextMessage(Editable editInput){
        message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(editInput.toString());
        message.addElement(elem);
    }

    @Override
    public void showMessage(final ChatAdapter.ViewHolder viewHolder, final Activity context) {
        // Clearing first keeps a recycled view holder from showing the previous row's content;
        // when checkRevoke returns true, the method stops before any content or status is added.
        clearView(viewHolder);
        if (checkRevoke(viewHolder)){
            return;
        }
        // Any exception in rendering, such as a missing second element, bad JSON or a missing key,
        // ends rendering silently and also skips showStatus.
        try {
            // A message whose first element is not text matches no marker and uses the plain
            // rendering below.
            TIMTextElem elem = firstTextElem();
            // Captured as final so the call card's click listener can re-invite this message's
            // sender later.
            final String sender=message.getSender();
            if (elem.getText().equals("invitefriend_from_audiolive")) {
                // The room invite expects element 1 to be a text element holding JSON with roomid,
                // userid and roomtype; a missing key makes getString throw, which ends rendering
                // through the catch below.
                String data = ((TIMTextElem) message.getElement(1)).getText();
                JSONObject json = new JSONObject(data);
                final String TimGroupID= json.getString("roomid");
                final String AnchorID= json.getString("userid");
                final String RoomType= json.getString("roomtype");
                View view= LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.message_voicelive_invite,null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the voice room for the inviter named in the payload rather than
                        // the message sender; false and "0" are passed as they stand.
                        VoiceLiveActivity.navToVoiceLive(context,false,AnchorID,TimGroupID,"0",RoomType);
                    }
                });
                getBubbleView(viewHolder, true).addView(view);
            }

            else if (elem.getText().equals("cusmsg_sendgift")) {
                // All four keys must exist, giftid included, because getString throws on a missing
                // key even though only name, URL and count are shown.
                String data = ((TIMTextElem) message.getElement(1)).getText();
                JSONObject json = new JSONObject(data);
                String giftid = json.getString("giftid");
                String giftname = json.getString("giftname");
                String gifturl = json.getString("gifturl");
                String giftnum = json.getString("giftnum");
                View view= LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.message_send_gift,null);
                TextView tv_num=(TextView)view.findViewById(R.id.num);
                TextView tv_title=(TextView) view.findViewById(R.id.title);
                TextView tv_name=(TextView) view.findViewById(R.id.name);
                ImageView iv = (ImageView)view.findViewById(R.id.img);
                // The title text is fixed and is the same whether the gift was sent or received.
                tv_title.setText("送你");
                tv_num.setText(giftnum);
                tv_name.setText(giftname);
                ImgLoader.display(gifturl,iv);
                getBubbleView(viewHolder, false).addView(view);
            }

            else if (elem.getText().equals("cusmsg_askgift")) {
                // The gift request payload needs six keys; asktext and giftcost must be present
                // even when the send button stays hidden.
                final String data = ((TIMTextElem) message.getElement(1)).getText();
                final JSONObject json = new JSONObject(data);
                final String giftid = json.getString("giftid");
                final String giftname = json.getString("giftname");
                final String gifturl = json.getString("gifturl");
                final String giftnum = json.getString("giftnum");
                String asktext = json.getString("asktext");
                final String giftcost = json.getString("giftcost");
                View view= LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.message_ask_gift,null);
                TextView num=(TextView)view.findViewById(R.id.ask_num);
                TextView tv_title=(TextView) view.findViewById(R.id.ask_title);
                TextView name=(TextView) view.findViewById(R.id.ask_name);
                ImageView iv = (ImageView)view.findViewById(R.id.ask_img);
                final TextView gift_send = (TextView) view.findViewById(R.id.ask_send);
                View lineView= view.findViewById(R.id.ask_line);
                TextView askTV = (TextView) view.findViewById(R.id.ask_text);
                // The local user's own request hides the send button, divider and note. On a
                // peer's request the button and divider show, and the note shows only when asktext
                // is non-empty, prefixed by three spaces.
                if (message.isSelf()) {
                    gift_send.setVisibility(View.GONE);
                    lineView.setVisibility(View.GONE);
                    askTV.setVisibility(View.GONE);
                } else {
                    gift_send.setVisibility(View.VISIBLE);
                    lineView.setVisibility(View.VISIBLE);
                    if (!asktext.equals("")) {
                        askTV.setVisibility(View.VISIBLE);
                        askTV.setText("   " + asktext);
                    } else {
                        askTV.setVisibility(View.GONE);
                    }
                }
                // The listener is attached even when the button is hidden. A tap opens the gift
                // dialog prefilled with the requested gift, count and cost, using the framework
                // fragment manager of the passed Activity.
                gift_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SendgiftDidlogFragment dialogFragment =
                                new SendgiftDidlogFragment(giftid,giftname,gifturl,giftnum,giftcost,"0");
                        dialogFragment.show(context.getFragmentManager(),"GiftFragment");


                    }
                });
                num.setText(""+giftnum);
                name.setText("个"+giftname);
                ImgLoader.display(gifturl,iv);
                getBubbleView(viewHolder, false).addView(view);
            }

            else if (elem.getText().equals("call_finsh_state")) {
                // The finished-call payload needs call_mode and call_state.
                String data = ((TIMTextElem) message.getElement(1)).getText();
                JSONObject json = new JSONObject(data);
                final String callMode = json.getString("call_mode");
                String callState = json.getString("call_state");
                // Prices start at 30 for video and 10 for voice and are kept only when the local
                // gender is neither "1" nor "2". With gender "2" and peer gender "1", the user's
                // own stored video_price and voice_price are used. Every other combination of "1"
                // and "2" uses the peer prices stored as other_video_price and other_voice_price.
                String newvideo_price="30";
                String newvoice_price="10";
                if(gender.equals("1")){
                    if(otherGender.equals("1")){
                        newvoice_price=other_voice_price;
                        newvideo_price=other_video_price;
                    }else{
                        newvoice_price=other_voice_price;
                        newvideo_price=other_video_price;
                    }
                }
                if(gender.equals("2")){
                    if(otherGender.equals("1")){
                        newvideo_price=mVideo_price;
                        newvoice_price=mVoice_price;
                    }else{
                        newvoice_price=other_voice_price;
                        newvideo_price=other_video_price;
                    }
                }
                View view= LayoutInflater.from(MyApplication.getContext())
                        .inflate(R.layout.row_received_invitationvideo_message,null);
                ImageView icon=(ImageView)view.findViewById(R.id.iv_gift_icon);
                TextView wants=(TextView)view.findViewById(R.id.tv_chatcontent1);
                TextView want=(TextView)view.findViewById(R.id.gift_want);
                TextView state=(TextView) view.findViewById(R.id.call_state);
                TextView start=(TextView) view.findViewById(R.id.call_start);
                // Any mode other than "voice_call" is shown as a video invitation with the video
                // price and icon.
                if(callMode.equals("voice_call")){
                    wants.setText("语音邀请");
                    want.setText("通话费用:"+newvoice_price+"钻石/分钟");
                    icon.setImageResource(R.mipmap.invitationvoice);
                }else{
                    wants.setText("视频邀请");
                    want.setText("通话费用:"+newvideo_price+"钻石/分钟");
                    icon.setImageResource(R.mipmap.invitationvideo);
                }
                // Only "1", "2" and "0" set a state text (ended, refused, cancelled); any other
                // value leaves the state view as inflated.
                if(callState.equals("1")) {
                    state.setText("已结束");
                } else if(callState.equals("2")) {
                    state.setText("已拒绝");
                } else if(callState.equals("0")) {
                    state.setText("已取消");
                }
                // Tapping start re-invites this message's sender. It first fetches their current
                // prices from the server, then continues in invite_1v1.
                start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getUser1V1Price(context,callMode,sender);
                    }
                });
                getBubbleView(viewHolder, true).addView(view);
            }
            else if (elem.getText().equals("game_finsh_state")) {
                // Both game_finsh_state and cusmsg_invite render the same fixed placeholder text,
                // black for a peer's message and white for the user's own.
                TextView textView = new TextView(MyApplication.getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(MyApplication.getContext().getResources().getColor(!isSelf() ? R.color.black : R.color.white));
                textView.setText("已过时消息");
                getBubbleView(viewHolder, false).addView(textView);
            }else if (elem.getText().equals("cusmsg_invite")) {
                TextView textView = new TextView(MyApplication.getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(MyApplication.getContext().getResources().getColor(!isSelf() ? R.color.black : R.color.white));
                textView.setText("已过时消息");
                getBubbleView(viewHolder, false).addView(textView);
            }else if (elem.getText().equals("cusmsg_invite_refuse")) {
                // elem is reused to hold element 1, whose text "0" means a video invitation and
                // any other value a voice invitation; isSelf picks first-person or peer wording.
                elem = (TIMTextElem) message.getElement(1);
                View view=LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.invite_refuse,null);
                TextView tv_text=(TextView)view.findViewById(R.id.text);
                if(message.isSelf()){
                    if(elem.getText().equals("0")){
                        tv_text.setText("您已拒绝对方的视频邀请");
                    }else{
                        tv_text.setText("您已拒绝对方的语音邀请");
                    }
                }else{
                    if(elem.getText().equals("0")){
                        tv_text.setText("对方已拒绝您的视频邀请");
                    }else{
                        tv_text.setText("对方已拒绝您的语音邀请");
                    }
                }
                getBubbleView(viewHolder, true).addView(view);
            }else if (elem.getText().equals("regist_firstmsg")) {
                View view=LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.mumu_assistant_firstmsg,null);
                TextView mumu_name=(TextView) view.findViewById(R.id.mumu_name);
                // Reads the nickname from preferences at render time instead of using the nick
                // field, so this works for instances from any constructor.
                String nickname=(String) SPUtils.get(MyApplication.getContext(),"u_nickname","");
                mumu_name.setText(nickname);
                getBubbleView(viewHolder, false).addView(view);
            }
            else {
                TextView textView = new TextView(MyApplication.getContext());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setTextColor(MyApplication.getContext().getResources().getColor(!isSelf() ? R.color.black : R.color.white));
                // Collects every element for getString, and isText records whether at least one of
                // them is text.
                List<TIMElem> elems = new ArrayList<>();
                boolean isText = false;
                for (int i = 0; i < message.getElementCount(); ++i) {
                    elems.add(message.getElement(i));
                    if (message.getElement(i).getType() == TIMElemType.Text) {
                        isText = true;
                    }
                }
                SpannableStringBuilder spannableString = getString(elems, context);
                if (!isText) {
                    // getString renders only text elements, so a message without any yields an
                    // empty builder; one space is inserted so the view still gets a character.
                    spannableString.insert(0, " ");
                }
                textView.setText(spannableString);
                getBubbleView(viewHolder, false).addView(textView);
            }
            // Reached only when the chosen branch finished without throwing, so a failed render
            // never shows a send status.
            showStatus(viewHolder);
        } catch (Exception e) {
            // Each branch adds its view only after parsing succeeds, so a parse failure leaves the
            // bubble as clearView left it.
            return;
        }
    }

    private UIDialog videoDialog;

    /** Returns element 0 if it is text, otherwise an empty text element. */
    private TIMTextElem firstTextElem() {
        TIMElem first = message.getElement(0);
        if (first instanceof TIMTextElem) {
            return (TIMTextElem) first;
        }
        // The returned element is not added to the message; its empty text matches no marker, so
        // callers need no null or type check.
        TIMTextElem empty = new TIMTextElem();
        empty.setText("");
        return empty;
    }

    /**
     * Filled by invite_1v1 from preferences on every invite and used only in the gender "2"
     * invitation text.
     */
    public String mVideo_income;
    public String mVoice_income;
    private void getUser1V1Price(final Activity activity, final String callMode, final String sender){
        String paramsStr="";
        try {
            // The request parameter is "touid=" plus the sender, encrypted by DESUtrl; if
            // encryption throws, an empty string is sent instead.
            paramsStr = DESUtrl.encryptDESWithId("touid="+sender);
            Log.e("sender_1v1",""+sender);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUser1V1Price(paramsStr, new Callback<User1V1PriceBean>() {
            @Override
            public void onResponse(Call<User1V1PriceBean> call, Response<User1V1PriceBean> response) {
                try{
                    // A null body throws on getCode and is caught below, so it shows the same
                    // toast as a code other than "1".
                    User1V1PriceBean user1V1PriceBean = response.body();
                    if (user1V1PriceBean.getCode().equals("1")) {
                        String videoPrice= user1V1PriceBean.getVideoprice();
                        String voicePrice= user1V1PriceBean.getAudioprice();
                        String voiceIncome= user1V1PriceBean.getAudioincome();
                        String videoIncome= user1V1PriceBean.getVideoincome();
                        // The server's prices go into the confirmation text; any exception thrown
                        // inside invite_1v1 also lands in the catch below and shows the
                        // price-failure toast.
                        invite_1v1(activity,callMode,sender,videoPrice,voicePrice,videoIncome,voiceIncome);
                    }else {
                        ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                    }
                }catch (Exception e){
                    ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                }

            }
            @Override
            public void onFailure(Call<User1V1PriceBean> call, Throwable t) {
                ToastUtil.show("网络异常");
            }
        });
    }
    private void invite_1v1(final Activity activity, String callMode, final String sender,String newvideo_price,String newvoice_price,String new_video_income,String new_voice_income) {
        // Incomes are reread from the activity's preferences on each call, defaulting to "30" for
        // video and "10" for voice.
        mVideo_income = (String) SPUtils.get(activity, "video_income", "30");
        mVoice_income = (String) SPUtils.get(activity, "voice_income", "10");
        // Own gender "1" needs enough diamonds or gets the top-up dialog; gender "2" needs both
        // video_auth and u_auth equal to "2" or is sent to AttestationActivity; any other gender
        // does nothing.
        if(callMode.equals("voice_call")){
            if (gender.equals("1")) {
                // diamond defaults to "" and parseInt throws NumberFormatException on it. Called
                // from onResponse, that exception is caught there and shows the price-failure
                // toast instead of a dialog.
                if (Integer.parseInt(diamond) >= 30) {
                    showVoiceDialog("邀请对方语音,对方接受后将每分钟扣除您"+newvoice_price+"钻石,是否继续?",
                            "1", activity);
                } else {
                    //钻石不足
                    new DiamantPayDialogFragment().
                            show(((FragmentActivity) activity).getSupportFragmentManager(), "diapay_dialog");
                }
            } else if (gender.equals("2")) {
                // Auth flags are read fresh from preferences so a just-completed verification
                // counts without rebuilding the message.
                String video_auth = (String) SPUtils.get(MyApplication.getContext(), "video_auth", "0");
                String u_auth = (String) SPUtils.get(MyApplication.getContext(), "u_auth", "0");
                String mobile_auth = (String) SPUtils.get(MyApplication.getContext(), "mobile_auth", "0");
                if (video_auth.equals("2") && u_auth.equals("2")) {
                    String mMessages="";
                    String type="0";
                    // Peer gender "1" gives income wording with type "0", peer gender "2" gives
                    // cost wording with type "1", and any other value gives empty text with a null
                    // type. The type becomes the "type" field of the sent invitation.
                    if(otherGender.equals("1")){
                        mMessages="邀请对方语音,对方接受后你将获得每分钟"+mVoice_income+"元的收益,是否继续?";
                    }else if(otherGender.equals("2")){
                        mMessages="邀请对方语音,对方接受后将每分钟扣除您"+newvoice_price+"钻石,是否继续?";
                        type="1";
                    }else{
                        type=null;
                    }
                    showVoiceDialog(mMessages,type, activity);
                } else {
                    ToastUtil.show("发起语音需通过视频认证和自拍认证!");
                    Intent intent = new Intent();
                    intent.setClass(activity, AttestationActivity.class);
                    // All three flags go to the verification screen, mobile_auth included, though
                    // only the other two gate the call.
                    intent.putExtra("mobile_auth", mobile_auth);
                    intent.putExtra("user_auth", u_auth);
                    intent.putExtra("video_auth", video_auth);
                    activity.startActivity(intent);
                }
            }
        }else{
            if (gender.equals("1")) {
                // Video uses a balance of at least 100 diamonds, compared with 30 for voice; the
                // counts are fixed here and do not come from the fetched prices.
                if (Integer.parseInt(diamond) >= 100) {
                    showVideoDialog("邀请对方视频,对方接受后将每分钟扣除您"+newvideo_price+"钻石,是否继续?",
                            "1", activity);
                } else {
                    new DiamantPayDialogFragment().
                            show(((FragmentActivity) activity).getSupportFragmentManager(), "diapay_dialog");
                }
            } else if (gender.equals("2")) {
                String video_auth = (String) SPUtils.get(MyApplication.getContext(), "video_auth", "0");
                String u_auth = (String) SPUtils.get(MyApplication.getContext(), "u_auth", "0");
                String mobile_auth = (String) SPUtils.get(MyApplication.getContext(), "mobile_auth", "0");
                if (video_auth.equals("2") && u_auth.equals("2")) {
                    String mMessages="";
                    String type="0";

                    if(otherGender.equals("1")){
                        mMessages="邀请对方视频,对方接受后你将获得每分钟"+mVideo_income+"元的收益,是否继续?";
                    }else if(otherGender.equals("2")){
                        mMessages="邀请对方视频,对方接受后将每分钟扣除您"+newvideo_price+"钻石,是否继续?";
                        type="1";
                    }else{
                        type=null;
                    }
                    showVideoDialog(mMessages,type, activity);
                } else {
                    ToastUtil.show("发起视频需通过视频认证和自拍认证!");
                    Intent intent = new Intent();
                    intent.setClass(activity, AttestationActivity.class);
                    intent.putExtra("mobile_auth", mobile_auth);
                    intent.putExtra("user_auth", u_auth);
                    intent.putExtra("video_auth", video_auth);
                    activity.startActivity(intent);
                }
            }
        }
    }

    private UIDialog voiceDialog;
    private void showVoiceDialog(String messages, final String income_store,final Activity context) {
        Log.e("TextMessage", "done1");
        // Any earlier voice dialog from this instance is dismissed and dropped first, so at most
        // one stays open through this field.
        if (voiceDialog != null) {
            if (voiceDialog.isShowing()) {
                voiceDialog.dismiss();
            }
            voiceDialog = null;
        }
        voiceDialog = new UIDialog(context);
        voiceDialog.setMessages(messages);
        voiceDialog.setTitle("邀请");
        voiceDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                voiceDialog.dismiss();
            }
        });
        voiceDialog.setRightButton("邀请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends before dismissing; income_store is the type chosen in invite_1v1 and
                // travels in the invitation payload.
                sendVoiceGame(income_store,context);
                voiceDialog.dismiss();
            }
        });
        voiceDialog.show();
    }
    private void showVideoDialog(String messages, final String income_store,final Activity context) {
        // Same replace-then-show handling as the voice dialog, kept in its own field so the two
        // dialogs do not replace each other.
        if (videoDialog != null) {
            if (videoDialog.isShowing()) {
                videoDialog.dismiss();
            }
            videoDialog = null;
        }
        videoDialog = new UIDialog(context);
        videoDialog.setMessages(messages);
        videoDialog.setTitle("邀请");
        videoDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoDialog.dismiss();
            }
        });
        videoDialog.setRightButton("邀请", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendVideoGame(income_store,context);
                videoDialog.dismiss();
            }
        });
        videoDialog.show();
    }

    /**
     * Reassigned on every invitation send; it is a C2C conversation with otherId.
     */
    public TIMConversation conversation;
    public String avatar;
    public String userId;
    public String nick;
    public String show_1v1;
    public String gender;
    public String otherId;
    public String other_voice_price;
    public String other_video_price;
    public String otherGender;
    public String otherNick;
    public String otherAvatar;
    public String mVideo_price;
    public String mVoice_price;
    public String diamond;
    //发送语音游戏
    private void sendVoiceGame(String income_store,final Activity context) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        // The payload carries the local avatar, id, nickname and type; when built through a
        // constructor other than the message one, these are null.
        JSONObject newjson = new JSONObject();
        try {
            newjson.put("from_useravatar", avatar);
            newjson.put("from_userid", userId);
            newjson.put("from_username", nick);
            newjson.put("type", income_store);
            // getBytes() uses the platform default charset, which is UTF-8 on Android.
            byte[] datas = newjson.toString().getBytes();
            elem.setData(datas);
            elem.setDesc("voice_game");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A non-zero result from addElement aborts the invite: nothing is sent and no call dialog
        // opens.
        if(msg.addElement(elem) != 0) {
            return;
        }

        conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherId);
        // Both callbacks are empty, so a failed send is neither reported nor retried.
        conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
            @Override
            public void onError(int code, String desc) {//发送消息失败
            }

            @Override
            public void onSuccess(TIMMessage msg) {//发送消息成功
            }
        });

        // The calling dialog opens right after the send is started, without waiting for its
        // result; the cast requires a FragmentActivity or throws ClassCastException.
        VoiceCallAnchorDialogFragment dialogFragment = new VoiceCallAnchorDialogFragment(otherId,
                otherNick,otherAvatar);
        dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "voiceCallAnchorDialogFragment");
    }
//发送视频游戏
private void sendVideoGame(String income_store,final Activity context) {
    // Mirrors sendVoiceGame with the "video_game" description and the video calling dialog; the
    // same abort, charset and callback rules apply.
    TIMMessage msg = new TIMMessage();
    TIMCustomElem elem = new TIMCustomElem();

    //描述信息准备
    JSONObject newjson = new JSONObject();
    try {
        newjson.put("from_useravatar", avatar);
        newjson.put("from_userid", userId);
        newjson.put("from_username", nick);
        newjson.put("type", income_store);
        byte[] datas = newjson.toString().getBytes();
        elem.setData(datas);
        elem.setDesc("video_game");

    } catch (JSONException e) {
        e.printStackTrace();
    }
    if(msg.addElement(elem) != 0) {
        return;
    }

    // Sends to the same C2C conversation as the voice path.
    conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, otherId);
    conversation.sendOnlineMessage(msg, new TIMValueCallBack<TIMMessage>() {//发送消息回调
        @Override
        public void onError(int code, String desc) {//发送消息失败
        }

        @Override
        public void onSuccess(TIMMessage msg) {//发送消息成功

        }
    });

    // Shown without waiting for the send callback, just like the voice path.
    VideoCallAnchorDialogFragment dialogFragment = new VideoCallAnchorDialogFragment(otherId,
            otherNick,otherAvatar);
    dialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(), "videoCallAnchorDialogFragment");


}
    @Override
    public String getSummary() {
        // Marker strings are checked before the revoke status, so a revoked custom message still
        // summarizes by its type. A first element that is not text matches no marker.
        TIMTextElem textElem = firstTextElem();
        if (textElem.getText().equals("cusmsg_sendgift")||textElem.getText().equals("cusmsg_askgift")) {
            return "[礼物消息]";
        }else if (textElem.getText().equals("regist_firstmsg")) {
            return "[欢迎来到"+MyApplication.getContext().getString(R.string.app_name)+"!]";
        }else if (textElem.getText().equals("game_finsh_state")) {
            return "[已过时消息]";
        }else if (textElem.getText().equals("cusmsg_invite")) {
            return "[已过时消息]";
        } else if (textElem.getText().equals("cusmsg_invite_refuse")) {
           return "[拒绝邀请]";
        } else if (textElem.getText().equals("call_finsh_state")) {
            return "[音视频消息]";
        } else if (textElem.getText().equals("invitefriend_from_audiolive")) {
            return "[电台邀请]";
        }
        // Used only when no marker matched; a non-null revoke summary replaces the element text.
        String status = getRevokeSummary();
        if (null != status){
            return status;
        }
        StringBuilder sb = new StringBuilder();

        // Concatenates text elements and the UTF-8 decoded data of face elements; face elements
        // without data and every other element type add nothing.
        for (int i = 0; i < message.getElementCount(); ++i) {
            TIMElem elem = message.getElement(i);
            switch (elem.getType()) {
                case Text:
                    sb.append(((TIMTextElem)message.getElement(i)).getText());
                    break;
                case Face:
                    byte[] data = ((TIMFaceElem)message.getElement(i)).getData();
                    if (data != null) {
                        String name = new String(data, Charset.forName("UTF-8"));
                        sb.append(name);
                    }

                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }
    /**
     * Does nothing; calling it stores nothing.
     */
    @Override
    public void save() {

    }

    /** 获取数字的长度 */
    private static int getNumLength(int num) {
        // Counts decimal characters including a minus sign: 1234 gives 4, 0 gives 1 and -5 gives
        // 2.
        String str = String.valueOf(num);
        return str.length();
    }

    /**
     * Used by showMessage for the plain bubble. Text elements pass through
     * FaceUtil.getExpressionString, every other type is skipped, and an empty list returns an
     * empty builder.
     */
    public static SpannableStringBuilder getString(List<TIMElem> elems, Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < elems.size(); ++i) {
            TIMElem elem = elems.get(i);
            switch (elem.getType()) {
                case Text:
                    TIMTextElem e = (TIMTextElem) elems.get(i);

                    // The application context is used here, not the context parameter.
                    spannableStringBuilder.append(FaceUtil.getExpressionString(MyApplication.getContext(),e.getText()));
                    break;
                default:
                    break;
            }
        }
        return spannableStringBuilder;
    }

}
