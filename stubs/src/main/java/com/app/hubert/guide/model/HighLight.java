/** Stand-in for NewbieGuide's HighLight: the shapes a highlighted area can take. */
package com.app.hubert.guide.model;

public interface HighLight {
    enum Shape {
        ROUND_RECTANGLE
    }
}
