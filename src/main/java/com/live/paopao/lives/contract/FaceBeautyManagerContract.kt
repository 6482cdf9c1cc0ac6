package com.live.paopao.lives.contract

import android.view.ViewGroup

import com.faceunity.agio.FURenderer
import com.faceunity.nama.ui.BeautyControlView

/**
 * getFURendererIO and getFunRendererIO both return com.faceunity.agio.FURenderer, but
 * getFunRenderer returns com.faceunity.nama.FURenderer. The fully qualified name is needed
 * because both classes share the simple name.
 */
interface FaceBeautyManagerContract : BaseManagerContract {

    fun getFURendererIO(): FURenderer
    fun getFunRendererIO(): FURenderer
    fun getFunRenderer(): com.faceunity.nama.FURenderer
    fun init()

    fun copyIOBeautyParams()
    fun copyBeautyParams()
    fun showBeautyView()
    fun hideBeautyView()
    /**
     * FaceUnity方法，FaceUnity SDK的美颜及贴纸特效处理的函数
     *
     * @param img            byte数组格式视频流的buffer
     * @param textureId      纹理Id
     * @param width          图像buffer的宽度
     * @param height         图像buffer的高度
     * @param readBackImg    异步的图像数据
     * @param readBackWidth  异步图像数据buffer的宽度
     * @param readBackHeight 异步图像数据buffer的高度
     */
    fun getFURendererTextureId(
        img: ByteArray, textureId: Int, width: Int, height: Int,
        readBackImg: ByteArray?, readBackWidth: Int, readBackHeight: Int
    ): Int
    /**
     * The IO path takes only a texture and its size, with no byte buffer or readback arguments.
     */
    fun getFURendererIOTextureId(textureId: Int, width: Int, height: Int): Int
    /**
     * 绑定FaceUnityView
     */
    fun bindControlView(beautyControlView: BeautyControlView, parent: ViewGroup)
    fun setOnFaceUnityControlListener()
    fun setOnIOFaceUnityControlListener()
    /**
     * The created/destroyed calls come in pairs per renderer; the IO renderer has its own pair
     * below.
     */
    fun fURendererOnSurfaceCreated()
    fun fURendererOnSurfaceDestroyed()
    fun fURendererIOOnSurfaceCreated()
    fun fURendererIOOnSurfaceDestroyed()
}
