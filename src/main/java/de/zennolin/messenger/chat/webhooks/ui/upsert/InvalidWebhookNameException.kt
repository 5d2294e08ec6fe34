package de.zennolin.messenger.chat.webhooks.ui.upsert

import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException

/** A webhook name the form refuses: empty ([AppErrors.FIELD_EMPTY]) or too long. */
class InvalidWebhookNameException(error: AppErrors) : ZennolinAppErrorException(error)
