/*
 * A photo slot with a title and content text whose image can come from a file, a bitmap or a
 * string. Construction inflates the layout and caches the four child views, and the setters then
 * fill them. Every image setter loads through Glide with the same rounded centre-crop transform of
 * radius 10, so each source is shown alike in ivPhoto.
 */
package com.live.paopao.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.live.paopao.R
import com.live.paopao.glide.GlideRoundTransformWithCenterCrop
import java.io.File

class UploadPhotoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private lateinit var ivAdd: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvContent: TextView
    private lateinit var ivPhoto: ImageView

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.view_uplpad_photo, this, true).apply {
            ivAdd = findViewById(R.id.iv_add)
            tvTitle = findViewById(R.id.tv_title)
            tvContent = findViewById(R.id.tv_content)
            ivPhoto = findViewById(R.id.iv_photo)

        }
    }

    override fun onClick(view: View) {
    }

    fun setData(file: File) {
        // Glide loads asynchronously and sets ivPhoto when the image is ready, so the image can
        // appear after this returns. A later load into ivPhoto replaces this one.
        Glide.with(context).load(file).apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(10))).into(ivPhoto)

    }

    fun setBitmap(bitmap: Bitmap) {
        Glide.with(context).load(bitmap).apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(10))).into(ivPhoto)
    }

    fun setText(title: String, content: String) {
        tvTitle.text = title
        tvContent.text = content
    }

    fun setUrl(photo: String) {
        Glide.with(context).load(photo).apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(10))).into(ivPhoto)

    }
    /**
     * Loads the string exactly as setUrl does.
     */
    fun setVideo(photo: String) {
        Glide.with(context).load(photo).apply(RequestOptions.bitmapTransform(GlideRoundTransformWithCenterCrop(10))).into(ivPhoto)

    }

}
