/*
 * Plain holder pairing a start/end range with an fgColor value.
 */
package com.live.paopao.live.widget;

public class FGSpan {
    public int start;
    public int end;
    public int fgColor;
}
