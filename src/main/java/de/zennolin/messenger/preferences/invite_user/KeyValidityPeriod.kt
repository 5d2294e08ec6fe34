package de.zennolin.messenger.preferences.invite_user

import kotlin.time.Duration

/** One choice of how long a new invitation token stays valid: its label and its duration. */
data class KeyValidityPeriod(
    val id: String,
    val label: String,
    val duration: Duration,
    val isDefault: Boolean
)
