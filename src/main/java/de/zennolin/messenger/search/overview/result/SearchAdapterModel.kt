package de.zennolin.messenger.search.overview.result

/** A row of the search overview's results ([MessageSearchModel] for a found message). */
interface SearchAdapterModel
