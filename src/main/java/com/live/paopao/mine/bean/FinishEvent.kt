/*
 * Class with no members, so its instances can be told apart only by their type.
 */
package com.live.paopao.mine.bean

class FinishEvent
