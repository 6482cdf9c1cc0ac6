/*
 * Holds one user's profile, keyed by an immutable userId; every other field is a nullable string
 * that callers set after construction, including flags and level values.
 */
package com.live.paopao.friend.bean

/**
 * All values, numeric ones such as age or level included, are kept as raw strings.
 */
class UserInfo(val userId: String) {
    var ismanage: String? = null
    var nickname: String? = null
    var avatarUrl: String? = null
    var isforbidmsg: String? = null
    var iscompany: String? = null
    var livelevel: String? = null
    var livelevelimg: String? = null
    var livelevelstar: String? = null
    var nextlivelevelstardiff: String? = null
    var userlevelpay: String? = null
    var nextuserlevelpaydiff: String? = null
    var userlevelimg: String? = null
    var hidestate: String? = null
    var gender: String? = null
    var age: String? = null
}
