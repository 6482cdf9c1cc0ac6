/*
 * Mutable holder for a personal authentication submission: six nullable files that start null,
 * plus identity and payout text fields.
 */
package com.live.paopao.mine.bean

import java.io.File

class PersonalAuthParam {

    var file1: File? = null
    var file2: File? = null
    var file3: File? = null
    var file4: File? = null
    var video1: File? = null
    var videoimg: File? = null

    var name = ""
    var code = ""
    var payType = "0"
    var aliPay = "" // 支付宝账号
    var bankName = ""
    var bankAddress = ""
    var bankCard = ""
    var ghid = ""
    var type = "0"
}
