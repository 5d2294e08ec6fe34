@file:JvmName("SystemExtensionsKt")

package de.zennolin.messenger.core.extensions

import android.app.Activity

/** Whether the screen is a tablet's (at least 600 dp on its shorter side). */
fun Activity.isLargeScreen(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/** Whether the screen is a phone's (less than 600 dp on its shorter side). */
fun Activity.isCompactScreen(): Boolean = !isLargeScreen()

/** Whether the screen is wider than high. */
fun Activity.isLandscape(): Boolean =
    resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE

/** The permission the app asks for to read the device's location (the privacy page's location sharing). */
val locationPermission: String = android.Manifest.permission.ACCESS_FINE_LOCATION
