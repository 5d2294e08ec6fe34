/*
 * A single-method callback that asks something else to request a permission.
 */
package de.zennolin.messenger.chat.common.maps.listener

fun interface PermissionProxy {

    fun requestPermission()
}
