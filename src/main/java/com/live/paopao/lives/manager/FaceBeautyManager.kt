/*
 * Drives two FaceUnity beauty renderers, one from the nama package and one from the agio package,
 * and the beauty control panel that adjusts them. bindActivity must run first, because
 * bindControlView stores the panel and its container and then calls init, which reads the activity
 * to initialize both SDKs and build both renderers for the front camera. Frame methods pass camera
 * data to one renderer and return the texture id it draws into. Surface callbacks go to each
 * renderer's lifecycle. Other methods copy beauty parameters between the renderers or switch which
 * renderer the panel controls.
 */
package com.live.paopao.lives.manager

import android.app.Activity
import android.hardware.Camera
import android.view.View
import android.view.ViewGroup
import com.faceunity.nama.FURenderer
import com.faceunity.nama.ui.BeautyControlView
import com.live.paopao.lives.contract.FaceBeautyManagerContract
import com.live.paopao.lives.middleware.LiveMiddleware
import com.live.paopao.util.CameraUtils

/**美颜渲染管理
 */
class FaceBeautyManager(private val middleware: LiveMiddleware) : FaceBeautyManagerContract {
    /**agio 渲染*/
    private lateinit var fURendererIO: com.faceunity.agio.FURenderer
    /**nama 渲染*/
    private lateinit var  fURenderer:com.faceunity.nama.FURenderer
    /**
     * Set only by bindControlView; later calls that use it throw if that binding never happened.
     */
    private lateinit var beautyControlView: BeautyControlView
    private lateinit var activity: Activity
    /**
     * The container whose visibility showBeautyView and hideBeautyView toggle, so both need
     * bindControlView to have run.
     */
    private lateinit var face: ViewGroup

    override fun bindActivity(activity: Activity) {
        this.activity = activity
    }

    override fun bindControlView(beautyControlView: BeautyControlView,parent: ViewGroup) {
        this.beautyControlView = beautyControlView
        this.face = parent
        init()
    }

    /**
     * Both SDK initializers and both builders read activity, so a call before bindActivity throws
     * UninitializedPropertyAccessException. When reached through bindControlView the panel is
     * already set, so the guard below passes.
     */
    override fun init() {
        //初始化 nama
        com.faceunity.nama.FURenderer.initFURenderer(activity)
        //初始化 agio
        com.faceunity.agio.FURenderer.initFURenderer(activity)
        fURenderer= com.faceunity.nama.FURenderer.Builder(activity)
            .setInputTextureType(1)
            .setCameraType(Camera.CameraInfo.CAMERA_FACING_FRONT)
            .setInputImageOrientation(com.faceunity.nama.FURenderer.getCameraOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT))
            .build()

        // Unlike the nama builder, orientation here comes from CameraUtils rather than the SDK's
        // own helper.
        fURendererIO = com.faceunity.agio.FURenderer.Builder(activity).inputImageOrientation(CameraUtils.getFrontCameraOrientation()).inputImageFormat(0).build()

        if (::beautyControlView.isInitialized){
            beautyControlView.init()
            // After init the panel controls the nama renderer until
            // setOnIOFaceUnityControlListener points it at the agio one.
            beautyControlView.setOnFaceUnityControlListener(fURenderer)
        }
    }



    override fun showBeautyView() {
        face.visibility = View.VISIBLE
    }

    override fun hideBeautyView() {
        face.visibility = View.GONE

    }

    /**
     * Gives the nama renderer the frame as both bytes and a texture, and returns the texture id it
     * produces. readBackImg is nullable and passed on unchanged.
     */
    override fun getFURendererTextureId(
        img: ByteArray,
        textureId: Int,
        width: Int,
        height: Int,
        readBackImg: ByteArray?,
        readBackWidth: Int,
        readBackHeight: Int
    ): Int {
        return fURenderer.onDrawFrameDualInput(img,textureId,width,height,readBackImg,readBackWidth,readBackHeight)
    }

    override fun fURendererOnSurfaceCreated() {
        fURenderer.onSurfaceCreated()

    }

    override fun fURendererOnSurfaceDestroyed() {
        fURenderer.onSurfaceDestroyed()
    }

    /**
     * The agio path takes only a texture, with no byte buffer.
     */
    override fun getFURendererIOTextureId(textureId: Int, width: Int, height: Int): Int {
        return fURendererIO.onDrawFrame(textureId,width,height)
    }

    override fun getFunRendererIO():com.faceunity.agio.FURenderer {
        return fURendererIO
    }

    override fun getFunRenderer():com.faceunity.nama.FURenderer {
        return fURenderer
    }

    override fun fURendererIOOnSurfaceCreated() {
        fURendererIO.onSurfaceCreated()
    }

    override fun fURendererIOOnSurfaceDestroyed() {
        fURendererIO.onSurfaceDestroyed()
    }

    /**
     * Calls copyParams on the agio renderer with the nama renderer as argument, and
     * copyIOBeautyParams makes the reverse call.
     */
    override fun copyBeautyParams() {
        fURendererIO.copyParams(fURenderer)
    }

    override fun copyIOBeautyParams() {
        fURenderer.copyParams(fURendererIO)
    }

    override fun setOnFaceUnityControlListener() {
        beautyControlView.setOnFaceUnityControlListener(fURenderer)
    }

    override fun setOnIOFaceUnityControlListener() {
        beautyControlView.setOnFaceUnityControlListener(fURendererIO)
    }

    /**
     * Returns the same instance as getFunRendererIO.
     */
    override fun getFURendererIO(): com.faceunity.agio.FURenderer {
        return fURendererIO
    }

    /**
     * Only tears down both renderers' surface state and leaves the panel, container and renderer
     * fields in place.
     */
    override fun destroy() {


        fURenderer.onSurfaceDestroyed()
        fURendererIO.onSurfaceDestroyed()

    }
}
