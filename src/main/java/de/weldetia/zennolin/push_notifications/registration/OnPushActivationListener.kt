/*
 * Callbacks through which PushRegistrationManager.activatePush reports its outcome; a failure
 * carries its cause.
 */
package de.weldetia.zennolin.push_notifications.registration

/** Told how [PushRegistrationManager.activatePush] ended. */
interface OnPushActivationListener {
    fun onPushActivated()

    fun onPushActivationFailed(e: Exception)
}
