/*
 * Writes a PK push into the object returned by middleware.params.pk. For PK type "1" only, it then
 * shows the PK layout or the result, depending on the state. Every field is assigned in place from
 * getString, so one missing key throws partway through and leaves the earlier fields already
 * updated.
 */
package com.live.paopao.lives.event

import com.live.paopao.lives.middleware.LiveMiddleware
import org.json.JSONObject

class StartPKEvent(
    private val middleware: LiveMiddleware,
    private val jsonObject: JSONObject
) : TypeEvent {
    override fun relevantEvent() {
        val pkParams = middleware.params.pk
        pkParams.pkId = jsonObject.getString("pkid")
        pkParams.pkType = jsonObject.getString("pktype")
        pkParams.pkState = jsonObject.getString("pkstate")
        pkParams.time = jsonObject.getString("time")
        pkParams.selfLevel = jsonObject.getString("selfpklevel")
        pkParams.toUId = jsonObject.getString("touid")
        pkParams.toRoomId = jsonObject.getString("toroomid")
        pkParams.toNick = jsonObject.getString("tonick")
        pkParams.toAvatar = jsonObject.getString("toavatar")
        pkParams.winUId = jsonObject.getString("winuid")
        pkParams.startLiveUId = jsonObject.getString("startliveuid")
        // Only type "1" reads "toliveurl" or calls the UI. Other types update the fields and stop
        // there.
        if (pkParams.pkType == "1") {
            //获取观看地址
            pkParams.toLiveUrl = jsonObject.getString("toliveurl")
            // These keys were read above, so these lines store the same values again.
            pkParams.toUId = jsonObject.getString("touid")
            pkParams.toRoomId = jsonObject.getString("toroomid")
            // State "1" shows the PK layout and "2" shows the result. Any other state changes only
            // the stored fields.
            if (pkParams.pkState == "1") {
                middleware.showPKLayout()
            } else if (pkParams.pkState == "2") {
                middleware.showPKResult()
            }
        }
    }
}
