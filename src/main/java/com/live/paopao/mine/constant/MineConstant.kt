package com.live.paopao.mine.constant

class MineConstant {
    companion object {
        //1-3身份证认证 流程的title
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_FRONT_TITLE = "上传身份证-正面"
        /**
         * Each _TITLE names a step's upload, and the _HINT after it is that step's clarity hint.
         */
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_FRONT_HINT = "请保证照片和个人信息清晰"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_BACK_TITLE = "上传身份证-反面"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_BACK_HINT = "请保证背面信息清晰"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_HANDHELD_TITLE = "上传手持身份证照片"
        const val ATTESTATION_PERSONAL_AUTH_ID_CARD_HANDHELD_HINT = "请保证您的脸部和身份证信息清晰"
    }
}
