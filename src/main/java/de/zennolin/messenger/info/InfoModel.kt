package de.zennolin.messenger.info

/** An info card: its [title] above its [description]. */
class InfoModel(val title: CharSequence?, val description: CharSequence?)
