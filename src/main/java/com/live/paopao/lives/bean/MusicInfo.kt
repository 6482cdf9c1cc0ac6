package com.live.paopao.lives.bean

/**
音乐接口返回数据需要的信息
 */
class MusicInfo {

    /**
     * 文件名
     */
    var fileName=""



}
