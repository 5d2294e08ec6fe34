/*
 * Stand-in for the settings of r0adkll's Slidr (swipe-to-close activities), which no registry here
 * serves: how far and from which edge a swipe must go to close the screen.
 */
package com.r0adkll.slidr.model

class SlidrConfig(
    val sensitivity: Float = 1f,
    val distanceThreshold: Float = 0.25f,
    val position: SlidrPosition = SlidrPosition.Left
)
