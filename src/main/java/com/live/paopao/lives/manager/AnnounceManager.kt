/*
 * Declares a class with no members, state or behavior.
 */
package com.live.paopao.lives.manager

class AnnounceManager
