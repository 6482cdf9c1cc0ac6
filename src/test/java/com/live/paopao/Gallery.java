package com.live.paopao;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device's gallery, camera and crop screen as the app meets them: pictures the test writes to
 * the external storage, found through the media store by their content URI, and the results the
 * picker screens hand back to the screen that started them.
 */
final class Gallery {
    private static final List<File> pictures = new ArrayList<>();

    private Gallery() {
    }

    /** The media store: a picture's file path (the DATA column) by its content URI. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {pictures.get(Integer.parseInt(uri.getLastPathSegment()) - 1).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lets the app read the gallery and use the camera (the user said yes). */
    static void allow() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
    }

    /** Writes a small picture of the given colour to the gallery and answers its content URI. */
    static Uri add(String name, int rgb) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        write(file, rgb);
        pictures.add(file);
        return Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + pictures.size());
    }

    static void write(File file, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, rgb);
        ImageIO.write(image, "png", file);
    }

    /** The screen's last request to another app (the gallery, camera or crop screen). */
    static ShadowActivity.IntentForResult started(Activity activity) {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /** That app answers OK with the given data. */
    static void answer(Activity activity, ShadowActivity.IntentForResult request, Intent data) {
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    static byte[] bytes(File file) throws IOException {
        return java.nio.file.Files.readAllBytes(file.toPath());
    }

    /** What the backend serves under a URL. */
    static byte[] fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static byte[] bytes(Uri picture) throws IOException {
        return bytes(pictures.get(Integer.parseInt(picture.getLastPathSegment()) - 1));
    }

    /**
     * Writes a picture where an app was asked to put its output (a camera or crop screen): a file,
     * or a FileProvider URI of the app's "external" root (the external storage).
     */
    static void writeOutput(Intent request, int rgb) throws IOException {
        Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(output(output), rgb);
    }

    static File output(Uri output) {
        return "file".equals(output.getScheme()) ? new File(output.getPath())
                : new File(Environment.getExternalStorageDirectory(), output.getPath().replaceFirst("^/external", ""));
    }
}
