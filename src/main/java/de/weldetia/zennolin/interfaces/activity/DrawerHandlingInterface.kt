package de.weldetia.zennolin.interfaces.activity

/**
 * Marks an activity that handles the navigation drawer itself (one without the main drawer).
 */
interface DrawerHandlingInterface
