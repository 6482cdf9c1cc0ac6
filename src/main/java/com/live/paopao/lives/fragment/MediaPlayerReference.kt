package com.live.paopao.lives.fragment

import android.media.MediaPlayer

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to a NewLiveRoomFragment's mediaPlayer. set accepts null, and any
 * non-MediaPlayer value throws ClassCastException.
 */
private class MediaPlayerReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override fun getName(): String {
        return "mediaPlayer"
    }

    /**
     * The signature must match the mediaPlayer getter for reflection to identify the property.
     */
    override fun getSignature(): String {
        return "getMediaPlayer()Landroid/media/MediaPlayer;"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(NewLiveRoomFragment::class.java)
    }

    override fun get(): Any? {
        return (receiver as NewLiveRoomFragment).mediaPlayer
    }

    override fun set(value: Any?) {
        (receiver as NewLiveRoomFragment).mediaPlayer = value as MediaPlayer?
    }

}
