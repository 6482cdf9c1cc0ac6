// Stand-in for the beauty renderer's control interface (driven by the beauty panel).
package com.live.paopao.faceunity;

/**
 * Stand-in for the beauty renderer's control interface: what the beauty panel (ui.BeautyControlView)
 * drives. The panel stand-in has no controls, so it declares no calls.
 */
public interface OnFUControlListener {
}
