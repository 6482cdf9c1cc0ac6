/*
 * Holds one shared object whose single method takes no input and returns nothing.
 */
package com.live.paopao.lives.anim

object SVGHelper {
    fun getSVGUrl(){
    }
}
