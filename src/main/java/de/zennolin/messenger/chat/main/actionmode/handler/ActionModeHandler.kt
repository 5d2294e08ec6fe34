/*
 * Contract for objects that carry out one chosen MessageAction when called.
 */
package de.zennolin.messenger.chat.main.actionmode.handler

import de.zennolin.messenger.chat.main.actionmode.action.MessageAction

interface ActionModeHandler {
    fun handle(messageAction: MessageAction)
}
