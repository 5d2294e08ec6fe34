package de.zennolin.messenger.activities

/**
 * Swipe-to-close stays off, and the theme comes from the map resource of the default theme.
 */
class MapActivity : TopBarActivity() {

    override fun isSlidrEnabled(): Boolean = false

    /** Gibt den Default-Style dieser Activity zurück. */
    override fun getDefaultThemeRes(): Int {
        return getDefaultTheme().getMapThemeRes()
    }
}
