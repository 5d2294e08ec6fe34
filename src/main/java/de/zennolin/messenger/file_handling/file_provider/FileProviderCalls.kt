package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import java.io.InputStream
import kotlinx.coroutines.runBlocking

/** The size of [fileProvider]'s file, -1 when unknown; blocks, so off the main thread. */
fun getFileSize(fileProvider: FileProvider<*>, context: Context): Long =
    runBlocking { fileProvider.getFileSize(context) } ?: -1

/** A stream of [fileProvider]'s file, loaded anew where [forceLoad] is 1; blocks, so off the main thread. */
fun openInputStream(fileProvider: FileProvider<*>, context: Context, forceLoad: Byte): InputStream? =
    runBlocking { fileProvider.openInputStream(context, forceLoad == 1.toByte()) }
