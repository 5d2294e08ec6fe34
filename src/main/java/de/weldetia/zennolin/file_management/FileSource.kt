package de.weldetia.zennolin.file_management

import de.weldetia.zennolin_api.model.cloud.File

/**
 * Where a shown or opened file comes from: a cloud file.
 */
class FileSource(val file: File)
