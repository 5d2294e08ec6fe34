package de.weldetia.zennolin.flavor_classes

import android.app.Application

/**
 * The Application base of this build's flavor. This flavor adds nothing to Application.
 */
open class FlavorApp : Application()
