/*
 * Previews a local image before sending: the path comes from the "path" extra, the image is
 * decoded at a reduced sample size, stretched to fit the screen and rotated by its EXIF tag. The
 * original-image checkbox is labelled with the file size, and the title action hands back the path
 * and the checkbox state as a RESULT_OK result.
 */
package com.live.paopao.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.live.paopao.R;
import com.live.paopao.chat.widget.TemplateTitle;

import java.io.File;
import java.io.IOException;

/**
 * 图片预览
 */
public class ImagePreviewActivity extends Activity {

    /**
     * Read once from the intent and returned unchanged in the result intent.
     */
    private String path;
    /**
     * Its checked state is returned as "isOri"; its label also shows the file size.
     */
    private CheckBox isOri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview);

        TemplateTitle imagePreviewTitle = findViewById(R.id.imagePreviewTitle);
        path = getIntent().getStringExtra("path");
        isOri = findViewById(R.id.isOri);

        // The title action is the only path that sets a result; leaving any other way gives the
        // caller no path.
        imagePreviewTitle.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("path", path);
                intent.putExtra("isOri", isOri.isChecked());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        showImage();
    }

    /**
     * 显示图片
     */
    private void showImage() {
        // An empty path shows nothing but leaves the screen open, while a missing file closes it.
        if (path.equals("")) {
            return;
        }
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true; //为true时可以不加载bitmap到内存中就可以获取文件中的图片大小
            BitmapFactory.decodeFile(path, opts);
            // A file that decodes with no width or height is treated as unreadable, so the
            // screen closes.
            if(opts.outWidth <= 0 || opts.outHeight <= 0){
                finish();
                return;
            }
            long fileSize = file.length();
            // When the length reads as zero, the size is estimated from the pixels, e.g. 1200x900
            // gives 360000, shown as "351K".
            if(fileSize ==0)
                fileSize = (opts.outWidth*opts.outHeight/3);
            int ww = opts.outWidth;
            int hh = opts.outHeight;
            //根据屏幕尺寸计算显示大小
            int maxLine;
            // The longer side is fitted to the matching display side, e.g. a 4000x3000 image on a
            // 1080-wide display becomes 1080x810.
            if (ww > hh) {
                maxLine = getWindowManager().getDefaultDisplay().getWidth();
                hh = hh * maxLine / ww;
                ww = maxLine;
            } else {
                maxLine = getWindowManager().getDefaultDisplay().getHeight();
                ww = ww * maxLine / hh;
                hh = maxLine;
            }
            //计算采样比例
            int scale = 1;
            // Doubles the sample size while half the source still exceeds the target on both
            // sides, e.g. 4000x3000 to 1080x810: 1500>810 and 2000>1080 gives 2, then 750>810
            // fails, so the scale stays 2.
            if (opts.outHeight > hh || opts.outWidth > ww) {
                int sh = opts.outHeight / 2;
                int sw = opts.outWidth / 2;
                //缩放结果仍大于显示大小时继续加大采样比例
                while (sh / scale > hh && sw / scale > ww) {
                    scale *= 2;
                }
            }
            isOri.setText(getString(R.string.chat_image_preview_ori) + "(" + getFileSize(fileSize) + ")");

            try {
                File file1 = new File(path);
                if (!file1.exists()) {
                    return;
                }

                opts.inSampleSize = scale;
                opts.inJustDecodeBounds = false;


                // outWidth and outHeight still hold the bounds-pass size here, so with scale 2 the
                // factors are 1080/2000 and 810/1500, both 0.54.
                float sx = (float) ww / (opts.outWidth / scale);
                float sy = (float) hh / (opts.outHeight / scale);
                Matrix m = new Matrix();
                m.postScale(sx, sy);
                Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
                //根据图片的filepath获取到一个ExifInterface的对象
                ExifInterface exif = new ExifInterface(path);
                // 读取图片中相机方向信息
                int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);
                // Only 90 and 180 degree tags rotate; any other orientation value is drawn as
                // stored. Rotation is added after the scale.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        m.postRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        m.postRotate(180);
                        break;
                }
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                ((ImageView)findViewById(R.id.image)).setImageBitmap(bitmap);
            } catch (IOException e) {
                // ExifInterface throws IOException when the file cannot be read; the toast leaves
                // the screen open with no image.
                Toast.makeText(this, getString(R.string.chat_image_preview_load_err), Toast.LENGTH_SHORT).show();
            }
        } else {
            // The path names no existing file, so the preview closes without a result.
            finish();
        }
    }

    /**
     * 获得文件大小字符串
     *
     * @return
     */
    private String getFileSize(long fileSize) {
        // Integer division truncates, e.g. 1536 gives "1K" and 1048576 gives "1M".
        StringBuilder builder = new StringBuilder();
        if (fileSize < 1024) {
            builder.append(fileSize);
            builder.append("B");
        } else if (fileSize < 1024 * 1024) {
            builder.append(fileSize / 1024);
            builder.append("K");
        } else {
            builder.append(fileSize / 1024 / 1024);
            builder.append("M");
        }

        return builder.toString();
    }
}
