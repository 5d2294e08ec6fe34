/*
 * A base map fragment whose isTopBarFeatureEnabled always reports false.
 */
package de.zennolin.messenger.chat.common.maps.view

import de.zennolin.messenger.fragments.base.TopBarBaseFragment

abstract class BaseMapFragmentMapbox: TopBarBaseFragment() {

    fun isTopBarFeatureEnabled(): Boolean {
        return false
    }
}
