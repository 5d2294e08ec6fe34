/*
 * Serves a file packaged in the app's assets through the FileProvider interface, addressed by its
 * path inside the assets folder. The instance is Parcelable, so it can travel in Intents or
 * Bundles. A test-only CustomAssetManager, itself Parcelable, replaces the context's AssetManager
 * when streams are opened.
 */
package de.zennolin.messenger.file_handling.file_provider

import android.content.Context
import android.content.res.AssetManager
import android.os.Parcelable

import de.heinkingmedia.zennolin.stashlog.logError

import kotlinx.parcelize.Parcelize

import java.io.File
import java.io.IOException
import java.io.InputStream

import org.jetbrains.annotations.TestOnly

@Parcelize
class AssetFileProvider(val assetPath: String, @TestOnly var overriddenAssetManager: CustomAssetManager? = null) : FileProvider<String>, Parcelable {

    interface CustomAssetManager : Parcelable {
        val assetManager: AssetManager
    }

    override fun getIdentifier(): String {
        return "file:///android_asset/$assetPath" // It works with assets, but is hacky at best
    }

    override val content: String
        get() = assetPath

    /**
     * Reads the length from an asset file descriptor. openFd throws IOException for compressed
     * assets, and any such failure is logged and returned as -1 rather than null.
     */
    override suspend fun getFileSize(context: Context): Long? {
        return try {
            context.assets.openFd(assetPath).use { assetFileDescriptor -> assetFileDescriptor.length }
        } catch (e: IOException) {
            logError("IOException while getting file size: ", e)
            -1
        }
    }

    override suspend fun openInputStream(context: Context, forceLoad: Boolean): InputStream? {
        return try {
            // An overridden asset manager takes precedence over the context's assets
            overriddenAssetManager?.assetManager?.open(assetPath)
                ?: context.resources.assets.open(assetPath)
        } catch (e: IOException) {
            logError("IOException while getting InputStream: ", e)
            null
        }
    }

    /**
     * Wraps the android_asset URI string from getIdentifier in a File without reading or checking
     * the asset.
     */
    override suspend fun getFile(context: Context, forceLoad: Boolean): File? {
        return File(getIdentifier())
    }

    override fun getName(context: Context): String { // TODO: Find a way to find the name of the asset
        return assetPath
    }
}
