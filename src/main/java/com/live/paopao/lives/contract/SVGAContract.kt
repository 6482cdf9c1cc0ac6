package com.live.paopao.lives.contract

import com.live.paopao.lives.bean.SVGBean

interface SVGAContract {
    /**
     * Takes the same SVGBean as AnimContract.playSvgAnim.
     */
    fun playSVG(bean: SVGBean)
}
