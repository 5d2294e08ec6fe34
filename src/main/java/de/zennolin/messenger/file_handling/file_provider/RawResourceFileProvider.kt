/*
 * Serves one of the app's raw resources by its id. It has no File on the device, so getFile always
 * gives null and reading goes through the resources.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import androidx.annotation.RawRes
import kotlinx.parcelize.Parcelize
import java.io.File
import java.io.InputStream

/** A file among the app's raw resources. */
@Parcelize
class RawResourceFileProvider(@RawRes val resource: Int) : FileProvider<Int> {

    fun getSource(): Int = resource

    override fun getIdentifier(): String = "raw:$resource"

    override val content: Int
        get() = resource

    /**
     * The length is read from the resource's file descriptor, which use closes afterwards.
     */
    override suspend fun getFileSize(context: Context): Long? =
        context.resources.openRawResourceFd(resource)?.use { it.length }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? =
        context.resources.openRawResource(resource)

    override suspend fun getFile(context: Context, forceLoad: Boolean): File? = null

    /**
     * An entry name carries no extension, so language gives an empty string for these files.
     */
    override fun getName(context: Context): String = context.resources.getResourceEntryName(resource)
}
