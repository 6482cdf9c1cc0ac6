/*
 * Plays SVGA animations one at a time in a single SVGAImageView and queues any that arrive while
 * one is running. playSVG starts an animation or enqueues it, based on the play flag. Each
 * animation ends in playNextAnim, which runs either from the view's onFinished callback or
 * directly on any load, download or decode error, so the queue keeps moving. Beans come from
 * assets, from assets with timed caption text, or from a cached or downloaded file. init must run
 * before any play call, because it sets the lateinit parsers and maps.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.text.TextPaint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.lives.bean.SVGBean
import com.live.paopao.lives.contract.SVGAContract
import com.live.paopao.lives.helper.FilePresenter
import com.live.paopao.util.Constant
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import com.zhy.http.okhttp.OkHttpUtils
import com.zhy.http.okhttp.callback.FileCallBack
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.io.File
import java.io.FileInputStream
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit
import okhttp3.Call
import tencent.tls.tools.MD5

/**
 * isAnchor selects which pair of the bean's lines the caption views show in the true-love
 * animation.
 */
class SVGAManager(private val activity: Activity, private val svgImageView: SVGAImageView, private val text1:TextView, private val text2:TextView, private val isAnchor:Boolean) : SVGAContract {

    private lateinit var fileParser: SVGAParser//文件解析管理类
    private lateinit var assetsParser: SVGAParser//文件解析管理类
    private lateinit var helper: FilePresenter//解析帮助类
    private lateinit var svgUrlMap: Map<String, String>
    private lateinit var fileNameMap: Map<String, String>
    /**
     * Set when an animation starts and cleared only when playNextAnim finds the queue empty, so at
     * most one animation is driven at a time.
     */
    private var play: Boolean = false
    /**
     * Holds beans that arrive while play is true; playNextAnim drains it first in, first out.
     */
    private val queue = ConcurrentLinkedQueue<SVGBean>()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, and
     * showGuardSVGAnim's worker thread uses it to start the animation there.
     */
    private val handler = MyHandler()

    fun init() {
        fileParser = SVGAParser(activity)
        assetsParser = SVGAParser(activity)
        helper = FilePresenter()
        svgUrlMap = helper.svga_url_map
        fileNameMap = helper.filename_map
        svgImageView.setCallback(object :SVGACallback{
            // This is the only place a successful animation advances the queue; the error paths
            // call playNextAnim themselves.
            override fun onFinished() {
                playNextAnim()
            }

            override fun onPause() {
            }

            override fun onRepeat() {
            }

            override fun onStep(frame: Int, percentage: Double) {
            }
        })
    }

    /**
     * Example: A arrives with play false, so play becomes true and A starts. B arrives while A
     * runs and is queued. When A finishes, playNextAnim removes B and plays it.
     */
    override fun playSVG(bean: SVGBean) {
        if (play) {
            queue.offer(bean)
        } else {
            play = true
            when (bean.type) {
                SVGBean.TYPE_ASSETS -> playAssetsAnim(bean)
                SVGBean.TYPE_TRUE_LOVE -> playTrueLoveAnim(bean)
                else -> playUriAnim(bean)
            }
        }

    }

    /**
     * 播放assets目录中的svga
     */

    private fun playAssetsAnim(bean: SVGBean) {
        // fileName names an asset; on a parse failure the bean is skipped so the queue does not
        // stall.
        assetsParser.decodeFromAssets(bean.fileName, object : SVGAParser.ParseCompletion {
            override fun onError() {
                playNextAnim()
            }

            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                svgImageView.setImageDrawable(drawable)
                svgImageView.startAnimation()
            }
        })
    }

    private fun playTrueLoveAnim(bean: SVGBean) {

        // A single one-second fade from transparent to opaque, shared by both caption views.
        val animation = AlphaAnimation(0f, 1f)
        animation.duration = 1000L
        assetsParser.decodeFromAssets(bean.fileName, object : SVGAParser.ParseCompletion {
            override fun onError() {
                playNextAnim()
            }

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                val drawable = SVGADrawable(svgaVideoEntity)
                svgImageView.setImageDrawable(drawable)
                svgImageView.startAnimation()

                // 3秒后淡入显示文字，6秒后隐藏
                Observable.just(1).delay(3, TimeUnit.SECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(object : Consumer<Int> {
                        // Runs 3 seconds after the decode completes, so the captions fade in from
                        // 3 to 4 seconds.
                        override fun accept(integer: Int) {
                            text1.visibility = View.VISIBLE
                            text2.visibility = View.VISIBLE
                            // Anchors see line1 and line2, and everyone else sees line3 and line4.
                            if (isAnchor) {
                                text1.text = bean.line1
                                text2.text = bean.line2
                            } else {
                                text1.text = bean.line3
                                text2.text = bean.line4
                            }
                            text1.startAnimation(animation)
                            text2.startAnimation(animation)
                        }
                    })

                Observable.just(1).delay(6, TimeUnit.SECONDS).observeOn(
                    AndroidSchedulers.mainThread()).subscribe(object : Consumer<Int> {
                        override fun accept(integer: Int) {
                            // Hides the captions 6 seconds after the decode, whether or not the
                            // SVGA is still playing.
                            text1.visibility = View.GONE
                            text2.visibility = View.GONE
                        }

                    })
            }
        })
    }

    /**
     * 播放Uri中的svga
     */
    private fun playUriAnim(bean: SVGBean) {
        // The key is "filetype_<type>_<id>", for example "filetype_2_15". A missing entry turns
        // into the string "null", which skips this bean.
        if ("null" == fileNameMap["filetype_" + bean.type + "_" + bean.id].toString()) {
            playNextAnim()
            return
        }
        //设置每个动画的网络链接
        getUrl(bean)
        //缓存目录不存在，则创建
        isFolderExists(Constant.svga_file_dir)
        //查找缓存目录下是否有相应的文件
        if (getFile(Constant.svga_file_dir, bean.fileName)) {
            playFileSVG(bean, File(Constant.svga_file_dir, bean.fileName))
        } else {
            download(bean, Constant.svga_file_dir)
        }
    }

    /**
     * Fills bean.fileName with the mapped name plus ".svga" (for example "car" becomes
     * "car.svga"). It fills bean.url from svgUrlMap under "svga_filetype_<type>_<id>", or with an
     * empty string if there is none.
     */
    private fun getUrl(bean: SVGBean) {
        val url = "svga_filetype_" + bean.type + "_" + bean.id
        //通过动画的类型和ID找到相应的文件名
        val tmp = fileNameMap["filetype_" + bean.type + "_" + bean.id]
        val file: String
        if ("null" != tmp.toString()) {
            file = "$tmp.svga"
            //通过动画的类型和ID找到相应的URI
            val temp = svgUrlMap[url]
            val filename = if (!TextUtils.isEmpty(file)) file else ""
            val uri = if (!TextUtils.isEmpty(temp)) temp else ""
            bean.url = uri!!
            bean.fileName = filename
        } else {
            playNextAnim()
        }
    }

    /**
     * 判断文件目录是否存在
     */
    private fun isFolderExists(strFolder: String): Boolean {
        val file = File(strFolder)
        // Returns true if the folder already existed or mkdirs succeeded; playUriAnim ignores the
        // result.
        return if (!file.exists()) {
            file.mkdirs()
        } else {
            true
        }
    }

    /**
     * 查找文件是否存在
     */
    private fun getFile(fileAbsolutePath: String, mFileName: String): Boolean {
        val subFile = File(fileAbsolutePath).listFiles()
        // listFiles gives null when the folder is missing or cannot be listed, and this is treated
        // as not cached.
        if (subFile == null) {
            Log.e("MainActivity", "文件夹不存在,fileAbsolutePath=$fileAbsolutePath")
            return false
        } else {
            for (iFileLength in subFile.indices) {
                // 跳过文件夹
                if (!subFile[iFileLength].isDirectory) {
                    val filename = subFile[iFileLength].name
                    // 判断是否为所要查找的文件
                    if (filename.trim { it <= ' ' } == mFileName) {
                        return true
                    }
                }
            }
            // 没有找到文件
            return false
        }
    }

    private fun download(bean: SVGBean, path: String) {
        // Without a URL there is nothing to fetch, so the bean is skipped.
        if (TextUtils.isEmpty(bean.url)) {
            playNextAnim()
            return
        }
        // The download is saved as path/fileName, so getFile finds it in the cache on the next
        // play of the same bean.
        OkHttpUtils.get().url(bean.url).build().execute(object : FileCallBack(path, bean.fileName) {
            override fun onError(call: Call, e: Exception, id: Int) {
                playNextAnim()
            }

            override fun onResponse(file: File, id: Int) {
                playFileSVG(bean, file)
            }
        })
    }


    /**
     * Decodes a local SVGA file and starts it, or hands guard beans to showGuardSVGAnim.
     */
    internal fun playFileSVG(bean: SVGBean, file: File) {
        //以源文件的文件名做为缓存key
        val fileInputStream = FileInputStream(file)
        val key = MD5.toMD5Byte(file.name).toString()
        fileParser.decodeFromInputStream(fileInputStream, key, object : SVGAParser.ParseCompletion {
            override fun onError() {
                // A file that fails to decode is removed, so a later play downloads it again
                // instead of reusing it.
                deleteFile(file)
                playNextAnim()
            }

            override fun onComplete(svgaVideoEntity: SVGAVideoEntity) {
                // Guard animations are not started here; showGuardSVGAnim starts them after it
                // adds the avatar and title.
                if (bean.type == SVGBean.TYPE_GUARD) {
                    showGuardSVGAnim(bean.avatar, bean.nickName, svgaVideoEntity)
                } else {
                    val drawable = SVGADrawable(svgaVideoEntity)
                    svgImageView.setImageDrawable(drawable)
                    svgImageView.startAnimation()
                }
            }
        }, true)

    }

    fun showGuardSVGAnim(url: String, fileName: String, svgaVideoEntity: SVGAVideoEntity) {
        // Names longer than 5 characters are cut to their first 4; for example "abcdef" becomes
        // "abcd", while a 5-character name stays whole.
        val name = if (fileName.length > 5) fileName.substring(0, 4) else fileName
        // Runs on a new thread because Glide's get() blocks until the 500x500 circle-cropped
        // avatar has loaded.
        Thread (Runnable {

            try {
                val bitmap: Bitmap = Glide.with(activity)
                    .asBitmap()
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .into(500, 500).get()
                //生成动态内容
                val dynamicEntity = SVGADynamicEntity()
                val paint = TextPaint()
                paint.color = Color.WHITE
                paint.textSize = 20f
                // The title and avatar replace the SVGA layers named by the companion keys.
                dynamicEntity.setDynamicText("欢迎守护${name}入场",
                    paint,
                    SVG_KEY_GUARD_HEADER_TITLE)
                dynamicEntity.setDynamicImage(bitmap,
                    SVG_KEY_GUARD_HEADER)
                val drawable = SVGADrawable(svgaVideoEntity,
                    dynamicEntity)
                // The drawable is posted to the UI thread before message 1 is sent. When the
                // handler is on the main looper, both are queued in order, so the drawable is in
                // place before startAnimation runs.
                activity.runOnUiThread { svgImageView.setImageDrawable(drawable) }
                handler.sendEmptyMessage(1)
            } catch (e: Exception) {
                // Any failure while loading or building skips to the next queued bean, on the UI
                // thread.
                activity.runOnUiThread { playNextAnim() }
            }
        }).start()
    }

    private fun deleteFile(file: File) {
        // Recurses into directories and deletes the regular files it finds.
        if (file.isDirectory) {
            val files = file.listFiles()
            for (i in files.indices) {
                //递归的方式删除该SVGA动画文件夹及文件夹内的所有文件
                deleteFile(files[i])
            }
        } else if (file.exists()) {
            file.delete()
        }
    }

    internal fun playNextAnim(){
        // Pops the head of the queue and dispatches it like playSVG. An empty queue clears play,
        // so the next playSVG starts at once.
        if (queue.size > 0) {
            val bean = queue.remove()
            when (bean.type) {
                SVGBean.TYPE_ASSETS -> playAssetsAnim(bean)
                SVGBean.TYPE_TRUE_LOVE -> playTrueLoveAnim(bean)
                else -> playUriAnim(bean)
            }
        } else {
            play = false
        }
    }



    fun destroy(){
    }

    inner class MyHandler : Handler(){
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1 is the start signal sent by showGuardSVGAnim.
            if(msg.what == 1){
                svgImageView.startAnimation()
            }
        }
    }

    /**
     * Layer keys inside the guard SVGA that receive the avatar bitmap and the welcome text.
     */
    companion object {
        const val SVG_KEY_GUARD_HEADER = "touxiang"
        const val SVG_KEY_GUARD_HEADER_TITLE = "piaofu"
    }


}
