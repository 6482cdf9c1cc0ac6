/*
 * A name paired with a mutable checked flag.
 */
package com.live.paopao.mine.bean

/**
 * A plain class rather than a data class, so two instances are equal only when they are the same
 * object.
 */
class ReportBean {
    var name: String = ""
    /**
     * Starts false and can be set in place because it is a var.
     */
    var checked: Boolean = false
}
