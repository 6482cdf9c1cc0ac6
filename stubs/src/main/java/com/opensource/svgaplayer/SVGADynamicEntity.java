/** Stand-in for SVGAPlayer's SVGADynamicEntity: keeps the texts and images meant for named layers. */
package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;
import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    /**
     * Only kept: nothing here reads them, unlike SVGAPlayer, which draws them.
     */
    private final Map<String, String> texts = new HashMap<>();
    private final Map<String, TextPaint> textPaints = new HashMap<>();
    private final Map<String, Bitmap> images = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        texts.put(forKey, text);
        textPaints.put(forKey, textPaint);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }
}
