/*
 * Runs a chat screen on the Tencent IM SDK for the conversation id and type passed in the intent.
 * A ChatPresenter loads, sends and revokes messages and calls back into the ChatView methods here,
 * which turn each TIMMessage into a Message through MessageFactory and add it to messageList, the
 * list ChatAdapter renders. Text, image and voice sends first pass a server check in
 * requestSendMsg and reach the presenter only on code "1", except for ids 4920 and 4915. Gifts and
 * call invites build custom IM messages after their own server calls.
 */
package com.live.paopao.chat.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.gyf.immersionbar.ImmersionBar;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.bean.DiamondEvent;
import com.live.paopao.bean.General;
import com.live.paopao.bean.LastSendGift;
import com.live.paopao.bean.Search;
import com.live.paopao.bean.User1V1PriceBean;
import com.live.paopao.chat.adapter.ChatAdapter;
import com.live.paopao.chat.fragment.VideoCallAnchorDialogFragment;
import com.live.paopao.chat.fragment.VoiceCallAnchorDialogFragment;
import com.live.paopao.chat.mode.CustomMessage;
import com.live.paopao.chat.mode.FileMessage;
import com.live.paopao.chat.mode.ImageMessage;
import com.live.paopao.chat.mode.Message;
import com.live.paopao.chat.mode.MessageFactory;
import com.live.paopao.chat.mode.TextMessage;
import com.live.paopao.chat.mode.VideoMessage;
import com.live.paopao.chat.mode.VoiceMessage;
import com.live.paopao.chat.presentation.contract.ChatViewContract;
import com.live.paopao.chat.presentation.event.RefreshEvent;
import com.live.paopao.chat.presentation.presenter.ChatPresenter;
import com.live.paopao.chat.presentation.viewfeatures.ChatView;
import com.live.paopao.chat.util.MediaUtil;
import com.live.paopao.chat.util.RecorderUtil;
import com.live.paopao.chat.widget.NewChatInput;
import com.live.paopao.chat.widget.VoiceSendingView;
import com.live.paopao.fragment.AskGiftFragment;
import com.live.paopao.fragment.DiamantPayDialogFragment;
import com.live.paopao.fragment.LiveGiftFragment;
import com.live.paopao.fragment.SendgiftDidlogFragment;
import com.live.paopao.http.HttpUtil;
import com.live.paopao.interfaces.PermissionListener;
import com.live.paopao.mine.activity.AttestationActivity;
import com.live.paopao.mine.activity.ReportActivity;
import com.live.paopao.ui.BaseActivity;
import com.live.paopao.util.Constant;
import com.live.paopao.util.DESUtrl;
import com.live.paopao.util.FileUtil;
import com.live.paopao.util.SPUtils;
import com.live.paopao.util.ToastUtil;
import com.live.paopao.web.WebViewActivity;
import com.live.paopao.widget.NewUIDialog;
import com.live.paopao.widget.UIDialog;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageOfflinePushSettings;
import com.tencent.imsdk.TIMMessageStatus;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMMessageExt;
import com.tencent.imsdk.ext.message.TIMMessageLocator;
import com.tencent.imsdk.v2.V2TIMFriendOperationResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMValueCallback;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the presenter's view and as the callback target for the input panel and the gift
 * fragments. All of those callbacks land on the methods below, which share messageList, identify
 * and presenter.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, ChatView, LiveGiftFragment.GiftCallBack, AskGiftFragment.AskCallBack, SendgiftDidlogFragment.SendGiftCallBack, ChatViewContract {
    private static final String TAG = ChatActivity.class.getSimpleName();
    private ChatPresenter presenter;
    private NewChatInput input;
    private ChatAdapter adapter;
    /**
     * This is the same list instance handed to ChatAdapter in initView, so every add, remove or
     * clear here needs a notifyDataSetChanged before the screen changes. History pages are
     * inserted at the front and new messages are appended, so index 0 holds the oldest loaded
     * message.
     */
    private List<Message> messageList = new ArrayList<>();
    private ListView listView;
    private ImageView iv_back, iv_menu;
    private TextView tv_title;
    /**
     * A single recorder is reused for every voice clip. startSendVoice starts it and endSendVoice
     * or cancelSendVoice stops it, so its duration and path always describe the latest recording.
     */
    private RecorderUtil recorder = new RecorderUtil();
    private VoiceSendingView voiceSendingView;
    /**
     * Conversation id from the intent. It is the key for the presenter and is sent to the server
     * as touid or touserid. It is also compared with 4920 and 4915 for special handling.
     */
    private String identify;
    private TIMConversationType type;
    private PopupWindow popupWindow;
    /**
     * Request codes that onActivityResult uses to tell the gallery pick, camera capture, file pick
     * and preview result apart.
     */
    private static final int IMAGE_STORE = 200;
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int FILE_CODE = 300;
    private static final int IMAGE_PREVIEW = 400;
    private static final int VIDEO_RECORD = 500;
    private String otherName, otherAvatar;
    /**
     * Target of the camera capture. sendPhoto sets it and onActivityResult checks it before
     * reading tempFile, so both values must survive between the two calls.
     */
    private Uri fileUri;
    private File tempFile;
    private ImageView iv_gift, mVoice, mVideo;
    //加入黑名单
    private List<String> blacklist = new ArrayList<>();
    // 申请调用PHOTO和VIDEO权限申请的返回码
    private static final int PERMISSION_REQ_ID_CAMERA = 23;
    // 申请录音权限的返回码
    private static final int PERMISSION_REQ_ID_RECORD_AUDIO = 22;
    /**
     * Preference flag read in main. The value "1" makes the voice and video call buttons visible;
     * any other value leaves them as the layout sets them.
     */
    private String show_1v1 = "0";
    private UIDialog voiceDialog;
    private UIDialog videoDialog;
    /**
     * Last pricing mode chosen in postCall. "1" means the prompt told the caller they pay diamonds
     * per minute, and "0" means it promised income. The value becomes the type field of the
     * invite.
     */
    private String payType;

    /**
     * Starts this screen with the four extras that main reads back; a null or empty id starts
     * nothing. Example: navToChat(ctx, "123", C2C, name, url) puts identify "123" and the C2C
     * enum, as a Serializable, into the intent.
     */
    public static void navToChat(Context context, String identify, TIMConversationType type, String otherName, String otherAvatar) {
        if (identify == null || TextUtils.isEmpty(identify)) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("identify", identify);
        intent.putExtra("type", type);
        intent.putExtra("otherAvatar", otherAvatar);
        intent.putExtra("otherName", otherName);
        context.startActivity(intent);
    }

    private String userid;
    private String gender;
    private String avatar;
    private String nick;
    /**
     * These two lists are only cleared and released in onDestroy in this class.
     */
    private List<LastSendGift.ListBean> mList;
    private List<View> mLists;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_chat;
    }

    /**
     * The order of setup matters. Preference values and intent extras are read first, and the
     * presenter is built and bound before initView, because initView ends with presenter.start().
     * The server calls run last. The closing requestSendMsg with msgtype "-1" and a null message
     * only notifies the server, because nothing reaches the presenter without a message.
     */
    @Override
    protected void main() {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Own user values cached in preferences. Gender defaults to "1" and show_1v1game to "0"
        // when they were never stored.
        userid = (String) SPUtils.get(MyApplication.getContext(), "u_id", "");
        gender = (String) SPUtils.get(MyApplication.getContext(), "u_gender", "1");
        avatar = (String) SPUtils.get(MyApplication.getContext(), "u_avatar", "");
        nick = (String) SPUtils.get(MyApplication.getContext(), "u_nickname", "");
        show_1v1 = (String) SPUtils.get(MyApplication.getContext(), "show_1v1game", "0");
        //取会话id
        identify = getIntent().getStringExtra("identify");
        // Stores the peer id for other screens and starts the async gender lookup that later fills
        // otherGender.
        if (identify != null) {
            SPUtils.put(MyApplication.getContext(), "other_id", identify);
            getOtherGender(identify);
        }
        //取会话类型
        type = (TIMConversationType) getIntent().getSerializableExtra("type");
        otherAvatar = getIntent().getStringExtra("otherAvatar");
        otherName = getIntent().getStringExtra("otherName");
        // When the passed name equals 4920 or 4915, a fixed title replaces it.
        if (otherName.equals("4920")) {
            otherName = "小助手";
        } else if (otherName.equals("4915")) {
            otherName = "泡泡秘书";
        }
        // The "" + prefix stores the text "null" rather than a null value when an extra is
        // missing.
        SPUtils.put(MyApplication.getContext(), "other_nick", "" + otherName);
        SPUtils.put(MyApplication.getContext(), "other_avatar", "" + otherAvatar);
        //构造聊天presenter
        presenter = new ChatPresenter(this, identify, type);
        presenter.bind(this);
        initView();
        isFriend();
        requestDiamandNum();
        getUser1V1Price();
        requestSendMsg("", "-1", null);
    }

    /**
     * Fetches the peer's per-minute call prices with the encrypted query touid=<identify> and
     * caches them as other_voice_price and other_video_price. A null body throws inside the try
     * and shows the same failure toast as a code other than "1".
     */
    private void getUser1V1Price() {
        String param = "";
        try {
            // If encryption throws, param stays empty and the request still goes out with it; the
            // other encrypted requests below follow the same pattern.
            param = DESUtrl.encryptDESWithId("touid=" + identify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUser1V1Price(param, new Callback<User1V1PriceBean>() {
            @Override
            public void onResponse(Call<User1V1PriceBean> call, Response<User1V1PriceBean> response) {
                try {
                    User1V1PriceBean body = response.body();
                    if (body.getCode().equals("1")) {
                        String videoprice = body.getVideoprice();
                        String audioprice = body.getAudioprice();
                        SPUtils.put(getApplicationContext(), "other_voice_price", audioprice);
                        SPUtils.put(getApplicationContext(), "other_video_price", videoprice);
                    } else {
                        ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                    }
                } catch (Exception e) {
                    ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                }

            }

            @Override
            public void onFailure(Call<User1V1PriceBean> call, Throwable t) {
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * Wires the views in a fixed order: visibility rules, the input panel, the adapter over
     * messageList, the list listeners and the title bar. presenter.start() is called last, so the
     * adapter and list that it feeds are already in place.
     */
    private void initView() {

        iv_gift = findViewById(R.id.iv_gift);
        if (identify.equals("4920")) {
            iv_gift.setVisibility(View.GONE);
        }
        mVoice = findViewById(R.id.iv_voice);
        mVideo = findViewById(R.id.iv_video);
        // Call buttons appear only when show_1v1 is "1".
        if (show_1v1.equals("1")) {
            mVoice.setVisibility(View.VISIBLE);
            mVideo.setVisibility(View.VISIBLE);
        }
        mVideo.setOnClickListener(this);
        mVoice.setOnClickListener(this);
        input = findViewById(R.id.input_panel);
        input.setChatView(this);
        // For id 4920 the chat features, call buttons and gift button are hidden and the input
        // switches to helper mode. sendText falls back to the helper text when the input is empty.
        if (identify.equals("4920")) {
            input.goneChatFeatures();
            mVoice.setVisibility(View.GONE);
            mVideo.setVisibility(View.GONE);
            iv_gift.setVisibility(View.GONE);
            input.setHelper(true);
        }
        adapter = new ChatAdapter(this, R.layout.item_message, messageList);
        adapter.setData(identify, otherName, otherAvatar, this);
        listView = findViewById(R.id.list);
        listView.setAdapter(adapter);
        // TRANSCRIPT_MODE_NORMAL scrolls to new rows only when the list is already showing its
        // bottom.
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
        // A touch on the list collapses the input panel. Returning false leaves scrolling and
        // long-press handling to the list.
        listView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                input.setInputMode(NewChatInput.InputMode.NONE);
            }
            return false;
        });
        // Loads older history when the user pulls to the top. onScroll records the first visible
        // row. When scrolling stops with row 0 visible, the presenter is asked for history older
        // than the first message in messageList, or given null when the list is empty.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int firstItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && firstItem == 0) {
                    presenter.getMessage(messageList.size() > 0 ? messageList.get(0).getMessage() : null);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstItem, int visibleItemCount, int totalItemCount) {
                this.firstItem = firstItem;
            }
        });
        // A long press on a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(listView);

        iv_back = findViewById(R.id.iv_back);

        iv_menu = findViewById(R.id.iv_menu);
        iv_menu.setImageResource(R.mipmap.icon_chat_menu);
        iv_menu.setVisibility(View.VISIBLE);

        tv_title = findViewById(R.id.tv_title);
        // titleStr keeps the title so resetTitle can restore it.
        tv_title.setText(titleStr = otherName);


        iv_back.setOnClickListener(this);
        iv_menu.setOnClickListener(this);

        voiceSendingView = findViewById(R.id.voice_sending);

        iv_gift.setOnClickListener(v -> showGift());

        presenter.start();
    }

    /**
     * Posts the encrypted touserid=<identify> lookup. Exceptions and network failures show
     * nothing.
     */
    private void isFriend() {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touserid=" + identify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postSearch(param, new Callback<Search>() {
            @Override
            public void onResponse(Call<Search> call, Response<Search> response) {
                try {
                    Search search = response.body();

                } catch (Exception e) {

                }

            }

            @Override
            public void onFailure(Call<Search> call, Throwable t) {


            }
        });

    }

    /**
     * Looks up the peer and, when a gender comes back, keeps it in otherGender and in the
     * other_gender preference. postCall treats an otherGender that is still null as "1". A null
     * body repeats the request with the activity's current identify.
     */
    private void getOtherGender(String identify) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touserid=" + identify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.postSearch(param, new Callback<Search>() {
            @Override
            public void onResponse(Call<Search> call, Response<Search> response) {
                try {
                    if (response.body() == null) {
                        getOtherGender(ChatActivity.this.identify);
                    } else if (!TextUtils.isEmpty(response.body().getGender())) {
                        otherGender = response.body().getGender();
                        SPUtils.put(ChatActivity.this, "other_gender", "" + response.body().getGender());
                    }
                } catch (Exception e) {
                }


            }

            @Override
            public void onFailure(Call<Search> call, Throwable t) {


            }
        });

    }

    /**
     * Marks the conversation read each time the screen returns to the foreground, then refreshes
     * the unread counts shown elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.readMessages();
        //获取未读消息并更新到红点上
        RefreshEvent.getInstance().onRefresh();
    }

    /**
     * Saves the current input as a draft, or passes null when the input is empty, and stops any
     * media that is playing. showDraft restores a draft by appending it to the input.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (input.getText().length() > 0) {
            TextMessage message = new TextMessage(input.getText());
            presenter.saveDraft(message.getMessage());
        } else {
            presenter.saveDraft(null);
        }
        MediaUtil.getInstance().stop();
    }

    /**
     * Stops the presenter before dropping it. Network callbacks that check presenter == null then
     * return early when they complete after this point.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter = null;
        presenter.stop();
        presenter = null;
        blacklist = null;
        if (mList != null) {
            mList.clear();
            mList = null;
        }
        if (mLists != null) {
            mLists.clear();
            mLists = null;
        }
        if (resetTitle != null) {
            resetTitle = null;
        }

    }

    @Override
    public void showMessage(TIMMessage message) {
        if (message == null) {
            adapter.notifyDataSetChanged();
        } else {
            Message mMessage = MessageFactory.getMessage(message);
            if (mMessage != null) {
                if (mMessage instanceof CustomMessage) {
                    // The custom payload is read from element 0 as UTF-8 text. Only the payloads
                    // "audiomsg" and "imgmsg" are appended; other custom payloads are dropped
                    // here.
                    TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
                    String data = null;
                    try {
                        data = new String(elem.getData(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (data.equals("audiomsg") || data.equals("imgmsg")) {
                        if (messageList.size() == 0) {
                            mMessage.setHasTime(null);
                        } else {
                            mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                        }
                        messageList.add(mMessage);
                        adapter.notifyDataSetChanged();
                        listView.setSelection(adapter.getCount() - 1);
                    }
                } else {
                    if (messageList.size() == 0) {
                        mMessage.setHasTime(null);
                    } else {
                        mMessage.setHasTime(messageList.get(messageList.size() - 1).getMessage());
                    }
                    messageList.add(mMessage);
                    adapter.notifyDataSetChanged();
                    listView.setSelection(adapter.getCount() - 1);
                }
            }
        }
    }

    /**
     * Prepends a page of history. Deleted messages, messages that cannot be converted, and typing
     * or invalid custom messages are skipped. Each kept entry is compared with the next raw entry
     * of the batch, or with null for the final one, and inserted at index 0, which reverses the
     * batch. Example: the batch [c, b, a] ends up as a, b, c ahead of the old rows, with size 3.
     */
    @Override
    public void showMessage(List<TIMMessage> messages) {
        int size = 0;
        for (int i = 0; i < messages.size(); ++i) {
            Message mMessage = MessageFactory.getMessage(messages.get(i));
            if (mMessage == null || messages.get(i).status() == TIMMessageStatus.HasDeleted) {
                continue;
            }
            if (mMessage instanceof  CustomMessage){
                CustomMessage customMessage = (CustomMessage) mMessage;
                if (customMessage.getType() == CustomMessage.Type.TYPING || customMessage.getType() == CustomMessage.Type.INVALID){
                    continue;
                }
            }
            size++;
            if (i != messages.size() - 1) {
                mMessage.setHasTime(messages.get(i + 1));
                messageList.add(0, mMessage);
            } else {
                mMessage.setHasTime(null);
                messageList.add(0, mMessage);
            }
        }
        // setSelection(size) keeps the row that was first before the insert in view. adapter is
        // null after onDestroy, so a late page is added to the list but not drawn.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            listView.setSelection(size);
        }
    }

    /**
     * Redraws the list when any loaded message matches the revoked locator. Nothing is removed
     * from messageList.
     */
    @Override
    public void showRevokeMessage(TIMMessageLocator locator) {
        for (Message msg : messageList) {
            if (new TIMMessageExt(msg.getMessage()).checkEquals(locator)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Empties the shared list without notifying the adapter, so the next notifyDataSetChanged
     * shows the change.
     */
    @Override
    public void clearAllMessage() {
        messageList.clear();
    }

    /**
     * A successful send goes through the same append path as a received message.
     */
    @Override
    public void onSendMessageSuccess(TIMMessage message) {
        showMessage(message);
    }

    /**
     * Finds the failed message by its unique id. Code 20006 opens the VIP dialog, and code 80001
     * sets the row's description to the chat_content_bad text. Any other code only refreshes the
     * list, and exceptions are swallowed.
     */
    @Override
    public void onSendMessageFail(int code, String desc, TIMMessage message) {
        try {
            long id = message.getMsgUniqueId();
            for (Message msg : messageList) {
                if (msg.getMessage().getMsgUniqueId() == id) {
                    switch (code) {
                        case 20006:
                            showSendMsgDialog("你还不是我们的VIP，只能免费发送3条信息，成为VIP可无限制聊天");
                            break;
                        case 80001:
                            msg.setDesc(getString(R.string.chat_content_bad));
                            adapter.notifyDataSetChanged();
                    }
                }

            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {

        }

    }

    /**
     * Lets any app return an image. The result comes back as IMAGE_STORE and goes to the preview
     * screen.
     */
    @Override
    public void sendImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, IMAGE_STORE);
    }

    @Override
    public void sendPhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getPackageManager()) != null) {
            tempFile = FileUtil.getTempFile(FileUtil.FileType.IMG);
            if (tempFile != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    fileUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", tempFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    fileUri = Uri.fromFile(tempFile);
                }
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * Reads the typed text, or the helper text when the input is empty, then clears the input. The
     * message goes to requestSendMsg with msgtype "0", so it is sent only if the server check
     * passes.
     */
    @Override
    public void sendText() {
        String text = input.getText().toString();
        if (TextUtils.isEmpty(text)) {
            text = input.getHelperText();
        }
        message = new TextMessage(text);
        input.setText("");
        requestSendMsg(text, "0", message.getMessage());
    }

    /**
     * Holds the most recent text message built by sendText or sendHelperText.
     */
    private TextMessage message;

    /**
     * Builds a message from the helper panel's text and routes it through requestSendMsg like
     * typed text.
     */
    @Override
    public void sendHelperText() {
        String text = input.getHelperText();
        message = new TextMessage(text);
        input.setText("");
        requestSendMsg(input.getText().toString(), "0", message.getMessage());
    }

    /**
     * Accepts any file type. onActivityResult passes the result to sendFile, which applies the
     * size limit.
     */
    @Override
    public void sendFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, FILE_CODE);
    }

    /**
     * Shows the recording indicator and starts recording. endSendVoice or cancelSendVoice must
     * follow to stop it.
     */
    @Override
    public void startSendVoice() {
        voiceSendingView.setVisibility(View.VISIBLE);
        voiceSendingView.showRecording();
        recorder.startRecording();
    }

    /**
     * Stops recording and sends only clips of allowed length. A getTimeInterval value under 1 or
     * over 60 shows a toast and sends nothing; for example 0 is too short, 61 is too long, and 1
     * through 60 are sent. Accepted clips go through requestSendMsg with msgtype "2".
     */
    @Override
    public void endSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
        if (recorder.getTimeInterval() < 1) {
            ToastUtil.show(getResources().getString(R.string.chat_audio_too_short));
        } else if (recorder.getTimeInterval() > 60) {
            ToastUtil.show(getResources().getString(R.string.chat_audio_too_long));
        } else {
            Message message = new VoiceMessage(recorder.getTimeInterval(), recorder.getFilePath());
            String isVip = (String) SPUtils.get(this, "is_vip", "0");
            String video_auth = (String) SPUtils.get(this, "video_auth", "0");
            requestSendMsg("", "2", message.getMessage());
        }
    }

    /**
     * Video messages go straight to the presenter without the server check used for text, image
     * and voice.
     */
    @Override
    public void sendVideo(String filePath) {
        Message message = new VideoMessage(filePath);
        presenter.sendMessage(message.getMessage());
    }

    /**
     * Stops recording and hides the indicator without building a message.
     */
    @Override
    public void cancelSendVoice() {
        voiceSendingView.release();
        voiceSendingView.setVisibility(View.GONE);
        recorder.stopRecording();
    }

    /**
     * Sends a typing notice as an online message, only in one-to-one chats. The history loader
     * skips TYPING custom messages, so they never become rows there.
     */
    @Override
    public void sending() {
        if (type == TIMConversationType.C2C) {
            Message message = new CustomMessage(CustomMessage.Type.TYPING);
            presenter.sendOnlineMessage(message.getMessage());
        }
    }

    /**
     * Appends the saved draft's text to whatever is already in the input.
     */
    @Override
    public void showDraft(TIMMessageDraft draft) {
        input.getText().append(TextMessage.getString(draft.getElems(), this));
    }

    /**
     * Acts as the server gate for outgoing messages. It posts touid, chatmsg and msgtype encrypted
     * and gives message to the presenter only on code "1". Code "-2" shows the VIP dialog and a
     * toast with the server text, "-3" closes the screen, and other codes do nothing. Ids 4920 and
     * 4915 skip the server and send directly.
     */
    private void requestSendMsg(final String chatmsg, final String msgtype, TIMMessage message) {
        if (!identify.equals("4920") && !identify.equals("4915")) {
            String param = "";
            try {
                param = DESUtrl.encryptDESWithId("touid=" + identify + "&chatmsg=" + chatmsg + "&msgtype=" + msgtype);
            } catch (Exception e) {
                e.printStackTrace();
            }
            HttpUtil.sendMsg("" + param, new Callback<General>() {
                @Override
                public void onResponse(Call<General> call, Response<General> response) {
                    General body = response.body();
                    if (body != null) {
                        if (body.getCode().equals("1")) {
                            // presenter is null when the screen was destroyed while the request
                            // was in flight. A null message makes this call a server notice only.
                            if (presenter != null && message != null) {
                                presenter.sendMessage(message);
                            }
                        } else if (body.getCode().equals("-2")) {
                            showSendMsgDialog(body.getMsg());
                            ToastUtil.show(body.getMsg());
                        } else if (body.getCode().equals("-3")) {
                            finish();
                            ToastUtil.show(body.getMsg());
                        }
                    } else {
                        ToastUtil.show("网络异常");
                    }

                }

                @Override
                public void onFailure(Call<General> call, Throwable t) {
                    ToastUtil.show("网络异常");
                }

            });
        } else {
            if (presenter != null && message != null) {
                presenter.sendMessage(message);
            }
        }
    }

    private NewUIDialog vipDialog;

    /**
     * Replaces any earlier VIP dialog with a new one. The confirm button opens the VIP page in a
     * web view. The dialog is not shown while the activity is finishing, because showing one on a
     * closing window can fail.
     */
    private void showSendMsgDialog(String msg) {
        if (vipDialog != null) {
            if (vipDialog.isShowing()) {
                vipDialog.dismiss();
            }
            vipDialog = null;
        }
        vipDialog = new NewUIDialog(this);
        vipDialog.setMessages(msg);
        vipDialog.setTitle("VIP无限制聊天");
        vipDialog.setMessage("你还不是我们的VIP，只能免费发送3条信息，成为VIP可无限制聊天");
        vipDialog.setLeftButton("我再想想", view -> vipDialog.dismiss());
        vipDialog.setRightButton("成为VIP", view -> {
            WebViewActivity.Companion.navigation(this, "VIP", MyApplication.vipUrl, "");
            vipDialog.dismiss();
        });
        if (!isFinishing()) {
            vipDialog.show();
        }
    }


    @Override
    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    private String titleStr;
    /**
     * Puts titleStr back into tv_title when run.
     */
    private Runnable resetTitle = new Runnable() {

        @Override
        public void run() {
            tv_title.setText(titleStr);
        }
    };

    /**
     * Diamond balance set by requestDiamandNum. It stays 0 until that response arrives, and call()
     * and live() pass whatever value it holds at the moment of the click.
     */
    private int diamandNum;

    /**
     * Opens the gift panel fragment.
     */
    @Override
    public void showGift() {
        new LiveGiftFragment("0", "").show(getSupportFragmentManager(), "GiftFragment");

    }

    /**
     * A voice call request (type 1) starts the permission and price chain with the current
     * balance.
     */
    @Override
    public void call() {
        checkPermission(1, diamandNum);
    }

    /**
     * A video call request (type 2) starts the same chain as call().
     */
    @Override
    public void live() {
        checkPermission(2, diamandNum);
    }

    @Override
    public void videoAction() {

    }

    /**
     * Builds the long-press menu. Item 1 deletes; item 2 resends and is offered only for failed
     * messages; item 4 revokes and is offered only for own sent messages; item 3 saves images and
     * files. A position at or past the list end is pulled back by one, for example size 5 with
     * position 5 becomes 4, so the lookup stays in range.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        if (info.position >= messageList.size()) {
            info.position--;
        }
        Message message = messageList.get(info.position);
        menu.add(0, 1, 0, getString(R.string.chat_del));
        if (message.isSendFail()) {
            menu.add(0, 2, 0, getString(R.string.chat_resend));
        } else if (message.getMessage().isSelf()) {
            menu.add(0, 4, 0, getString(R.string.chat_pullback));
        }
        if (message instanceof ImageMessage || message instanceof FileMessage) {
            menu.add(0, 3, 0, getString(R.string.chat_save));
        }
    }

    /**
     * Acts on the chosen item for the row's message. Delete calls message.remove() and drops the
     * row. Resend removes the failed copy from the list and sends it again, so a later
     * onSendMessageSuccess appends it anew. Save calls message.save(), and revoke asks the
     * presenter to pull the message back.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Message message = messageList.get(info.position);
        switch (item.getItemId()) {
            case 1:
                message.remove();
                messageList.remove(info.position);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                messageList.remove(message);
                presenter.sendMessage(message.getMessage());
                break;
            case 3:
                message.save();
                break;
            case 4:
                presenter.revokeMessage(message.getMessage());
            default:
                break;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Routes each result by request code. Camera and gallery images go to the preview screen
     * first, picked files go to sendFile, and the preview result is checked and then sent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK && fileUri != null) {
                showImagePreview(tempFile.getAbsolutePath());
            }
        } else if (requestCode == IMAGE_STORE) {
            if (resultCode == RESULT_OK && data != null) {
                showImagePreview(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == FILE_CODE) {
            if (resultCode == RESULT_OK) {
                sendFile(FileUtil.getFilePath(this, data.getData()));
            }
        } else if (requestCode == IMAGE_PREVIEW) {
            if (resultCode == RESULT_OK) {
                // isOri comes from the preview screen and goes into ImageMessage together with the
                // path.
                boolean isOri = data.getBooleanExtra("isOri", false);
                String path = data.getStringExtra("path");
                File file = new File(path);
                if (file.exists()) {
                    // Bounds-only decoding reads the image size without loading pixels. An empty
                    // file whose width stays 0 counts as missing. Anything above 10 * 1024 * 1024
                    // = 10,485,760 bytes is refused, and accepted images go through requestSendMsg
                    // with msgtype "1".
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(path, options);
                    if (file.length() == 0 && options.outWidth == 0) {
                        Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                    } else if (file.length() > 10 * 1024 * 1024) {
                        Toast.makeText(ChatActivity.this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
                    } else {
                        Message message = new ImageMessage(path, isOri);
                        String isVip = (String) SPUtils.get(this, "is_vip", "0");
                        String video_auth = (String) SPUtils.get(this, "video_auth", "0");
                        requestSendMsg("", "1", message.getMessage());
                    }
                } else {
                    Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Opens the preview screen for a path; a null path does nothing.
     */
    private void showImagePreview(String path) {
        if (path == null) return;
        Intent intent = new Intent(ChatActivity.this, ImagePreviewActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, IMAGE_PREVIEW);
    }

    /**
     * Sends a file through the presenter without the server check. It applies the same existence
     * check and 10,485,760-byte limit as images.
     */
    private void sendFile(String path) {
        if (path == null) return;
        File file = new File(path);
        if (file.exists()) {
            if (file.length() > 10 * 1024 * 1024) {
                Toast.makeText(ChatActivity.this, getString(R.string.chat_file_too_large), Toast.LENGTH_SHORT).show();
            } else {
                Message message = new FileMessage(path);
                presenter.sendMessage(message.getMessage());
            }
        } else {
            Toast.makeText(ChatActivity.this, getString(R.string.chat_file_not_exist), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Charges the gift on the server first, sending touid, giftid and giftnum. On code "1" it
     * posts the new balance as a DiamondEvent and sends an IM message made of two text elements.
     * The first is the marker "cusmsg_sendgift"; the second is a JSON object with giftid,
     * giftname, gifturl and giftnum. Other codes show the server message in a toast.
     */
    @Override
    public void SendGift(String name, String url, String id, String num, String cost, String package_id) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + identify + "&giftid=" + id + "&giftnum=" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift("" + param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                // Returns quietly when the screen was destroyed before the response.
                if (presenter == null) {
                    return;
                }
                if (response.body() != null && response.body().getCode() != null) {
                    if (response.body().getCode().equals("1")) {
                        try {
                            EventBus.getDefault().post(new DiamondEvent("" + response.body().getDiamand()));
                            TIMMessage msg = new TIMMessage();
                            TIMTextElem elem = new TIMTextElem();
                            elem.setText("cusmsg_sendgift");
                            // 构造礼物对象
                            JSONObject giftJson = new JSONObject();

                            giftJson.put("giftid", id);
                            giftJson.put("giftname", name);
                            giftJson.put("gifturl", url);
                            giftJson.put("giftnum", num);

                            String content = giftJson.toString();
                            TIMTextElem dataElem = new TIMTextElem();
                            // 将内容写入textmessage
                            dataElem.setText(content);
                            // The offline push shows the sender's nickname followed by a fixed
                            // gift label.
                            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                            settings.setEnabled(true);
                            settings.setDescr(nick + ":[礼物消息]");
                            msg.setOfflinePushSettings(settings);

                            // Because of the short-circuit, the data element is added only after
                            // the marker succeeds, which keeps the marker first. The message is
                            // sent only when both addElement calls return 0.
                            if (msg.addElement(elem) == 0 && msg.addElement(dataElem) == 0) {
                                Log.e("cus_msg:", "message创建完成");
                                presenter.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("" + response.body().getMsg());
                    }
                } else {
                    ToastUtil.show("赠送失败!");
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("赠送失败!");
            }

        });

    }

    /**
     * Bag version of SendGift. The request adds live=0 and isbag=1, and no DiamondEvent is posted.
     * num is an int here, so the JSON holds a number rather than a string. Network failures show
     * nothing.
     */
    @Override
    public void SendPackegGift(String name, String url, String id, int num, String cost, String package_id, int package_type) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + identify + "&giftid=" + id + "&giftnum=" + num + "&live=0" + "&isbag=1");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift(param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (presenter == null) {
                    return;
                }
                if (response.body() != null && response.body().getCode() != null) {
                    if (response.body().getCode().equals("1")) {

                        try {

                            TIMMessage msg = new TIMMessage();
                            TIMTextElem elem = new TIMTextElem();
                            elem.setText("cusmsg_sendgift");
                            // 构造礼物对象
                            JSONObject giftJson = new JSONObject();

                            giftJson.put("giftid", id);
                            giftJson.put("giftname", name);
                            giftJson.put("gifturl", url);
                            giftJson.put("giftnum", num);
                            String content = giftJson.toString();
                            TIMTextElem dataElem = new TIMTextElem();
                            // 将内容写入textmessage
                            dataElem.setText(content);
                            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                            settings.setEnabled(true);
                            settings.setDescr(nick + ":[礼物消息]");
                            msg.setOfflinePushSettings(settings);

                            if (msg.addElement(elem) == 0 && msg.addElement(dataElem) == 0) {
                                Log.e("cus_msg:", "message创建完成");
                                presenter.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("" + response.body().getMsg());
                    }
                } else {
                    ToastUtil.show("赠送失败!");
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }

        });
    }

    /**
     * Sends a gift request without any server call. The marker is "cusmsg_askgift", followed by
     * JSON with the gift fields plus asktext and giftcost.
     */
    @Override
    public void AskGift(String name, String url, String giftid, String num, String askText, String cost) {

        try {
            TIMMessage msg = new TIMMessage();
            TIMTextElem elem = new TIMTextElem();
            elem.setText("cusmsg_askgift");
            // 构造礼物对象
            JSONObject giftJson = new JSONObject();

            giftJson.put("giftid", giftid);
            giftJson.put("giftname", name);
            giftJson.put("gifturl", url);
            giftJson.put("giftnum", num);
            giftJson.put("asktext", askText);
            giftJson.put("giftcost", cost);

            String content = giftJson.toString();
            TIMTextElem dataElem = new TIMTextElem();
            // 将内容写入textmessage
            dataElem.setText(content);
            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
            settings.setEnabled(true);
            settings.setDescr(nick + ":[礼物消息]");
            msg.setOfflinePushSettings(settings);

            if (msg.addElement(elem) == 0 && msg.addElement(dataElem) == 0) {
                Log.e("cus_msg:", "message创建完成");
                presenter.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the same server call and "cusmsg_sendgift" message as SendGift but posts no
     * DiamondEvent. The push settings are attached only after both elements have been added.
     */
    @Override
    public void AskSendGift(String name, String url, String id, String num) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + identify + "&giftid=" + id + "&giftnum=" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.sendGift("" + param, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (presenter == null) {
                    return;
                }
                if (response.body() != null && response.body().getCode() != null) {
                    if (response.body().getCode().equals("1")) {
                        try {
                            TIMMessage msg = new TIMMessage();
                            TIMTextElem elem = new TIMTextElem();
                            elem.setText("cusmsg_sendgift");
                            // 构造礼物对象
                            JSONObject giftJson = new JSONObject();

                            giftJson.put("giftid", id);
                            giftJson.put("giftname", name);
                            giftJson.put("gifturl", url);
                            giftJson.put("giftnum", num);
                            String content = giftJson.toString();
                            TIMTextElem dataElem = new TIMTextElem();
                            // 将内容写入textmessage
                            dataElem.setText(content);
                            TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
                            settings.setEnabled(true);
                            settings.setDescr(nick + ":[礼物消息]");

                            if (msg.addElement(elem) == 0 && msg.addElement(dataElem) == 0) {
                                msg.setOfflinePushSettings(settings);
                                Log.e("cus_msg:", "message创建完成");
                                presenter.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.show("" + response.body().getMsg());
                    }
                } else {
                    ToastUtil.show("赠送失败!");
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("赠送失败!");
            }

        });
    }

    /**
     * Back closes the screen and the menu button opens the block and report popup. Clicks from
     * other views registered here match no case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_menu:
                showPopuWindow(v);
                break;
        }

    }

    /**
     * Both call types need RECORD_AUDIO and CAMERA. On Android M and later, missing permissions
     * are requested together and the price lookup runs only after they are granted; a denial only
     * logs. Below M the lookup runs directly. diamandNum is the balance read when the button was
     * pressed.
     */
    private void checkPermission(int type, int diamandNum) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                //有权限
                //呼叫主播对话框
                getUser1V1Price(type, diamandNum);
            } else {
                //没有权限
                requestRunPermisssion(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Log.e("login", "权限通过");
                        getUser1V1Price(type, diamandNum);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        Log.e("login", "权限被拒绝");
                    }
                });
            }
        } else {
            getUser1V1Price(type, diamandNum);
        }
    }

    /**
     * Fetches the peer's current prices and incomes just before a call and passes them to
     * postCall. Unlike the start-up lookup, it caches nothing.
     */
    private void getUser1V1Price(int type, int diamandNum) {
        String param = "";
        try {
            param = DESUtrl.encryptDESWithId("touid=" + identify);
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.getUser1V1Price(param, new Callback<User1V1PriceBean>() {
            @Override
            public void onResponse(Call<User1V1PriceBean> call, Response<User1V1PriceBean> response) {
                try {
                    User1V1PriceBean body = response.body();
                    if (body.getCode().equals("1")) {
                        String videoprice = body.getVideoprice();
                        String audioprice = body.getAudioprice();
                        String audioincome = body.getAudioincome();
                        String videoincome = body.getVideoincome();
                        postCall(type, diamandNum, videoprice, audioprice, videoincome, audioincome);
                    } else {
                        ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                    }
                } catch (Exception e) {
                    ToastUtil.show("获取对方音视频价格失败,请稍后再试");
                }

            }

            @Override
            public void onFailure(Call<User1V1PriceBean> call, Throwable t) {
                ToastUtil.show("网络异常");
            }
        });
    }

    /**
     * otherGender is filled by getOtherGender. The four m* fields hold this user's own stored
     * prices and incomes and are read in postCall.
     */
    private String otherGender, mVoice_price, mVoice_income, mVideo_price, mVideo_income;

    /**
     * Picks the confirm prompt from the caller's gender. Gender "1" needs at least 30 diamonds for
     * voice or 100 for video; it is shown the peer's per-minute price and pays (payType "1"), and
     * below the threshold the top-up dialog opens instead. Gender "2" must have video_auth and
     * u_auth both "2", or it is sent to verification. Example: gender "1" with balance 50 gets the
     * voice prompt but the top-up dialog for video.
     */
    private void postCall(int type, int diamandNum, String videoprice, String audioprice, String videoincome, String audioincome) {
        // Own stored values, with defaults 30, 10, 1.2 and 0.4 when never saved. Only the two
        // income values appear in the prompts.
        mVideo_price = (String) SPUtils.get(MyApplication.getContext(), "video_price", "30");
        mVoice_price = (String) SPUtils.get(MyApplication.getContext(), "voice_price", "10");
        mVoice_income = (String) SPUtils.get(MyApplication.getContext(), "voice_income", "1.2");
        mVideo_income = (String) SPUtils.get(MyApplication.getContext(), "video_income", "0.4");
        if (type == 1) {
            //点击语音通话
            if (gender.equals("1")) {
                if (diamandNum >= 30) {
                    String dialogString = "";

                    dialogString = "邀请对方语音,对方接受后将每分钟扣除您" + audioprice + "钻石,是否继续?";
                    payType = "1";
                    //展示提示框
                    showVoiceDialog(dialogString, payType);
                } else {
                    DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                    diamantPayDialogFragment.show(getSupportFragmentManager(), "diapay_dialog");
                }

            } else if (gender.equals("2")) {
                //判断女主播认证
                String video_auth = (String) SPUtils.get(getApplicationContext(), "video_auth", "0");
                String u_auth = (String) SPUtils.get(getApplicationContext(), "u_auth", "0");
                String mobile_auth = (String) SPUtils.get(getApplicationContext(), "mobile_auth", "0");

                if (video_auth.equals("2") && u_auth.equals("2")) {

                    //通过
                    //发起语音
                    //判断对方性别
                    String dialogString = "";
                    // A gender lookup that has not returned yet counts as "1", which leads to the
                    // income prompt.
                    if (otherGender == null) {
                        otherGender = "1";
                    }
                    // A male peer gives an income prompt (payType "0") and a female peer gives a
                    // pay prompt (payType "1"). Any other value leaves dialogString empty and
                    // payType at its previous value.
                    if (otherGender.equals("1")) {
                        dialogString = "邀请对方语音,对方接受后你将获得每分钟" + mVoice_income + "元的收益,是否继续?";
                        payType = "0";
                    } else if (otherGender.equals("2")) {
                        dialogString = "邀请对方语音,对方接受后将每分钟扣除您" + audioprice + "钻石,是否继续?";
                        payType = "1";
                    }
                    //展示提示框
                    showVoiceDialog(dialogString, payType);

                } else {
                    //未通过认证
                    ToastUtil.show("发起语音需通过视频认证和自拍认证!");
                    // Opens the verification screen with the three stored flags as extras.
                    Intent intent = new Intent();
                    intent.setClass(this, AttestationActivity.class);
                    intent.putExtra("mobile_auth", mobile_auth);
                    intent.putExtra("user_auth", u_auth);
                    intent.putExtra("video_auth", video_auth);
                    startActivity(intent);
                }
            }
        } else if (type == 2) {
            //点击视频通话
            if (gender.equals("1")) {
                if (diamandNum >= 100) {
                    String dialogString = "";
                    dialogString = "邀请对方视频,对方接受后将每分钟扣除您" + videoprice + "钻石,是否继续?";
                    payType = "1";
                    //展示提示框
                    showVideoDialog(dialogString, payType);
                } else {
                    DiamantPayDialogFragment diamantPayDialogFragment = new DiamantPayDialogFragment();
                    diamantPayDialogFragment.show(getSupportFragmentManager(), "diapay_dialog");
                }

            } else if (gender.equals("2")) {
                //判断女主播认证
                String video_auth = (String) SPUtils.get(getApplicationContext(), "video_auth", "0");
                String u_auth = (String) SPUtils.get(getApplicationContext(), "u_auth", "0");
                String mobile_auth = (String) SPUtils.get(getApplicationContext(), "mobile_auth", "0");

                if (video_auth.equals("2") && u_auth.equals("2")) {
                    //通过
                    //发起视频
                    //判断对方性别
                    String dialogString = "";
                    if (otherGender == null) {
                        otherGender = "1";
                    }
                    if (otherGender.equals("1")) {
                        dialogString = "邀请对方视频,对方接受后你将获得每分钟" + mVideo_income + "元的收益,是否继续?";
                        payType = "0";
                    } else if (otherGender.equals("2")) {
                        dialogString = "邀请对方视频,对方接受后将每分钟扣除您" + videoprice + "钻石,是否继续?";
                        payType = "1";
                    }
                    //展示提示框
                    showVideoDialog(dialogString, payType);

                } else {
                    //未通过认证
                    ToastUtil.show("发起视频需通过视频认证和自拍认证!");
                    Intent intent = new Intent();
                    intent.setClass(this, AttestationActivity.class);
                    intent.putExtra("mobile_auth", mobile_auth);
                    intent.putExtra("user_auth", u_auth);
                    intent.putExtra("video_auth", video_auth);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Sends the voice call invite after the user confirms. The custom element carries own avatar,
     * id, nickname and the payType as JSON, with description "voice_game". The offline push
     * carries the same fields plus the send time, pushtype and an iOS sound name. If the element
     * cannot be added, nothing is sent and no dialog opens; otherwise the invite goes out online
     * and the calling dialog opens.
     */
    private void sendVoiceGame(final String type) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        JSONObject obj = new JSONObject();
        try {
            obj.put("from_useravatar", avatar);
            obj.put("from_userid", userid);
            obj.put("from_username", nick);
            obj.put("type", type);
            byte[] data = obj.toString().getBytes();
            custom.setData(data);
            custom.setDesc("voice_game");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //构造pushinfo
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr(nick + ":[语音邀请]");
        JSONObject pushExt = new JSONObject();
        try {
            pushExt.put("from_useravatar", avatar);
            pushExt.put("from_userid", userid);
            pushExt.put("from_username", nick);
            pushExt.put("type", type);

            // Whole seconds as a string, using integer division. For example, 5,999 ms gives "5".
            pushExt.put("timer", System.currentTimeMillis() / 1000 + "");
            pushExt.put("pushtype", "voice_game");
            byte[] pushExtBytes = pushExt.toString().getBytes("utf-8");
            settings.setExt(pushExtBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setSound("10.caf");
        settings.setIosSettings(iosSettings);

        msg.setOfflinePushSettings(settings);

        if (msg.addElement(custom) != 0) {
            return;
        }
        presenter.sendOnlineMessage(msg);

        new VoiceCallAnchorDialogFragment(identify, otherName, otherAvatar).show(getSupportFragmentManager(), "voiceCallAnchorDialogFragment");

    }

    /**
     * Video counterpart of sendVoiceGame. It has the same layout, but the description and pushtype
     * are "video_game", it uses the video push text, and it opens the video calling dialog.
     */
    private void sendVideoGame(final String type) {
        TIMMessage msg = new TIMMessage();
        TIMCustomElem custom = new TIMCustomElem();
        JSONObject obj = new JSONObject();
        try {
            obj.put("from_useravatar", avatar);
            obj.put("from_userid", userid);
            obj.put("from_username", nick);
            obj.put("type", type);
            byte[] data = obj.toString().getBytes();
            custom.setData(data);
            custom.setDesc("video_game");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        //构造pushinfo
        TIMMessageOfflinePushSettings settings = new TIMMessageOfflinePushSettings();
        settings.setEnabled(true);
        settings.setDescr(nick + ":[视频邀请]");
        JSONObject pushExt = new JSONObject();
        try {
            pushExt.put("from_useravatar", avatar);
            pushExt.put("from_userid", userid);
            pushExt.put("from_username", nick);
            pushExt.put("type", type);

            pushExt.put("timer", System.currentTimeMillis() / 1000 + "");
            pushExt.put("pushtype", "video_game");
            byte[] pushExtBytes = pushExt.toString().getBytes("utf-8");
            settings.setExt(pushExtBytes);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        TIMMessageOfflinePushSettings.IOSSettings iosSettings = new TIMMessageOfflinePushSettings.IOSSettings();
        iosSettings.setSound("10.caf");
        settings.setIosSettings(iosSettings);

        msg.setOfflinePushSettings(settings);

        if (msg.addElement(custom) != 0) {
            return;
        }
        presenter.sendOnlineMessage(msg);

        new VideoCallAnchorDialogFragment(identify, otherName, otherAvatar).show(getSupportFragmentManager(), "VoiceGameInviteFragment");

    }

    /**
     * Replaces any earlier voice dialog so only one is open. The invite button calls sendVoiceGame
     * with the given payType and then dismisses the dialog. The dialog is not shown while the
     * activity is finishing.
     */
    private void showVoiceDialog(String settext, String type) {

        if (voiceDialog != null) {
            if (voiceDialog.isShowing()) {
                voiceDialog.dismiss();
            }
            voiceDialog = null;
        }

        voiceDialog = new UIDialog(this);
        voiceDialog.setMessages(settext);
        voiceDialog.setTitle("邀请");
        voiceDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                voiceDialog.dismiss();
            }
        });
        voiceDialog.setRightButton("邀请", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVoiceGame(type);
                voiceDialog.dismiss();

            }
        });
        if (!isFinishing()) {
            voiceDialog.show();
        }

    }

    /**
     * Same structure as showVoiceDialog for video invites, with its own dialog field.
     */
    private void showVideoDialog(String settext, String type) {

        if (videoDialog != null) {
            if (videoDialog.isShowing()) {
                videoDialog.dismiss();
            }
            videoDialog = null;
        }

        videoDialog = new UIDialog(this);
        videoDialog.setMessages(settext);
        videoDialog.setTitle("邀请");
        videoDialog.setLeftButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                videoDialog.dismiss();
            }
        });
        videoDialog.setRightButton("邀请", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVideoGame(type);
                videoDialog.dismiss();

            }
        });
        if (!isFinishing()) {
            videoDialog.show();
        }

    }

    /**
     * Reads this user's diamond balance from an encrypted empty query. On code "1" the value
     * becomes diamandNum and the u_diamond preference. A null body and network failures change
     * nothing.
     */
    public void requestDiamandNum() {
        String param = null;
        try {
            param = DESUtrl.encryptDESWithId("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtil.requsetDiamond(param, new Callback<General>() {

            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                General body = response.body();
                if (body == null) {
                    return;
                }
                if (body.getCode().equals("1")) {
                    diamandNum = Integer.parseInt(body.getDiamand());
                    SPUtils.put(ChatActivity.this, "u_diamond", body.getDiamand());
                }

            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {

            }
        });
    }

    /**
     * Builds the overflow popup each time it opens. The stored flag under Constant.BLACK +
     * identify, where 1 means blocked, picks the block button text and the action addBlack takes.
     * Report opens the report screen for this peer and closes the popup.
     */
    private void showPopuWindow(View v) {
        int isBlack = (int) SPUtils.get(this, Constant.BLACK + identify, 0);
        //加載popuwindow的佈局文件
        View view = LayoutInflater.from(this).inflate(R.layout.chatedit_popuwindow, null, false);
        //將View裝換爲PopupWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        TextView add_black = view.findViewById(R.id.add_black);
        add_black.setOnClickListener(view1 -> {
            addBlack(isBlack);
        });
        if (isBlack == 1) {
            add_black.setText("取消黑名单");
        } else {
            add_black.setText("加入黑名单");
        }
        TextView report = view.findViewById(R.id.report);
        report.setOnClickListener(view1 -> {
            Intent intent = new Intent(this, ReportActivity.class);
            intent.putExtra("toUserId", identify);
            startActivity(intent);
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        });

        //獲取view的寬高
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //獲取view在窗口中的位置
        int[] location = new int[2];
        v.getLocationInWindow(location);
        //設置焦點
        popupWindow.setFocusable(true);

        // The popup is focusable, has a white background and appears directly below the menu
        // button.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        //外部不可触摸
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAsDropDown(v);

    }

    /**
     * Toggles the block state. A stored 1 sends type 0 (unblock); anything else sends type 1
     * (block). Only after the server returns "1" is the new type stored and the IM SDK blacklist
     * updated for this one id. A server code other than "1" leaves the popup open with no message.
     */
    private void addBlack(int isBlack) {
        int type = 1;
        if (isBlack == 1) {
            type = 0;
        }
        String params = "";
        try {
            params = DESUtrl.encryptDESWithId("touserid=" + identify + "&type=" + type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This copy is needed because type is reassigned above, so the callback cannot capture
        // type itself.
        int finalType = type;
        HttpUtil.setblank(params, new Callback<General>() {
            @Override
            public void onResponse(Call<General> call, Response<General> response) {
                if (response.body() != null && response.body().getCode() != null && response.body().getCode().equals("1")) {
                    // The list is reused across calls, so clearing it first keeps exactly one id
                    // in each SDK call.
                    blacklist.clear();
                    blacklist.add(identify);
                    SPUtils.put(ChatActivity.this, Constant.BLACK + identify, finalType);
                    if (finalType == 1) {
                        // The popup closes when the SDK call finishes, whether it succeeds or
                        // fails.
                        V2TIMManager.getFriendshipManager().addToBlackList(blacklist, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                            @Override
                            public void onError(int code, String desc) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }

                            }
                        });
                    } else {
                        V2TIMManager.getFriendshipManager().deleteFromBlackList(blacklist, new V2TIMValueCallback<List<V2TIMFriendOperationResult>>() {
                            @Override
                            public void onError(int code, String desc) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }
                            }

                            @Override
                            public void onSuccess(List<V2TIMFriendOperationResult> resultList) {
                                if (popupWindow != null) {
                                    popupWindow.dismiss();
                                }

                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<General> call, Throwable t) {
                ToastUtil.show("添加失败!");

            }
        });
    }

    /**
     * Resolves a content URI to a file path from the MediaStore DATA column of the first row. It
     * returns null when the query gives no cursor, has no rows, or the column read throws. The
     * cursor is closed before returning.
     */
    private String getPath(Context context, Uri uri) {
        String ret = null;
        //查询数据
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            try {
                ret = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        return ret;
    }


    /**
     * Called when entered text contains a blocked word; it only shows a toast.
     */
    @Override
    public void sensitive() {
        ToastUtil.show("您输入的词汇包含敏感词汇");
    }
}
