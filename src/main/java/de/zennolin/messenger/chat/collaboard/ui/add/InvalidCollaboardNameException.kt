package de.zennolin.messenger.chat.collaboard.ui.add

import de.zennolin.messenger.error.AppErrors
import de.zennolin.messenger.error.ZennolinAppErrorException

/** A collaboard name the form refuses: empty ([AppErrors.FIELD_EMPTY]) or too long. */
class InvalidCollaboardNameException(error: AppErrors) : ZennolinAppErrorException(error)
