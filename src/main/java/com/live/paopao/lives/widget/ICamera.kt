/*
 * Declares an empty interface that has no members of its own.
 */
package com.live.paopao.lives.widget

interface ICamera
