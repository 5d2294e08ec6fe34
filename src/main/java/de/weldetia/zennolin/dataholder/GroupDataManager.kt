package de.weldetia.zennolin.dataholder

import com.google.common.eventbus.EventBus

/** The manager of the account's user groups; the contact screens listen on its [eventBus]. */
class GroupDataManager private constructor() {

    val eventBus = EventBus("groups")

    companion object {
        private val instance = GroupDataManager()

        @JvmStatic
        fun getInstance(): GroupDataManager = instance
    }
}
