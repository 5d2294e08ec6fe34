package de.zennolin.messenger.other

/**
 * A row model of a list that [MaterialItemDecoration] separates with dividers.
 */
interface MaterialItemDecorationListItem
