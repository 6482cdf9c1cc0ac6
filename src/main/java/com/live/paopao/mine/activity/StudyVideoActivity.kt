/*
 * Plays one study video from a URL and reports it as finished. luach packs url, id and status into
 * the intent, and initView reads them and sets the VideoView source. When the video is prepared it
 * starts playing, the seek bar's max is set to the duration, and a repeating handler task begins
 * copying the playback position to the bar. The bar consumes all touches, so it only shows
 * progress. On completion, refresh and finish buttons appear, and finish sends the id to the
 * server and closes the screen if that succeeds.
 */
package com.live.paopao.mine.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.VideoView

import com.live.paopao.R
import com.live.paopao.retrofit.RetrofitHelper
import com.live.paopao.util.DESUtrl
import com.norrarel.paopao.framework.architecture.BaseActivity

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StudyVideoActivity : BaseActivity(), View.OnClickListener {
    override fun initBar() {
    }

    override fun initData() {
    }

    /**
     * Set in initView from the intent and sent by changeStudyStatus.
     */
    private var videoId: String=""

    companion object {
        const val INTENT_KEY_URL = "url"
        const val INTENT_KEY_ID = "id"
        const val INTENT_KEY_STATUS = "status"
        /**
         * The extras written here must use the same keys that initView reads.
         */
        fun luach(context: Context, videourl: String, id: String, status: Int) {
            val intent = Intent(context, StudyVideoActivity::class.java)
            intent.putExtra(INTENT_KEY_URL, videourl)
            intent.putExtra(INTENT_KEY_ID, id)
            intent.putExtra(INTENT_KEY_STATUS, status)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        val url = intent.getStringExtra(INTENT_KEY_URL)
        videoId = intent.getStringExtra(INTENT_KEY_ID)
        // Status 1 shows iv_close at once. Any other value, including the default 0 when the extra
        // is missing, hides it until the user taps refresh.
        if (intent.getIntExtra(INTENT_KEY_STATUS, 0) == 1) {
            findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.iv_close).visibility = View.GONE
        }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_refresh).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_finish).setOnClickListener(this)
        findViewById<VideoView>(R.id.videoView).setVideoURI(Uri.parse(url))
        findViewById<VideoView>(R.id.videoView).setOnPreparedListener {
            findViewById<VideoView>(R.id.videoView).start()
            // Both the max and the progress are in milliseconds, so currentPosition can be
            // assigned to the bar directly.
            findViewById<SeekBar>(R.id.seek_bar).max = findViewById<VideoView>(R.id.videoView).duration
            // A delay of 0 runs the first tick right away, and the runnable then schedules itself.
            handler.postDelayed(runnable, 0)
        }
        findViewById<VideoView>(R.id.videoView).setOnCompletionListener {
            findViewById<TextView>(R.id.tv_refresh).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_finish).visibility = View.VISIBLE
        }
        // Returning true consumes every touch, so the user cannot drag the bar to seek.
        findViewById<SeekBar>(R.id.seek_bar).setOnTouchListener { v, event -> true }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_close -> finish()
            R.id.tv_refresh -> {
                findViewById<TextView>(R.id.tv_refresh).visibility = View.GONE
                findViewById<TextView>(R.id.tv_finish).visibility = View.GONE
                // After a replay, close is shown whatever status the video came in with.
                findViewById<ImageView>(R.id.iv_close).visibility = View.VISIBLE
                findViewById<VideoView>(R.id.videoView).resume()
            }
            R.id.tv_finish -> {
                changeStudyStatus()
            }
        }
    }

    private fun changeStudyStatus() {
        var param: String? = null
        try {
            // The server request carries the encrypted "id=" + videoId.
            param = DESUtrl.encryptDESWithId("id=" + videoId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        RetrofitHelper.getInstance().changeStudyStatus(param!!).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                // The screen closes only on success. On error it stays open and the error is only
                // logged.
                finish()
            }, {
                it.printStackTrace()
            })
    }

    override fun getLayoutId(): Int = R.layout.activity_study_video


    /**
     * Created while the activity is constructed on the main thread, so the runnable can safely
     * touch views.
     */
    private val handler = Handler()
    private val runnable = object : Runnable {
        override fun run() {
            // The position is copied only while playing, but the task keeps rescheduling itself
            // even when playback is paused or finished.
            if (findViewById<VideoView>(R.id.videoView).isPlaying) {
                val progress = findViewById<VideoView>(R.id.videoView).currentPosition
                findViewById<SeekBar>(R.id.seek_bar).progress = progress
            }
            handler.postDelayed(this, 1000) // 每秒更新一次
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<VideoView>(R.id.videoView).suspend()
        // Stops the self-rescheduling loop so that it does not outlive the activity.
        handler.removeCallbacks(runnable)
    }
}
