package com.live.paopao.lives.fragment

import android.media.MediaPlayer

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound, mutable reference to a NewLiveRoomFragment's mediaPlayer. set casts its argument, so
 * null or any non-MediaPlayer value throws.
 */
private class MediaPlayerReference(p: NewLiveRoomFragment) : MutablePropertyReference0(p) {
    override val name: String get() {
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
        (receiver as NewLiveRoomFragment).mediaPlayer = value as MediaPlayer
    }

}
