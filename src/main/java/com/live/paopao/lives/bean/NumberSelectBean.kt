/*
 * Holds a chosen number, defaulting to 1, and its description text.
 */
package com.live.paopao.lives.bean

class NumberSelectBean {
    /**
     * 选择的数字
     */
     var selectNumber = 1

    /**
     * 描述
     */
     var selectDes=""
}
