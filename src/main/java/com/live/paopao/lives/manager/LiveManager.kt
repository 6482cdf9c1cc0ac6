/*
 * Runs a live broadcast in two modes. One is a single-anchor push through MediaStreamingManager.
 * The other is a two-anchor PK session through an RTC engine, whose composited output goes to the
 * same publish URL. In single mode, the preview callback copies each camera NV21 frame into
 * cameraNV21. The surface draw callback passes that frame and the camera texture to the
 * middleware's beauty renderer, which fills readBack. The preview callback then copies readBack
 * into the outgoing frame. changeLiveChannel stops the push and builds the RTC engine, and
 * backLive leaves the channel and resumes the push. bindActivity and attachCameraPreviewView must
 * come before init, and init must come before every other call.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import android.hardware.Camera
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import com.syvozo.netstatelibrary.util.NetworkUtil
import com.live.paopao.MyApplication
import com.live.paopao.R
import com.live.paopao.faceunity.helper.CustomizedCameraRenderer
import com.live.paopao.live.widget.CameraPreviewFrameView
import com.live.paopao.lives.contract.LiveManagerContract
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.Constant
import com.live.paopao.util.ToastUtil
import com.qiniu.pili.droid.streaming.CameraStreamingSetting
import com.qiniu.pili.droid.streaming.MediaStreamingManager
import com.qiniu.pili.droid.streaming.MicrophoneStreamingSetting
import com.qiniu.pili.droid.streaming.StreamStatusCallback
import com.qiniu.pili.droid.streaming.StreamingPreviewCallback
import com.qiniu.pili.droid.streaming.StreamingProfile
import com.qiniu.pili.droid.streaming.StreamingSessionListener
import com.qiniu.pili.droid.streaming.StreamingState
import com.qiniu.pili.droid.streaming.StreamingStateChangedListener
import com.qiniu.pili.droid.streaming.SurfaceTextureCallback
import com.qiniu.pili.droid.streaming.microphone.AudioMixer
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.live.LiveTranscoding
import io.agora.rtc.video.AgoraVideoFrame
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext
import javax.microedition.khronos.opengles.GL10

class LiveManager(private val middleware: LiveMiddleware) : LiveManagerContract,
    CameraPreviewFrameView.Listener {
    private lateinit var activity: Activity
    /**
     * Counts startStreaming attempts since the last STREAMING state; startStreamingInternal ends
     * the live once it reaches 10.
     */
    private var count = 0
    private lateinit var cameraPreview: CameraPreviewFrameView

    private lateinit var mediaStreamingManager: MediaStreamingManager
    private lateinit var customizedCameraRenderer: CustomizedCameraRenderer
    /**
     * Set to the same renderer as customizedCameraRenderer in setupLocalVideo; backLive checks the
     * latter to know whether a PK renderer exists.
     */
    private lateinit var surfaceV: CustomizedCameraRenderer

    /**
     * Latest camera frame from the preview callback. It is null until the first frame and again
     * after the surface is destroyed, and while null onDrawFrame returns the camera texture
     * unchanged.
     */
    private var cameraNV21: ByteArray? = null
    /**
     * The first resumeLive call starts capture through resume; later calls toggle picture
     * streaming instead.
     */
    private var isFirst = true
    /**
     * True between changeLiveChannel and backLive. While set, pauseLive and resumeLive leave
     * picture streaming alone, and another changeLiveChannel returns at once.
     */
    private var isPk = false
    /**
     * Output buffer for the beauty renderer, allocated at cameraNV21's size on the first draw that
     * has a frame.
     */
    private var readBack: ByteArray? = null

    /**
     * Both gesture callbacks return false, so taps and zoom on the preview are not consumed here.
     */
    override fun onSingleTapUp(e: MotionEvent?): Boolean {
        return false
    }

    override fun onZoomValueChanged(factor: Float): Boolean {
        return false
    }

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun attachCameraPreviewView(cameraPreview: CameraPreviewFrameView) {
        this.cameraPreview = cameraPreview
    }

    override fun init() {
        initStreamingManager()
    }

    private fun initStreamingManager() {
        // The preview view is a GLSurfaceView, as the constructor requires. bindActivity and
        // attachCameraPreviewView must run before init, or the lateinit fields throw.
        mediaStreamingManager = MediaStreamingManager(activity, cameraPreview)
        val cameraStreamingSetting = CameraStreamingSetting()
        cameraStreamingSetting.setRecordingHint(false)
        cameraStreamingSetting.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT)
        cameraStreamingSetting.setFocusMode("continuous-video")
        val microphoneSetting = MicrophoneStreamingSetting()
        microphoneSetting.setBluetoothSCOEnabled(true)

        val streamingProfile = StreamingProfile()
        streamingProfile.setPublishUrl(middleware.params.publishUrl)
        streamingProfile.setEncodingSizeLevel(1)
        streamingProfile.setEncodingOrientation(StreamingProfile.ENCODING_ORIENTATION.PORT)
        streamingProfile.setBitrateAdjustMode(StreamingProfile.BitrateAdjustMode.Auto)
        streamingProfile.setQuicEnable(true)
        // Audio is 44.1 kHz at 48 * 1024 = 49,152 bps. Video is 20 fps at 1000 * 1024 = 1,024,000
        // bps with a key frame interval of 60, which at 20 fps is 3 seconds.
        val audioProfile = StreamingProfile.AudioProfile(44100, 48 * 1024)
        val videoProfile = StreamingProfile.VideoProfile(20, 1000 * 1024, 60)
        streamingProfile.setAVProfile(StreamingProfile.AVProfile(videoProfile, audioProfile))

        // With Auto bitrate adjustment, the bitrate moves between 409,600 and 1,536,000 bps.
        streamingProfile.setVideoAdaptiveBitrateRange(400 * 1024, 1500 * 1024)

        mediaStreamingManager.prepare(cameraStreamingSetting, microphoneSetting, streamingProfile)
        mediaStreamingManager.setAutoRefreshOverlay(true)
        // This listener's READY state is what starts the first push; init never calls
        // startStreaming directly.
        mediaStreamingManager.setStreamingStateListener(streamingStateChangedListener)
        mediaStreamingManager.setStreamingSessionListener(streamingSessionListener)
        mediaStreamingManager.setStreamStatusCallback(streamStatusCallback)
        // This image is sent in place of camera frames while pauseLive has picture streaming
        // toggled on.
        mediaStreamingManager.setPictureStreamingResourceId(R.mipmap.live_defbg)
        mediaStreamingManager.setNativeLoggingEnabled(true)
        // Ear-back playback starts off; openEarBack and closeEarBack switch it.
        mediaStreamingManager.stopPlayback()
        mediaStreamingManager.setSurfaceTextureCallback(object : SurfaceTextureCallback {
            override fun onSurfaceCreated() {
                middleware.fURendererOnSurfaceCreated()
            }

            // Clearing both buffers makes draws pass the raw texture until a new preview frame
            // arrives. It also lets readBack be reallocated at the new frame size.
            override fun onSurfaceDestroyed() {
                middleware.fURendererOnSurfaceDestroyed()
                cameraNV21 = null
                readBack = null
            }

            // Returns the texture the streamer uses: the camera texture before any preview frame,
            // otherwise the middleware's processed texture, with readBack passed as the buffer it
            // writes into.
            override fun onDrawFrame(texId: Int, width: Int, height: Int, floats: FloatArray): Int {
                if (cameraNV21 == null) {
                    return texId
                }
                if (readBack == null) {
                    readBack = ByteArray(cameraNV21!!.size)
                }

                return middleware.getFURendererTextureId(cameraNV21!!, texId, width, height, readBack!!, width, height)
            }

            override fun onSurfaceChanged(width: Int, height: Int) {
            }
        })
        // Runs for each camera frame and overwrites data in place with the processed bytes; any
        // exception drops the copy and the frame goes on as captured.
        mediaStreamingManager.setStreamingPreviewCallback { data, width, height, rotatedDegrees, fmt, timestampNs ->
            try {
                if (cameraNV21 == null) {
                    cameraNV21 = ByteArray(data.size)
                    // The buffer is allocated only on the first frame and reused for every later
                    // frame.
                    System.arraycopy(data, 0, cameraNV21, 0, data.size)
                } else {
                    System.arraycopy(data, 0, cameraNV21, 0, data.size)
                }

                // Hand the processed frame back to the streamer
                if (readBack != null) {
                    // Copies readBack.size bytes, which equals the cameraNV21 size readBack was
                    // allocated from.
                    System.arraycopy(readBack, 0, data, 0, readBack!!.size)
                }
            } catch (e: Exception) {
            }
            true
        }
    }

    private val streamingStateChangedListener =
        object : StreamingStateChangedListener {
            override fun onStateChanged(state: StreamingState?, o: Any?) {
                when (state) {
                    StreamingState.READY -> startStreamingInternal()
                    // Resetting here means only consecutive failed starts use up the ten-attempt
                    // limit.
                    StreamingState.STREAMING -> count = 0
                    StreamingState.IOERROR -> {
                        if (!NetworkUtil.isNetworkAvailable())
                            ToastUtil.show("网络环境差,可能会影响直播质量")
                        // Retries 2 seconds later on the main looper, and startStreamingInternal
                        // then moves the call to a new thread. The toast appears only when no
                        // network is available.
                        Handler(Looper.getMainLooper()).postDelayed({ startStreamingInternal() }, 2000)
                    }
                    else -> {
                    }
                }
            }
        }

    private val streamingSessionListener: StreamingSessionListener = object : StreamingSessionListener {
        override fun onPreviewSizeSelected(list: List<Camera.Size>): Camera.Size? {
            return null
        }

        override fun onPreviewFpsSelected(list: List<IntArray>): Int {
            return -1
        }

        // Restart requests also go through startStreamingInternal, so they count toward the same
        // ten-attempt limit.
        override fun onRestartStreamingHandled(i: Int): Boolean {
            startStreamingInternal()
            return true
        }

        override fun onRecordAudioFailedHandled(i: Int): Boolean {
            return false
        }
    }

    private val streamStatusCallback: StreamStatusCallback = object : StreamStatusCallback {
        override fun notifyStreamStatusChanged(status: StreamingProfile.StreamStatus?) {
        }
    }

    /**
     * startStreaming runs on a fresh thread, off the caller's thread. count is reset whenever the
     * state goes to STREAMING, so ten attempts in a row that never reach streaming close the room.
     * Nothing happens before initStreamingManager has run.
     */
    internal fun startStreamingInternal() {
        Thread(Runnable {
            if (::mediaStreamingManager.isInitialized) {
                // Give up after ten attempts and close the room
                if (count >= 10) {
                    activity.runOnUiThread {
                        ToastUtil.show("与直播间断开连接，直播间即将关闭")
                        middleware.endLive()
                    }
                } else {
                    // pushStreamSuccess keeps only the latest attempt's result, and count rises
                    // whether or not that attempt succeeded.
                    middleware.params.pushStreamSuccess = mediaStreamingManager.startStreaming()
                    count++
                }
            }
        }).start()
    }

    /**
     * The renderer's surface-destroyed hook is queued to the preview's GL thread, so it runs where
     * the renderer's GL state lives.
     */
    override fun switchCamera() {
        mediaStreamingManager.switchCamera()
        cameraPreview.queueEvent {
            middleware.fURendererOnSurfaceDestroyed()
        }
    }

    /**
     * Outside PK, resumeLive and pauseLive each toggle picture streaming, so they must alternate:
     * pause turns the still image on and resume turns it off.
     */
    override fun resumeLive() {
        if (isFirst) {
            mediaStreamingManager.resume()
            isFirst = false
        } else if (!isPk) {
            mediaStreamingManager.togglePictureStreaming()
        }
    }

    override fun pauseLive() {
        if (!isPk) {
            mediaStreamingManager.togglePictureStreaming()
        }
    }

    private lateinit var audioMixer: AudioMixer
    /**
     * The mixer is taken from the streaming manager on the first play and reused. stopMusic and
     * setMusicVolume need playMusic to have run, or the lateinit field throws.
     */
    override fun playMusic() {
        if (!::audioMixer.isInitialized)
            audioMixer = mediaStreamingManager.audioMixer
        // For example, fileName "a" plays MUSIC_PATH + "a.mp3".
        audioMixer.setFile(Constant.MUSIC_PATH + middleware.params.music.fileName + ".mp3", true)
        audioMixer.play()
    }

    override fun stopMusic() {
        audioMixer.pause()
    }

    override fun setMusicVolume(num: Float) {
        // The first volume stays fixed at 0.5f; only the second one follows num.
        audioMixer.setVolume(0.5f, num)
    }

    override fun openEarBack() {
        mediaStreamingManager.startPlayback()
    }

    override fun closeEarBack() {
        mediaStreamingManager.stopPlayback()
    }

    /**
     * Stops the push, then capture, then releases the manager.
     */
    override fun destroy() {
        mediaStreamingManager.stopStreaming()
        mediaStreamingManager.pause()
        mediaStreamingManager.destroy()
    }

    private lateinit var mRtcEngine: RtcEngine
    /**
     * Order matters here. The IO renderer is created before copyBeautyParams, and the single-mode
     * renderer is destroyed after it, so both exist while parameters are copied.
     */
    override fun changeLiveChannel() {
        if (isPk)
            return

        isPk = true
        cameraPreview.visibility = View.GONE
        mediaStreamingManager.stopStreaming()
        mediaStreamingManager.pause()
        middleware.fURendererIOOnSurfaceCreated()
        middleware.copyBeautyParams()
        middleware.fURendererOnSurfaceDestroyed()
        initRtcEngine()
    }

    /**
     * Reverses changeLiveChannel. It removes the transcoded publish URL and leaves the channel,
     * which makes onLeaveChannel destroy the engine. It then copies beauty parameters back and
     * tears down the PK renderer. Finally it recreates the single-mode renderer and resumes
     * capture.
     */
    override fun backLive() {
        if (::mRtcEngine.isInitialized) {
            mRtcEngine.removePublishStreamUrl(middleware.params.publishUrl)
            mRtcEngine.leaveChannel()
        }

        /*BackLive-开始*/
        middleware.copyIOBeautyParams()

        if (::customizedCameraRenderer.isInitialized) {
            customizedCameraRenderer.onSurfaceDestroyed()
            customizedCameraRenderer.destroyDrawingCache()
        }
        middleware.fURendererOnSurfaceCreated()
        middleware.setOnFaceUnityControlListener()
        /*BackLive-结束*/

        if (mediaStreamingManager != null) {
            cameraPreview.visibility = View.VISIBLE
            mediaStreamingManager.resume()
            middleware.closePKLayout()
        }
        isPk = false
    }

    private fun initRtcEngine() {
        initializeEngine()
        initEngineAndJoinChannel()
    }

    private val mRtcEventHandler = object : IRtcEngineEventHandler() {

        // A remote user going offline only sets isPK to "0" in params; the channel itself is left
        // only through backLive.
        override fun onUserOffline(uid: Int, reason: Int) {
            activity.runOnUiThread { leaveChannel() }
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            activity.runOnUiThread { setupRemoteVideo(uid) }
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            // The composite uses 960x720, the same dimensions as the local encoder set in
            // setupVideoProfile.
            activity.runOnUiThread { pkPushSetting(uid, 960, 720) }
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onJoinChannelSuccess(channel, uid, elapsed)
            // Written from the engine's callback thread, which is why the field is volatile.
            mChannelJoined = true
        }

        // The engine is destroyed once the channel is left, so every PK creates a new engine
        // through initializeEngine. It is destroyed on the UI thread, outside its own callback.
        override fun onLeaveChannel(stats: IRtcEngineEventHandler.RtcStats) {
            super.onLeaveChannel(stats)
            activity.runOnUiThread { RtcEngine.destroy() }
        }
    }

    private fun initializeEngine() {
        mRtcEngine = RtcEngine.create(activity, MyApplication.appID, mRtcEventHandler)

        mRtcEngine.setLogFile("")
        // The local user joins a live broadcasting channel as a broadcaster.
        mRtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        mRtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
    }

    @Volatile
    private var mChannelJoined = false

    private fun initEngineAndJoinChannel() {
        setupVideoProfile()
        setupLocalVideo()

        // The remote view is created here but is added to the layout only in setupRemoteVideo,
        // once the first remote frame is decoded.
        remoteView = RtcEngine.CreateRendererView(activity)
        remoteView.setZOrderMediaOverlay(true)
        remoteView.id = R.id.remote
    }

    private fun setupLocalVideo() {
        // This renderer owns the camera in PK mode; the RTC engine only receives the textures
        // pushed from onDrawFrame.
        surfaceV = CustomizedCameraRenderer(activity)
        customizedCameraRenderer = surfaceV
        mRtcEngine.setupLocalVideo(VideoCanvas(surfaceV))
        mRtcEngine.startPreview()
        surfaceV.setOnRendererStatusListener(object :
            CustomizedCameraRenderer.OnRendererStatusListener {
            override fun onSurfaceCreated(gl: GL10, config: EGLConfig) {
                middleware.fURendererIOOnSurfaceCreated()
            }

            override fun onSurfaceChanged(gl: GL10, width: Int, height: Int) {
                middleware.fURendererIOOnSurfaceCreated()
            }

            override fun onDrawFrame(
                    textureId: Int,
                    eglContext: EGLContext,
                    cameraWidth: Int,
                    cameraHeight: Int,
                    matrix: FloatArray
            ): Int {
                // The processed texture is pushed to the engine as an external frame and also
                // returned, so the renderer draws the same image locally.
                val tex = middleware.getFURendererIOTextureId(textureId, cameraWidth, cameraHeight)
                // Push the beautified texture to the RTC engine as an external frame
                val frame = AgoraVideoFrame()
                frame.timeStamp = System.currentTimeMillis()
                frame.format = AgoraVideoFrame.FORMAT_TEXTURE_2D
                frame.stride = cameraWidth
                frame.height = cameraHeight
                frame.textureID = tex
                frame.syncMode = false
                frame.eglContext11 = eglContext
                mRtcEngine.pushExternalVideoFrame(frame)
                return tex
            }

            override fun onSurfaceDestroy() {
                middleware.fURendererIOOnSurfaceDestroyed()
            }

            override fun onCameraChange(currentCameraType: Int, cameraOrientation: Int) {

            }
        })
        // Joining waits until the renderer's EGL context exists, so the frames pushed from
        // onDrawFrame have a context to share. The channel name is the PK startLiveUId, and the
        // uid is the anchor's userId converted to Int.
        surfaceV.setOnEGLContextHandler(object : CustomizedCameraRenderer.OnEGLContextListener {
            override fun onEGLContextReady(eglContext: EGLContext?) {
                mRtcEngine.joinChannel(
                        null,
                        middleware.params.pk.startLiveUId,
                        "Extra Optional Data",
                        middleware.params.anchorInfo.userId.toInt()
                )
            }
        })
        surfaceV.setZOrderMediaOverlay(true)
        middleware.addLocalPreView(surfaceV)
    }

    private fun setupVideoProfile() {
        mRtcEngine.enableVideo()

        // PK needs texture encoding. On devices without it, a RuntimeException is thrown here and
        // passes out through changeLiveChannel after isPk is already set.
        if (mRtcEngine.isTextureEncodeSupported) {
            mRtcEngine.setExternalVideoSource(true, true, true)
        } else {
            throw RuntimeException("Can not work on device do not supporting texture" + mRtcEngine.isTextureEncodeSupported)
        }
        // The local encoder runs at 960x720, 15 fps, 1500 kbps, fixed portrait.
        mRtcEngine.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                VideoEncoderConfiguration.VideoDimensions(960, 720),
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                1500,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
        )

    }

    private lateinit var remoteView: SurfaceView

    internal fun setupRemoteVideo(uid: Int) {
        middleware.addRemotePreView(remoteView)
        // RENDER_MODE_HIDDEN fills the view and crops any overflow; the tag records which uid the
        // view shows.
        mRtcEngine.setupRemoteVideo(VideoCanvas(remoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        remoteView.tag = uid
    }

    internal fun leaveChannel() {
        middleware.params.isPK = "0"
    }

    internal fun pkPushSetting(userId: Int, width: Int, height: Int) {
        // Builds a side-by-side composite. With 960x720, each user gets a 480x720 region, at x 0
        // for the anchor and x 480 for the opponent. Output is 30 fps at 1500 kbps, with 44.1 kHz
        // stereo audio at 48 kbps.
        val transcoding = LiveTranscoding()
        transcoding.audioSampleRate = LiveTranscoding.AudioSampleRateType.TYPE_44100
        transcoding.audioChannels = 2
        transcoding.audioBitrate = 48
        transcoding.width = width
        transcoding.height = height
        transcoding.videoFramerate = 30
        transcoding.videoBitrate = 1500
        transcoding.lowLatency = false
        transcoding.userCount = 2
        transcoding.videoCodecProfile = LiveTranscoding.VideoCodecProfileType.HIGH
        // Left half: local anchor, right half: the PK opponent
        val user1 = LiveTranscoding.TranscodingUser()
        user1.uid = middleware.params.anchorInfo.userId.toInt()
        user1.x = 0
        user1.audioChannel = 0
        user1.y = 0
        user1.width = width / 2
        user1.height = height
        user1.zOrder = 1
        transcoding.addUser(user1)
        val user2 = LiveTranscoding.TranscodingUser()
        user2.uid = middleware.params.pk.toUId.toInt()
        user2.uid = userId
        user2.x = width / 2
        user2.audioChannel = 0
        user2.y = 0
        user2.width = width / 2
        user2.height = height
        user2.zOrder = 1
        transcoding.addUser(user2)
        mRtcEngine.setLiveTranscoding(transcoding)
        // Publishes the composite to the single-mode publish URL with transcoding enabled;
        // backLive removes this URL before leaving.
        mRtcEngine.addPublishStreamUrl(middleware.params.publishUrl, true)
    }

}
