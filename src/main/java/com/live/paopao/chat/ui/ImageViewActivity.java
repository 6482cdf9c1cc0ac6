/*
 * Full-screen viewer for a cached image named by the "filename" extra, resolved through
 * FileUtil.getCacheFilePath. The image is decoded with a power-of-two sample size aimed at half
 * the screen and rotated by its EXIF tag. A tap anywhere on the root view closes it, and the
 * decoded bitmap is recycled when the activity is destroyed.
 */
package com.live.paopao.chat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.live.paopao.R;
import com.live.paopao.util.FileUtil;

import java.io.IOException;

/**
 * 图片查看
 */

public class ImageViewActivity extends Activity {

    /**
     * Kept in a field so onDestroy can recycle it; null when decoding failed.
     */
    private Bitmap bitmap;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_view);
        findViewById(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String filename = getIntent().getStringExtra("filename");
        ImageView imageView = findViewById(R.id.image);
        // getImage returns null on failure, in which case the ImageView keeps its layout content.
        bitmap = getImage(FileUtil.getCacheFilePath(filename));
        if(bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns the decoded, rotated bitmap, or null with a toast when decoding fails, or null
     * silently on an IOException from reading EXIF data.
     */
    private Bitmap getImage(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);

        int ww = opts.outWidth;
        int hh = opts.outHeight;
        //根据屏幕尺寸计算显示大小
        int maxLine;
        // The target is half the matching display side, e.g. 4000x3000 on a 1080-wide display
        // targets 540x405.
        if (ww > hh) {
            maxLine = getWindowManager().getDefaultDisplay().getWidth() / 2;
            hh = hh * maxLine / ww;
            ww = maxLine;
        } else {
            maxLine = getWindowManager().getDefaultDisplay().getHeight() / 2;
            ww = ww * maxLine / hh;
            hh = maxLine;
        }

        //计算采样比例
        int scale = 1;
        // Doubles the sample size while half the source still exceeds the target on both sides,
        // e.g. 540x405 from 4000x3000 stops at 4.
        if (opts.outHeight > hh || opts.outWidth > ww) {
            int sh = opts.outHeight / 2;
            int sw = opts.outWidth / 2;
            //缩放结果仍大于显示大小时继续加大采样比例
            while (sh / scale > hh && sw / scale > ww) {
                scale *= 2;
            }
        }

        Bitmap bitmap = null;
        try {
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            // The matrix gets no scale, so the result keeps the sampled size, only rotated.
            Matrix m = new Matrix();
            bitmap = BitmapFactory.decodeFile(srcPath, opts);
            // decodeFile returns null when the file is absent or not a decodable image.
            if(bitmap == null){
                Toast.makeText(this, getString(R.string.file_not_found),Toast.LENGTH_SHORT).show();
                return null;
            }
            //根据图片的filepath获取到一个ExifInterface的对象
            ExifInterface exif = new ExifInterface(srcPath);
            // 读取图片中相机方向信息
            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only 90 and 180 degree tags rotate; any other orientation value is shown as stored.
            switch (ori) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    m.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    m.postRotate(180);
                    break;
            }
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixel memory at once; the field is then nulled so it is not used
        // again.
        if(bitmap != null){
            bitmap.recycle();
            bitmap = null;
        }
    }
}
