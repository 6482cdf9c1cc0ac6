/*
 * Holds one welcome phrase as a mutable string, empty by default.
 */
package com.live.paopao.lives.bean

class WelcomewordsBean {
    var word:String = ""
}
