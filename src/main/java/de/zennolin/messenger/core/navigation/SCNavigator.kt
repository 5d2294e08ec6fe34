/*
 * Exposes a weakly held activity; activity returns null once that reference has been cleared.
 */
package de.zennolin.messenger.core.navigation

import de.weldetia.zennolin.activities.BaseActivity
import java.lang.ref.WeakReference

interface SCNavigator {

    val activityReference: WeakReference<BaseActivity>

    val activity: BaseActivity?
        get() = activityReference.get()
}
