/*
 * A plain holder pairing a user id with a hidestate string. It has no logic.
 */
package com.live.paopao.lives.event

class NameClickEvent(
    val uid: String,
    val hidestate: String
)
