/*
 * Creates the upload file and returns false if it already exists.
 */
package de.weldetia.zennolin.cloud.upload

import java.io.File

fun createUploadFile(file: File) = file.createNewFile()
