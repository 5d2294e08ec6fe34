package de.zennolin.messenger.core.extensions

import de.weldetia.zennolin_api.model.poll.Poll

/** A poll that is not at the server yet (a negative id), in the current company. */
fun createUnsetPoll(): Poll = Poll(-1L).apply { companyId = currentCompanyId() }
