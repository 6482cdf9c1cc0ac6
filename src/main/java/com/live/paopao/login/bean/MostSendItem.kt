/*
 * Row model for one user; selected defaults to true, so rows start checked.
 */
package com.live.paopao.login.bean

class MostSendItem {

    var uid = ""
    var nickname = ""
    var avatar = ""
    var selected = true
}
