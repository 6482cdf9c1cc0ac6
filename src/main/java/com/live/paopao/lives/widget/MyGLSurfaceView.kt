/*
 * Subclasses GLSurfaceView without adding any behavior; it is built from a Context only.
 */
package com.live.paopao.lives.widget

import android.content.Context
import android.opengl.GLSurfaceView

class MyGLSurfaceView(context: Context) : GLSurfaceView(context)
