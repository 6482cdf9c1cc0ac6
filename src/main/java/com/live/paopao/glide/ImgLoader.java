/*
 * Static helpers that load an image from a URL string, file, resource id or Uri into an ImageView
 * through one shared Glide RequestManager. Each method chains a few request options, such as a
 * placeholder, an error image, a disk cache strategy, a fixed decode size or a blur, and then
 * calls into(). The manager and the transformation objects are built once, when the class is first
 * loaded, from MyApplication.sInstance, so that instance must be set before any method here is
 * called.
 */
package com.live.paopao.glide;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.live.paopao.MyApplication;
import com.live.paopao.R;
import com.live.paopao.util.DpUtil;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class ImgLoader
{
    /**
     * Created during class initialisation and shared by every call, so requests are bound to
     * MyApplication.sInstance rather than to a screen.
     */
    private static RequestManager sManager= Glide.with(MyApplication.sInstance);

    private static CircleImageTransformation sCircleTransformation=new CircleImageTransformation(MyApplication.sInstance);

    /**
     * Border width is 1dp converted to pixels by DpUtil; 0xffffffff is opaque white in ARGB.
     */
    private static CircleImageTransformation sCircleWhiteBorderTransformation=new CircleImageTransformation(MyApplication.sInstance,0xffffffff,DpUtil.dp2px(1));
    private static CircleImageTransformation sCircleYellowBorderTransformation=new CircleImageTransformation(MyApplication.sInstance,0xffffd350,DpUtil.dp2px(1));
    /**
     * In this library the arguments are radius 18 and sampling 4, so the image is shrunk by a
     * factor of 4 before blurring.
     */
    private static BlurTransformation sBlurTransformation=new BlurTransformation(18,4);
    private static GlideRoundTransform sRoundTransformation = new GlideRoundTransform(MyApplication.sInstance,5);

    public static void display(String path, ImageView imageView) {
        sManager.load(path).into(imageView);
    }

    public static void display(File path, ImageView imageView) {
        sManager.load(path).into(imageView);
    }
    public static void displayNoAnimate(String url,ImageView imageView)
    {
        // dontAnimate swaps the image in with no fade, and RESOURCE stores only the decoded result
        // on disk, not the downloaded data.
        sManager.load(url)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .into(imageView);
    }



    public static void display(int resId, ImageView imageView) {
        sManager.load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void displaySource(String url,ImageView imageView)
    {
        sManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }
    public static void display(String url, ImageView imageView, int errResid) {
        // errResid is shown while loading; with no error drawable set, Glide also shows the
        // placeholder when the load fails.
        sManager.load(url).placeholder(errResid).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void displayCircle(int resId,ImageView imageView)
    {
        sManager.load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).placeholder(R.mipmap.personcenter_def_avatar).into(imageView);
    }

    public static void displayCircle(String url,ImageView imageView)
    {
        sManager.load(url).placeholder(R.mipmap.personcenter_def_avatar).into(imageView);
    }

    public static void displayFillet(String url,ImageView imageView)
    {
        // The image is decoded at 45dp by 45dp, converted to pixels by DpUtil, whatever the view's
        // size.
        sManager.load(url).override(DpUtil.dp2px(45),DpUtil.dp2px(45)).placeholder(R.mipmap.personcenter_def_avatar).into(imageView);
    }

    public static void displayFillet3(String url,ImageView imageView)
    {
        sManager.load(url).into(imageView);
    }
    public static void displayFillet2(String url,ImageView imageView)
    {
        sManager.load(url).placeholder(R.mipmap.dynamic_def_img).into(imageView);
    }

    public static void displayCircleWhiteBorder(String url,ImageView imageView)
    {
        // Skipping the memory cache makes each call reload from disk or network; the default
        // avatar appears only on failure, with nothing shown while loading.
        sManager.load(url).skipMemoryCache(true).error(R.mipmap.personcenter_def_avatar).into(imageView);
    }

    public static void displayCircleOrangeBorder(String url,ImageView imageView)
    {
        sManager.load(url).into(imageView);
    }

    public static void displayBlur(String url,ImageView imageView)
    {
        sManager.load(url).transform(sBlurTransformation).into(imageView);
    }
    public static void displayBlur2(String url,ImageView imageView)
    {
        sManager.load(url).placeholder(R.mipmap.friendvideo_img).into(imageView);
    }

    public static void displayGif(String url,ImageView imageView)
    {
        sManager.load(url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }
    public static void displayGif(int resId,ImageView imageView)
    {
        sManager.load(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(imageView);
    }

    public static void displayCircle(Uri uri, int width, int height, ImageView imageView)
    {
        // width and height are in pixels; because RESOURCE caches the resized result, each size is
        // stored as a separate entry.
        sManager.load(uri).diskCacheStrategy(DiskCacheStrategy.RESOURCE).override(width, height).into(imageView);
    }
}
