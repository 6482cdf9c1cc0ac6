package com.live.paopao.mine.bean

import java.io.File

/**
 * One slot of a photo picker grid; a slot whose file is null is the "add" slot.
 */
data class PhotoFile(
    var file: File? = null
)
