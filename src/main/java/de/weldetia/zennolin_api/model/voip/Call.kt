package de.weldetia.zennolin_api.model.voip

import androidx.annotation.Keep
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.user.User

/**
 * A call as the server sends it: its id, the chat it is held in ("target_id") and who started it.
 */
class Call @Keep constructor(json: ServerJsonObject) {
    val id: Long = json.optLong("id", -1)
    val targetId: Long = json.optLong("target_id", -1)
    val caller: User? = json.optObject("caller", User::class.java)
}
