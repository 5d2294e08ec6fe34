/*
 * Stand-in for org.kodein.emoji (Kodein's emoji-kt), which is not served by the registry here.
 * The app only creates the finder (lazily, in App.getEmojiFinder).
 */
package org.kodein.emoji

class EmojiFinder
