package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of the app-wide calls (notices), made before and after login. */
class AppData : DeviceIDData()
