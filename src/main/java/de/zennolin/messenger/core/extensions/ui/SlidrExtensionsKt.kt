/*
 * Builds a Slidr config: full sensitivity, sliding from the left, a quarter distance threshold.
 */
package de.zennolin.messenger.core.extensions.ui

import com.r0adkll.slidr.model.SlidrConfig
import com.r0adkll.slidr.model.SlidrPosition

fun createSlidrConfig(): SlidrConfig {
    return SlidrConfig(
        sensitivity = 1f,
        distanceThreshold = 0.25f,
        position = SlidrPosition.Left
    )
}
