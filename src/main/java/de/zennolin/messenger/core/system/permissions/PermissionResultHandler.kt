package de.zennolin.messenger.core.system.permissions

/**
 * Behandelt die Ergebnisse von Permission-Anfragen einer Activity.
 */
fun interface PermissionResultHandler {

    /**
     * Wertet die Permission-Result Daten aus.
     *
     * @param requestCode Der Code, welcher bei der Permission-Anfrage als Parameter mitgegeben wurde
     * @param permissions Permissions, welche angefordert wurden
     * @param grantResults Die Ergebnisse der Anfrage
     *
     * @return True, wenn Logik bei erfolgreichen Erhalt auch verwendet wurde. Bei False liegt der Verdacht nahe,
     * dass Logik für einen fehlerhaften Fall behandelt werden soll.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean
}
