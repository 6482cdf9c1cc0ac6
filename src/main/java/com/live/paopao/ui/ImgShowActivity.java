package com.live.paopao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.live.paopao.R;
import com.live.paopao.glide.ImgLoader;

/**
 * Shows the picture at the "url" extra full screen (a chat image message); a tap anywhere closes it.
 */
public class ImgShowActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        findViewById(R.id.root).setOnClickListener(v -> finish());
        ImageView imageView = findViewById(R.id.image);
        String url = getIntent().getStringExtra("url");
        if (url != null && !url.isEmpty()) {
            ImgLoader.display(url, imageView);
        }
    }
}
