package de.weldetia.zennolin.interfaces

/**
 * Told when the soft keyboard's done action ends an input (the file name dialog's model holds
 * one). No file calls a member of it, so it declares none.
 */
interface OnSoftKeyboardActionDoneListener
