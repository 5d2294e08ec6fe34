package de.zennolin.messenger.error

/** The user cancelled the action (e.g. declined a download). */
class ActionCancelledException : Exception("Action cancelled")
