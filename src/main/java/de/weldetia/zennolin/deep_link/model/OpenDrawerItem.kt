package de.weldetia.zennolin.deep_link.model

import de.weldetia.zennolin.activities.MainActivity
import kotlinx.parcelize.Parcelize

/**
 * Class for opening the drawer and selecting the item that corresponds to the
 * [MainActivity.DrawerIdentifier]
 *
 * @param drawerItem The drawer item to select
 */
@Parcelize
data class OpenDrawerItem(val drawerItem: MainActivity.DrawerIdentifier) : DeepLink(isLoginNeeded = true)
