package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.base.ConnectionData

/**
 * Parameters of a logout: the session's client key and the device to log out (by default this
 * one; setDeviceId names another).
 */
class LogOutData : ConnectionData()
