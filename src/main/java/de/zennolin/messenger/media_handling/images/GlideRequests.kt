package de.zennolin.messenger.media_handling.images

import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * Shows [placeholder] while the image loads and when it can't be loaded.
 */
fun <T> RequestBuilder<T>.withPlaceholder(placeholder: Drawable): RequestBuilder<T> =
    placeholder(placeholder).error(placeholder)

/**
 * Cross-fades the loaded image in when [animated] is true, else shows it at once.
 */
fun RequestBuilder<Drawable>.withTransition(animated: Boolean): RequestBuilder<Drawable> =
    if (animated) transition(DrawableTransitionOptions.withCrossFade()) else dontAnimate()

/** Loads the image as a still picture: an animated image shows its first frame. */
fun <T> RequestBuilder<T>.glideStaticOptions(): RequestBuilder<T> = dontAnimate()

/** Loads the image with its animation (an animated GIF or WebP plays). */
fun <T> RequestBuilder<T>.glideAnimatedOptions(): RequestBuilder<T> = this
