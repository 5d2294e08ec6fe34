/*
 * Returns true when the quota load succeeded from the API or failed; a success from any other
 * source returns false.
 */
package de.weldetia.zennolin.cloud.upload

import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.cloud.Quota

internal fun Resource<Quota>.invokeForResource(): Boolean {
    return isSuccess() && dataSource == DataSource.API || isError()
}
