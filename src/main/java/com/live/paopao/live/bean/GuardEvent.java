/*
 * Declares an empty type with no fields and no methods, only the default constructor.
 */
package com.live.paopao.live.bean;

public class GuardEvent {
}
