/*
 * Stores a PK invitation's details in the shared middleware.params.pk, then shows the PK dialog.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.bean.PKParams
import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class InvitePKEvent(private val middleware: LiveMiddleware, private val jsonObject: JSONObject) : TypeEvent {

    override fun relevantEvent() {
        val pkParams: PKParams = middleware.params.pk
        try {
            // Fields are assigned in order, so the first missing key ends the block. Fields before
            // it hold the new values, and the rest keep those from an earlier invitation.
            pkParams.pkId = jsonObject.getString("pkid")
            pkParams.fromPkUid = jsonObject.getString("fromuid")
            pkParams.fromRoomId = jsonObject.getString("fromroomid")
            pkParams.fromPkNick = jsonObject.getString("fromnick")
            pkParams.fromPkAvatar = jsonObject.getString("fromavatar")
            pkParams.pkType = jsonObject.getString("pktype")
            pkParams.time = jsonObject.getString("time")
            pkParams.pkForBidMsg = jsonObject.getString("forbidmsg")
        } catch (e: Exception) {
            // Missing fields are skipped; the dialog is shown anyway
        }
        middleware.showPKDialog()
    }
}
