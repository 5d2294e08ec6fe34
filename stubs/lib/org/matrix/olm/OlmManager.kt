/*
 * Stand-in for org.matrix.olm (libolm's Android binding). Its classes load a native library that
 * can't load in the JVM. The app only creates the manager; no Olm operation runs here.
 */
package org.matrix.olm

class OlmManager
