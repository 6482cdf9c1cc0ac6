/*
 * Declares an empty class with no fields or methods.
 */
package com.live.paopao.bean;

public class SysFollowMsg {
}
