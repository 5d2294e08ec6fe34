package de.weldetia.zennolin_api.params.auth

import de.weldetia.zennolin_api.params.base.DeviceIDData

/** Parameters of the update check. */
class CheckUpdateData : DeviceIDData()
