/** Stand-in for SVGAPlayer's SVGAVideoEntity: a parsed animation with no frames (the stand-in parser renders nothing). */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
