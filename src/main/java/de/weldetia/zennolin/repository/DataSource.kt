package de.weldetia.zennolin.repository

/** Where the data of a Resource came from. */
enum class DataSource { API, NETWORK, LOCAL }
