package com.live.paopao.mine.constant

class MineConstant {
    companion object {
        //1-3身份证认证 流程的title
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE1 = "上传身份证-正面"
        /**
         * Odd-numbered titles name each step's upload, and the even one after each is that step's
         * clarity hint.
         */
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE2 = "请保证照片和个人信息清晰"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE3 = "上传身份证-反面"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE4 = "请保证背面信息清晰"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE5 = "上传手持身份证照片"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_TITLE6 = "请保证您的脸部和身份证信息清晰"
    }
}
