// Stand-in for the beauty renderer's list of effect props.
package com.live.paopao.faceunity.utils;

/**
 * Stand-in for the beauty renderer's list of effect props: each entry names a prop bundle the
 * renderer would load; effect() gives that name.
 */
public enum EffectEnum {
    Effect_fengya_ztt_fu("fengya_ztt_fu");

    private final String bundleName;

    EffectEnum(String bundleName) {
        this.bundleName = bundleName;
    }

    public String effect() {
        return bundleName;
    }
}
