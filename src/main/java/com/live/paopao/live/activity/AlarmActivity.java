/*
 * Full-screen start-of-live reminder that can appear over the lock screen. onCreate reads the
 * streamer id, room id, room type, live type and message from the launching Intent. It adds window
 * flags that wake, unlock and keep the display on, then calls initView to bind close and enter.
 * Enter opens a voice or regular live player depending on livetype, or falls back to the main
 * screen when no room id was supplied.
 */
package com.live.paopao.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.live.paopao.R;
import com.live.paopao.main.activity.MainActivity;

import java.util.Calendar;

/**
 * 开播提醒
 */

public class AlarmActivity extends Activity {

    private String liveuid;
    private String roomid;
    private String  roomtype;
    private String livetype;//0正常直播，1语音直播
    private String msg="";
    private TextView msgTv;
    private ImageView close;
    private RelativeLayout enter;
    /**
     * Debounce window in milliseconds for the enter button; lastClickTime holds the time of the
     * last accepted click.
     */
    private int MIN_CLICK_DELAY_TIME = 1000;
    private long lastClickTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        liveuid=getIntent().getStringExtra("liveuid");
        roomid=getIntent().getStringExtra("roomid");
        roomtype=getIntent().getStringExtra("roomtype");
        livetype=getIntent().getStringExtra("livetype");
        msg=getIntent().getStringExtra("msg");
        // These flags let the reminder show and wake the device while it is locked, and keep the
        // screen on while it is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD|WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
        |WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED|WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initView();
    }

    private void initView() {
        msgTv=findViewById(R.id.msg);
        msgTv.setText(msg);
        close=findViewById(R.id.close);
        enter=findViewById(R.id.enter);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = Calendar.getInstance().getTimeInMillis();
                // For example, clicks at 5000 ms and 5600 ms differ by 600, which is not above
                // 1000, so the second click is ignored.
                if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    // A null or empty room id means there is no room to join, so the else branch
                    // opens the main screen instead.
                    if (roomid!=null && !roomid.equals("")){
                        // Only "1" selects the voice room; any other livetype goes to the regular
                        // player.
                        if(livetype.equals("1")){
                            VoiceLiveActivity.navToVoiceLive(AlarmActivity.this,false,liveuid,roomid,"2",roomtype);
                        }else {
                            QNlivePlayActivity.navToQNlivePlay(AlarmActivity.this,liveuid,roomid,"2");
                        }
                    }else{
                        // This is the only branch where the reminder calls finish(); the room
                        // branches leave it open.
                        Intent intent  =  new  Intent(AlarmActivity. this , MainActivity. class );
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        AlarmActivity. this .startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }
}
