/*
 * Static helpers for the app's local file store: building on-device file names, checking whether a
 * file is present locally (plain, encrypted or outdated), checking free space, and deleting files,
 * folders and temp directories. The main path starts at openOrDownloadFile, which converts an API
 * file source to its Room form and classifies it with getExistsCheckResult. It then hands the
 * plain file to the listener, decrypts or streams the encrypted copy, or asks the user through
 * checkAndConfirmDownload before FileTransferManager downloads it. Results reach callers through
 * the GetFile listener family, whose concrete type decides whether they get a File, a
 * FileInputStream or a FileOutputStream; a null error passed to onError marks an end without a
 * file. Database reads and existence checks run on worker threads, dialogs are posted to the main
 * thread, and an accepted download goes back to the thread pool.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.api_manager.FileTransferManager;
import de.weldetia.zennolin.async.DecryptionTask;
import de.weldetia.zennolin.cloud.repository.CloudRepository;
import de.weldetia.zennolin.file_management.FileCryptoUtils;
import de.weldetia.zennolin.file_management.FileEncryptionData;
import de.weldetia.zennolin.file_management.FileProperties;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.file_management.LocalFile;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.DownloadListener;
import de.weldetia.zennolin.other.Connectivity;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;
import de.weldetia.zennolin.room.encrypted.entities.File_Room;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.model.enums.Type;
import de.heinkingmedia.zennolin.stashlog.LogUtils;
import de.heinkingmedia.zennolin.stashlog.StashlogExtensionsKt;
import de.zennolin.messenger.core.extensions.BaseExtensionsKt;
import de.zennolin.messenger.core.extensions.UnsetExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.DialogExtensionsKt;
import de.zennolin.messenger.core.extensions.ui.ToastExtensionsKt;
import de.zennolin.messenger.error.ActionCancelledException;
import de.zennolin.messenger.error.AppErrors;
import de.zennolin.messenger.error.ZennolinAppErrorException;
import de.zennolin.messenger.error.TranslateAppErrorUtilsKt;
import de.zennolin.messenger.settings.Settings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import javax.annotation.Nonnull;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.flow.FlowKt;

public class FileUtils {

    /* PREFIXES for local file handling */
    public static final String PROFILE_FILE_PREFIX = "profile-";
    /**
     * Together with PROFILE_FILE_PREFIX, marks local names of company files, e.g.
     * "company-7_logo.png", keeping them apart from an ordinary file with the same id,
     * "7_logo.png".
     */
    public static final String COMPANY_FILE_PREFIX = "company-";

    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * Free space (200 MB) below which the storage counts as low
     */
    private static final long MIN_FREE_SPACE_FOR_DOWNLOAD = 200 * 1024 * 1024;
    /**
     * Free space (25 MB) below which the storage counts as low for small files
     */
    private static final long MIN_FREE_SPACE_FOR_SMALL_FILE = 25 * 1024 * 1024;

    /**
     * Multiplier on the file size used by hasEnoughSpace when isDecryptedFileSize is set: a 10 MB
     * file then needs 25 MB.
     */
    private static final double DECRYPTED_SIZE_FACTOR = 2.5;
    /**
     * Multiplier in every other case: the same 10 MB file needs 12 MB.
     */
    private static final double ENCRYPTED_SIZE_FACTOR = 1.2;


    /**
     * Creates missing parent folders, with a .nomedia marker, before Commons IO writes the text as
     * UTF-8 and replaces any earlier content.
     */
    public static void writeStringToFileCreatingDirs(File targetFile, String data) throws IOException {

        createParentDirsIfNeeded(targetFile);

        org.apache.commons.io.FileUtils.writeStringToFile(targetFile, data, java.nio.charset.StandardCharsets.UTF_8);

    }

    /**
     * Same as writeStringToFileCreatingDirs, but writes raw bytes.
     */
    public static void writeBytesToFileCreatingDirs(File targetFile, byte[] data) throws IOException {

        createParentDirsIfNeeded(targetFile);

        org.apache.commons.io.FileUtils.writeByteArrayToFile(targetFile, data);

    }

    /**
     * Wraps the single file in a list so that the rule of canDeleteFiles applies unchanged.
     */
    public static boolean canDeleteFile(@NonNull File_Room file) {
        List<File_Room> files = new ArrayList<>();
        files.add(file);
        return canDeleteFiles(files);
    }

    /**
     * Returns false as soon as one encrypted file has no encryption data or a null or empty key.
     * Unencrypted files never block, and an empty collection yields true.
     */
    public static boolean canDeleteFiles(@NonNull Collection<File_Room> files) {
        for (File_Room fileRoom : files) {
            FileSource fileSource = new FileSource(fileRoom);
            FileProperties targetProperties = fileSource.getProperties();
            if (targetProperties.isEncrypted()) {
                FileEncryptionData encryptionData = targetProperties.getEncryptionData();
                if (encryptionData != null) {
                    String key = encryptionData.getKey();
                    if (key != null && !key.isEmpty()) {
                        continue;
                    }
                }
                // we are unable to decrypt files without encryption key
                return false;
            }
        }
        return true;
    }

    /**
     * @return all encrypted files of the collection that have no encryption key
     */
    public static Set<File_Room> getUndecryptableFiles(@NonNull Collection<File_Room> files) {
        // Uses the same key rule as canDeleteFiles but collects every failing file instead of
        // stopping at the first one; the HashSet drops duplicates as File_Room equality defines
        // them.
        Set<File_Room> undecryptableFiles = new HashSet<>();
        for (File_Room fileRoom : files) {
            FileProperties targetProperties = new FileSource(fileRoom).getProperties();
            if (!targetProperties.isEncrypted()) {
                continue;
            }
            FileEncryptionData encryptionData = targetProperties.getEncryptionData();
            if (encryptionData != null && encryptionData.getKey() != null && !encryptionData.getKey().isEmpty()) {
                continue;
            }
            undecryptableFiles.add(fileRoom);
        }
        return undecryptableFiles;
    }

    /**
     * Takes a fresh measurement through getFreeSpace and compares it with the 25 MB limit.
     */
    public static boolean isLowSmallStorage() {
        return getFreeSpace() < MIN_FREE_SPACE_FOR_SMALL_FILE;
    }

    /**
     * Same check with the 200 MB limit, so a device with 100 MB free is low here but not in
     * isLowSmallStorage.
     */
    public static boolean isLowStorage() {
        return getFreeSpace() < MIN_FREE_SPACE_FOR_DOWNLOAD;
    }

    /**
     * Creates the parent folders first, then the empty file. An existing file is left as it is,
     * and the false result of createNewFile is only logged.
     */
    public static void createNewFileWithParents(File file) throws IOException {
        createParentDirsIfNeeded(file);

        boolean fileCreated = file.createNewFile();
        LogUtils.info(TAG, "File %s created: %s", (fileCreated ? "" : "not"), file.getAbsolutePath());
    }

    /**
     * Outcome of a local existence check: the kind of copy found and its file, which
     * checkExistence leaves null only for NONE.
     */
    public static class ExistsCheckResult {
        public final ExistingFileType type;
        @Nullable
        public final File file;

        /**
         * Any kind other than NONE counts, including deprecated and still encrypted copies.
         */
        public boolean exists() {
            return type != ExistingFileType.NONE;
        }

        public ExistsCheckResult(ExistingFileType type, @Nullable File file) {
            this.type = type;
            this.file = file;
        }
    }

    /**
     * Replaces forbidden characters in the name before joining it to the folder, so "a/b.txt"
     * becomes "a_b.txt" directly inside folder.
     */
    public static File resolveFileInFolder(@Nonnull File folder, @Nonnull String fileName) {
        return new File(folder, sanitizeFileName(fileName));
    }

    /**
     * Same as resolveFileInFolder, with the parent given as a path string.
     */
    public static File resolveFileInPath(@Nonnull String path, @Nonnull String fileName) {
        return new File(path, sanitizeFileName(fileName));
    }

    /**
     * Builds the on-device name from the sanitized name without its last extension, the file id
     * and the lower-cased extension, with a prefix chosen by file type. Example: id 42 and name
     * "Report.v2.PDF" of an ordinary type split into three parts; the last part and its dot are
     * cut, leaving "Report.v2", and if getExtension yields "PDF" the result is "42_Report.v2.pdf".
     */
    public static String buildLocalFileName(FileSource fileSource) {
        String filename = sanitizeFileName(fileSource.getProperties().getName());
        long fileId = fileSource.getFileId();
        String fileExtension = FileTypeUtils.getExtension(fileSource.getProperties().getName()).toLowerCase();
        // The split is on a literal dot: a name without a dot gives one part and stays whole,
        // while ".hidden" gives two parts and shrinks to an empty base, giving "42_" followed by
        // the dot and extension.
        String[] fileNameParts = filename.split("\\.");
        if (fileNameParts.length > 1) {
            filename = filename.substring(0, filename.length() - fileNameParts[fileNameParts.length - 1].length() - 1);
        }
        // USER files get the profile prefix and COMPANY files the company prefix; every other type
        // uses the bare id.
        switch (fileSource.getFileType()) {
            case USER:
                filename = PROFILE_FILE_PREFIX + fileId + "_" + filename + "." + fileExtension;
                break;
            case COMPANY:
                filename = COMPANY_FILE_PREFIX + fileId + "_" + filename + "." + fileExtension;
                break;
            default:
                filename = fileId + "_" + filename + "." + fileExtension;
                break;
        }
        LogUtils.debug(TAG, "getLocalFileName: %s", filename);
        return filename;
    }

    /**
     * A Room entry without a Zennolin id is named with id -1, e.g. "-1_notes.txt".
     */
    public static String buildLocalFileNameFromRoom(File_Room fileInfo) {
        return buildLocalFileNameFromParts(fileInfo.getZennolinID() == null ? -1 : fileInfo.getZennolinID(), fileInfo.getFileType(), fileInfo.getName(), fileInfo.getExt());
    }

    @Deprecated
    public static String buildLocalFileNameFromApiFile(de.weldetia.zennolin_api.model.cloud.File fileInfo) {
        // Same naming as buildLocalFileNameFromRoom, taking id, type, name and extension from the
        // API model.
        return buildLocalFileNameFromParts(fileInfo.getId(), fileInfo.getType(), fileInfo.getName(), fileInfo.getExt());
    }

    /**
     * @param fileId the fileId to be used
     * @param type the type of the file to be used
     * @param name the name of the file with file extension
     * @param ext the file extension to be used
     * @return A sanitized filename
     */
    public static String buildLocalFileNameFromParts(long fileId, Type type, String name, String ext) {
        // Unlike buildLocalFileName, the extension comes from ext rather than from name: name
        // "photo.jpeg" with ext "JPG" and id 5 splits into two parts, drops "jpeg", and gives
        // "5_photo.jpg".
        String filename = sanitizeFileName(name);
        String[] fileNameParts = filename.split("\\.");
        if (fileNameParts.length > 1) {
            filename = filename.substring(0, filename.length() - fileNameParts[fileNameParts.length - 1].length() - 1);
        }
        // Here PROFILE, not USER, selects the profile prefix, because the type is the API Type
        // enum.
        switch (type) {
            case PROFILE:
                filename = PROFILE_FILE_PREFIX + fileId + "_" + filename + "." + ext.toLowerCase();
                break;
            case COMPANY:
                filename = COMPANY_FILE_PREFIX + fileId + "_" + filename + "." + ext.toLowerCase();
                break;
            default:
                filename = fileId + "_" + filename + "." + ext.toLowerCase();
                break;
        }
        LogUtils.debug(TAG, "getLocalFileName: %s", filename);
        return filename;
    }

    /**
     * Reads the database through getLocalFile and then the file system, so it belongs on a worker
     * thread.
     */
    @WorkerThread
    public static ExistsCheckResult getExistsCheckResult(FileSource fileSource) {
        LocalFile localFile = getLocalFile(fileSource);

        return checkExistence(localFile, fileSource);
    }

    /**
     * Prefers the stored LocalFile record, whose name and version can differ from the current
     * source; without a record, one is built from the source itself.
     */
    public static LocalFile getLocalFile(@NonNull FileSource fileSource) {
        EncryptedRoomDatabase db = EncryptedRoomDatabase.Companion.getInstance();
        LocalFile localFile = db.localFileDao().getLocalFile(fileSource.getFileId(), fileSource.getFileType());
        if (localFile == null) {
            localFile = LocalFile.fromFileSource(fileSource);
        }
        return localFile;
    }

    /**
     * The order matters: a usable plain copy wins over an encrypted one, and only when neither
     * qualifies does the result become NONE with a null file. A version mismatch between the
     * stored record and the source turns LOCAL into LOCAL_DEPRECATED and ENCRYPTED into
     * ENCRYPTED_DEPRECATED, and the file is still returned.
     */
    @WorkerThread
    private static ExistsCheckResult checkExistence(LocalFile localFile, FileSource fileSource) {
        File localTargetFile = localFile.getFile();
        boolean deprecated = !localFile.getVersion().equals(fileSource.getVersion());

        if (isLocalFileValid(localTargetFile, fileSource)) {
            return new ExistsCheckResult(deprecated ? ExistingFileType.LOCAL_DEPRECATED : ExistingFileType.LOCAL, localTargetFile);
        }
        // Reached when the plain file is absent, still encrypted or being downloaded; the
        // encrypted-type check is made on the same local path.
        FileCryptoUtils.EncryptedFileType encType = FileCryptoUtils.getEncryptedFileType(localTargetFile);
        if (hasEncryptedFileToDecrypt(encType, fileSource)) {
            // there is no need to download -> start decryption of local encrypted file
            return new ExistsCheckResult(deprecated ? ExistingFileType.ENCRYPTED_DEPRECATED : ExistingFileType.ENCRYPTED, localTargetFile);
        }
        // refreshes the cached free space
        getFreeSpace();
        return new ExistsCheckResult(ExistingFileType.NONE, null);
    }

    /**
     * A file that exists but is still encrypted or is being downloaded right now does not count,
     * so a file in the middle of a download is not reported as LOCAL.
     */
    @WorkerThread
    private static boolean isLocalFileValid(File file, FileSource fileSource) {
        return file.exists() &&
                !FileCryptoUtils.isStillEncrypted(fileSource) && // file is not still encrypted
                !FileTransferManager.INSTANCE.isDownloading(fileSource); // and file is not downloading right now
    }

    @WorkerThread
    private static boolean hasEncryptedFileToDecrypt(FileCryptoUtils.EncryptedFileType encType, FileSource fileSource) {
        // An encrypted copy whose file is being downloaded right now is likewise ignored.
        return encType != FileCryptoUtils.EncryptedFileType.NONE && !FileTransferManager.INSTANCE.isDownloading(fileSource);
    }

    /**
     * Scales the size by 2.5 or 1.2 and requires both room for the result and at least 5*5 MB
     * (26,214,400 bytes) left over afterwards. Example: a 10 MB decrypted file needs 26,214,400
     * bytes, so free space must reach at least 52,428,800 bytes, i.e. 50 MB.
     */
    public static boolean hasEnoughSpace(long fileSizeInByte, boolean isDecryptedFileSize, boolean cached) {
        double requiredSize = fileSizeInByte * (isDecryptedFileSize ? DECRYPTED_SIZE_FACTOR : ENCRYPTED_SIZE_FACTOR);
        // With cached set, this reads App.getStartTimeMillis() without measuring the disk.
        // getFreeSpace() is what passes a fresh measurement to App.updateStartTimestamp.
        long freeSize = cached ? App.getStartTimeMillis() : getFreeSpace();
        LogUtils.debug(TAG, String.format("File size: %s, Available space: %s", BaseExtensionsKt.formatBytes((long) requiredSize), BaseExtensionsKt.formatBytes(freeSize)));
        return requiredSize < (double) freeSize && ((double) freeSize - requiredSize) >= 5 * 5 * 1024 * 1024;
    }

    /**
     * Measures the usable bytes on the volume of the app's internal files folder and stores them
     * in App before reading the value back.
     */
    public static long getFreeSpace(){
        File directory = new File(App.requireContext().getFilesDir().getAbsoluteFile().toString());
        long byteAvailable = directory.getUsableSpace();
        App.updateStartTimestamp(byteAvailable);
        return App.getStartTimeMillis();
    }

    /**
     * True only for the MEDIA_MOUNTED state; a read-only mount has its own state and counts as not
     * mounted.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Resolves the record's stored name in the downloads directory; nothing is created on disk.
     */
    public static File getLocalFileTarget(@NonNull LocalFile localFile) {
        return getFileInCacheDir(localFile.getFileName());
    }

    /** Whether [file] is on the device (decrypted or still encrypted); never a folder. */
    @WorkerThread
    public static boolean existsLocally(@NonNull File_Room file) {
        return !file.isFolder() && getExistsCheckResult(new FileSource(file)).exists();
    }

    @Deprecated
    public static boolean isFileDownloaded(FileSource fileSource) {
        // Same as existsLocally, but takes a FileSource and checks the folder flag on its
        // properties.
        if (fileSource.getProperties().isFolder()) return false;

        return getExistsCheckResult(fileSource).exists();
    }

    /**
     * Method that should always return the File, Even when not existing!
     *
     * @param fs FileSource of the file
     * @return The File in the local download dir
     */
    public static File getLocalFileOrCreate(FileSource fs) {
        // No file is created on disk: the name comes from the stored record or, when that is null
        // or empty, from buildLocalFileName, and is then resolved in the downloads directory.
        EncryptedRoomDatabase db = EncryptedRoomDatabase.Companion.getInstance();
        String name = db.localFileDao().getLocalFileNameSync(fs.getFileId(), fs.getFileType());
        if (name == null || name.isEmpty()) {
            name = buildLocalFileName(fs);
        }

        return getFileInCacheDir(name);
    }

    @NonNull
    public static File getFileInCacheDir(String fileName) {
        // Joins the name as given; the name helpers above have already sanitized it.
        File localCacheDir = Config.getDownloadsDirectory();
        return new File(localCacheDir, fileName);
    }

    /**
     * Preview copies share the downloads directory and are told apart by a leading "p", e.g.
     * "p42_report.pdf".
     */
    public static File getPreviewFile(File_Room fileInfo) {
        return getFileInCacheDir("p" + FileUtils.buildLocalFileNameFromRoom(fileInfo));
    }

    @Deprecated
    public static File getPreviewFileFromApiFile(de.weldetia.zennolin_api.model.cloud.File fileInfo) {
        return getFileInCacheDir("p" + FileUtils.buildLocalFileNameFromApiFile(fileInfo));
    }

    /**
     * Writes with the platform default charset and overwrites the file; unlike
     * writeStringToFileCreatingDirs it creates no parent folders. The finally block closes the
     * writer even when write throws.
     */
    public static void writeTextFile(File file, String text) throws IOException {
        BufferedWriter output = null;
        try {
            output = new BufferedWriter(new FileWriter(file));
            output.write(text);
        } finally {
            if (output != null) output.close();
        }
    }

    /**
     * Does not create missing parent folders!
     */
    public static byte[] readFileBytes(File file) throws IOException {
        // An absent file is logged and yields null instead of an exception, so callers must check
        // the result for null.
        if (!file.exists()) {
            LogUtils.warn(TAG, "File not exist: %s", file.getAbsolutePath());
            return null;
        }

        return org.apache.commons.io.FileUtils.readFileToByteArray(file);
    }

    /**
     * The .nomedia marker is created only when the parent folder had to be made, telling Android
     * media scanners to skip the folder; failures are logged and never thrown.
     */
    private static void createParentDirsIfNeeded(File targetFile) {
        File dir = targetFile.getParentFile();
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                LogUtils.warn(TAG, "Error to make Dirs.");
            } else {
                // create nomedia file if dirs needed
                boolean result;
                File nomedia = new File(dir, ".nomedia");
                try {
                    result = nomedia.createNewFile();
                    if (!result) {
                        LogUtils.warn(TAG, "NoMedia File not created");
                    }
                } catch (IOException e) {
                    LogUtils.error(TAG + " - createDirsIfNeed", Log.getStackTraceString(e));
                }
            }
        }
    }

    /**
     * Sanitizes a File name
     *
     * @param fileName filename to be sanitized
     * @return sanitized Filename
     */
    public static String sanitizeFileName(@Nonnull String fileName) {
        // Removes Characters from the operating systems blacklists
        return fileName.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    @AnyThread
    public static void checkFileExistsAsync(FileSource fileSource, DoesFileExistCallback callback) {
        // The callback then runs on the pool thread, not the UI thread, so callers must switch
        // threads before touching views.
        ThreadPoolManager.getExecutor().execute(() -> checkFileExistsOnThread(fileSource, callback));
    }

    @WorkerThread
    private static void checkFileExistsNow(FileSource fileSource, DoesFileExistCallback callback) {
        ExistsCheckResult existsCheckResult = getExistsCheckResult(fileSource);
        callback.onResult(existsCheckResult.type, existsCheckResult.file);
    }

    private static void checkFileExistsOnThread(FileSource fileSource, DoesFileExistCallback callback) {
        FileUtils.checkFileExistsNow(fileSource, callback);
    }

    /**
     * Receives the kind of local copy and its file, which is null when the kind is NONE.
     */
    public interface DoesFileExistCallback {
        void onResult(ExistingFileType type, @Nullable File file);
    }

    /**
     * LOCAL_DEPRECATED and ENCRYPTED_DEPRECATED mark a copy whose stored version no longer matches
     * the source; openOrDownloadFile downloads again for them and can still hand out the old copy.
     */
    public enum ExistingFileType {
        LOCAL,
        LOCAL_DEPRECATED, /* Local, but it's deprecated */
        ENCRYPTED,
        ENCRYPTED_DEPRECATED, /* Encrypted, but it's deprecated */
        NONE
    }

    @AnyThread
    public static void downloadFileAsync(final Context context, final FileSource fileSource, final DownloadProperties downloadProperties) {
        // Runs the whole open-or-download flow on the shared pool, since openOrDownloadFile reads
        // the database.
        ThreadPoolManager.getExecutor().execute(() -> downloadFileInBackground(context, fileSource, downloadProperties));
    }

    private static void downloadFileInBackground(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        openOrDownloadFile(context, fileSource, downloadProperties);
    }

    /*
     * FETCH Methods
     * */

    @AnyThread
    public static void downloadFileWithExecutor(final Context context, final FileSource fileSource, final DownloadProperties downloadProperties, @NonNull Executor executor) {
        // Same as downloadFileAsync, but on the caller's executor.
        executor.execute(() -> downloadFileOnExecutor(context, fileSource, downloadProperties));
    }

    private static void downloadFileOnExecutor(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        openOrDownloadFile(context, fileSource, downloadProperties);
    }

    @AnyThread
    public static void fetchFileInBackground(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress) {
        // Neither asks about metered connections nor forces the download.
        ThreadPoolManager.getExecutor().execute(() -> fetchFileOnThread(context, fileSource, listener, showProgress));
    }

    @AnyThread
    public static void fetchFileWithMeteredAsync(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean askMetered) {
        // Like fetchFileInBackground, but lets the caller ask about metered connections.
        ThreadPoolManager.getExecutor().execute(() -> fetchFileWithoutForce(context, fileSource, listener, showProgress, askMetered));
    }

    @AnyThread
    public static void fetchFileForceAsync(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean askMetered, boolean forceShouldDownload) {
        // Also passes forceShouldDownload, which lets the download go ahead even when
        // FileTypeUtils would not allow it.
        ThreadPoolManager.getExecutor().execute(() -> fetchFileWithForce(context, fileSource, listener, showProgress, askMetered, forceShouldDownload));
    }

    private static void fetchFileOnThread(Context context, FileSource fileSource, GetFileBaseListener listener, boolean showProgress) {
        fetchFileSimple(context, fileSource, listener, showProgress);
    }

    @WorkerThread
    public static void fetchFileSimple(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress) {
        fetchFileWithoutForce(context, fileSource, listener, showProgress, false);
    }

    @WorkerThread
    public static void fetchFileWithoutForce(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean askMetered) {
        fetchFileWithPropertiesInternal(context, fileSource, listener, showProgress, askMetered, false);
    }

    @WorkerThread
    public static void fetchFileWithProperties(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean allowMetered, byte forceFlagsByte) {
        // Packs the listener and flags into DownloadProperties: the allowMetered value goes to
        // setAskMetered, and forceFlagsByte goes through BaseExtensionsKt.toNullableBoolean for
        // the force-download setting.
        openOrDownloadFile(context, fileSource, newDownloadPropertiesBuilder(listener).setShowProgress(showProgress).setAskMetered(allowMetered).setForceShouldDownloadResult(BaseExtensionsKt.toNullableBoolean(forceFlagsByte, null)).build());
    }

    private static void fetchFileWithForce(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean askMetered, boolean forceShouldDownload) {
        fetchFileWithPropertiesInternal(context, fileSource, listener, showProgress, askMetered, forceShouldDownload);
    }

    @WorkerThread
    public static void fetchFileWithPropertiesInternal(final Context context, final FileSource fileSource, final GetFileBaseListener listener, boolean showProgress, boolean askMetered, boolean forceShouldDownload) {
        // Encodes the force flag as 1 or 0 for fetchFileWithProperties.
        byte forceFlagByte = forceShouldDownload ? (byte) 0b1 : (byte) 0b0;
        fetchFileWithProperties(context, fileSource, listener, showProgress, askMetered, forceFlagByte);
    }

    @UiThread
    private static void checkAndConfirmDownload(@NonNull Context context, boolean decryptedTarget, boolean askMetered, @CanBeUnset int dialogTextId, @NonNull final FileSource fileSource, @NonNull DownloadDecisionListener decisionListener) {
        long fileSize = fileSource.getProperties().getSize();
        boolean isNetworkConnected = Connectivity.isConnected(context);

        // cancel when there is not enough space or no connection without the metered check
        if ((fileSize == UnsetExtensionsKt.unsetLong() || hasEnoughSpace(fileSize, decryptedTarget, true)) &&
                (isNetworkConnected || askMetered)) {
            // only continue checking metered connection when we want to
            // else we just skip safely to onContinue

            if (!askMetered || !Connectivity.isMetered(context)) {
                // An already running transfer of this file ends the call with no callback at all.
                if (FileTransferManager.INSTANCE.isDownloading(fileSource)) return;
                decisionListener.onAccepted();
                return;
            }

            // Reached only when askMetered is set and the connection is metered; a lost connection
            // here gets the no-internet dialog instead of the download prompt.
            if (!Connectivity.isConnected(context)) {
                showNoInternetDialog(context, decisionListener, fileSource.getProperties().getName(), true);
                return;
            }

            // The flag lets only the first of button click, cancel and dismiss reach the listener;
            // a button click also dismisses the dialog, and a cancel is followed by a dismiss,
            // which would otherwise report twice. A dialogTextId of -1 falls back to the generic
            // download text.
            final boolean[] decided = new boolean[1];
            DialogExtensionsKt.createDialogBuilder(context).setTitle(R.string.title_download)
                    .setMessage(dialogTextId == -1 ? R.string.intro_download : dialogTextId)
                    .setPositiveButton(R.string.yes, (d, i) -> { decided[0] = true; decisionListener.onAccepted(); }).setNegativeButton(R.string.no, (d, i) -> { decided[0] = true; decisionListener.onDeclined(); })
                    .setOnCancelListener(dialogInterface -> { if (!decided[0]) { decided[0] = true; decisionListener.onCancel(); } })
                    .setOnDismissListener(dialogInterface -> { if (!decided[0]) { decided[0] = true; decisionListener.onCancel(); } })
                    .show();
            return;
        }
        // Too little space for the file, or no connection while askMetered is off, ends in
        // onCancel.
        decisionListener.onCancel();
    }

    @UiThread
    private static void showNoInternetDialog(final Context context, final DownloadDecisionListener listener, String fileName, boolean allowWifiSettings) {
        final boolean[] decided = new boolean[1];
        DialogExtensionsKt.createDialogBuilder(context).setTitle(R.string.no_internet_connection_title)
                .setMessage(R.string.no_internet_connection_message_file_access)
                .setPositiveButton(R.string.settings, (dialog, i) -> {
                    decided[0] = true;
                    listener.onAccepted();
                    if (allowWifiSettings) {
                        context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
                    }
                })
                .setNegativeButton(R.string.close, (dialog, i) -> {
                    decided[0] = true;
                    dialog.cancel();
                    listener.onDeclined();
                })
                .setOnCancelListener(dialogInterface -> { if (!decided[0]) { decided[0] = true; listener.onCancel(); } })
                .setOnDismissListener(dialogInterface -> { if (!decided[0]) { decided[0] = true; listener.onCancel(); } })
                .create()
                .show();
    }

    @WorkerThread
    /**
     * Opens the file of [fileSource] (downloaded first where needed) for the listener of
     * [downloadProperties]; without a source its listener gets the error.
     */
    public static void getFileInputStream(Context context, @Nullable FileSource fileSource, DownloadProperties downloadProperties) {
        // A null source gives onError(null), which GetFileBaseListener treats as finished without
        // a file, and a null listener is skipped.
        if (fileSource == null) {
            if (downloadProperties.getListener() != null) downloadProperties.getListener().onError(null);
            return;
        }
        openOrDownloadFile(context, fileSource, downloadProperties);
    }

    public static void openOrDownloadFile(final Context context, final FileSource fsOrigin, final DownloadProperties downloadProperties) {
        // No file (a user's picture, see ImageFileUtils.getFileSource), a "DUMMY" URL (any case)
        // or an empty URL never downloads. The listener gets INVALID_ARGUMENTS through deliverFile.
        if (fsOrigin == null || fsOrigin.getUrl().equalsIgnoreCase("DUMMY") || fsOrigin.getUrl().isEmpty()) {
            deliverFile(downloadProperties.getListener(), null);
            return;
        }

        FileSource fileSource = fsOrigin;
        // API sources are switched to their Room form so that the existence check and the download
        // use the stored record; if the conversion fails, the listener gets no callback.
        if (fileSource.isApiFile()) {
            fileSource = fileSource.toRoomFileSource();
            if (fileSource == null) {
                StashlogExtensionsKt.logWarning(FileUtils.class.getSimpleName(), "Couldn't convert FileSource of API File to File_room");
                return;
            }
        }
        final FileSource finalFileSource = fileSource;

        ExistsCheckResult existsCheckResult = getExistsCheckResult(finalFileSource);
        File targetFile = existsCheckResult.file;

        // Deprecated copies start a new download first. With isReturnDeprecatedFiles set, the old
        // copy is also delivered right away by falling into the next case; otherwise the listener
        // waits for the new download.
        switch (existsCheckResult.type) {
            case LOCAL_DEPRECATED:
                downloadMissingFile(context, finalFileSource, downloadProperties);
                if (!downloadProperties.isReturnDeprecatedFiles()) {
                    return;
                }
                // fall through
            case LOCAL:
                deliverFile(downloadProperties.getListener(), targetFile);
                return;
            case ENCRYPTED_DEPRECATED:
                downloadMissingFile(context, finalFileSource, downloadProperties);
                if (!downloadProperties.isReturnDeprecatedFiles()) {
                    return;
                }
                // fall through
            case ENCRYPTED:
                // Input-stream listeners read the encrypted file through a decrypting stream and
                // no decrypted copy is written; every other listener waits for the decryption
                // manager to write the plain file.
                GetFileBaseListener listenerRef = downloadProperties.getListener();
                if (listenerRef instanceof GetFileInputStreamListener) {
                    deliverDecryptedStream(listenerRef, targetFile);
                    return;
                }

                final File finalTargetFile = targetFile;
                final long startTime = System.currentTimeMillis();
                // On success the plain file at the local target path is delivered. On failure both
                // the plain target and the encrypted copy are deleted, and the listener gets
                // onFinished, which by default is onError(null).
                App.findDecryptionManager().decrypt(targetFile, finalFileSource, new DecryptionTask.DecryptionFinishedListener() {
                    @Override
                    public void onDecrypted() {
                        final long endTime = System.currentTimeMillis();
                        LogUtils.info(TAG, "Decryption time = %s", DateUtils.formatDuration(startTime, endTime));

                        GetFileBaseListener listener = downloadProperties.getListener();
                        notifyFileReady(listener, finalTargetFile);
                    }

                    @Override
                    public void onDecryptionFailed() {
                        boolean fileDeleted = deleteLocalFile(finalTargetFile);

                        boolean decryptedFileDeleted = false;
                        try {
                            decryptedFileDeleted = FileCryptoUtils.getInstance().deleteEncryptedFile(finalFileSource);
                        } catch (GeneralSecurityException | IOException e) {
                            LogUtils.errorWithThrowable(TAG, "failed to delete undecrypteableFile", e);
                        }
                        reportDecryptionFailure(fileDeleted, decryptedFileDeleted);
                        downloadProperties.getListener().onFinished();
                    }
                });
                return;
            case NONE:
                // When only a preview is wanted and a preview URL exists, deliverFile hands the
                // listener the INVALID_ARGUMENTS error instead of a download starting here.
                if (downloadProperties.getLoadPreview() && finalFileSource.getPreviewUrl() != null && !finalFileSource.getPreviewUrl().isEmpty()) {
                    deliverFile(downloadProperties.getListener(), null);
                    return;
                }

                LogUtils.debug(TAG, "file does not exist, must be downloaded - id %d", finalFileSource.getFileId());
                FileTypeUtils.FileTypes type = FileTypeUtils.getFileTypeByName(finalFileSource.getProperties().getName());
                // Operator precedence makes this (not forbidden and type allowed) or forced, so
                // forceShouldDownloadResult overrides both the type rule and
                // forceShouldNotDownloadResult. A refusal here reports ActionCancelledException.
                if (!downloadProperties.isForceShouldNotDownloadResult() && FileTypeUtils.isDownloadAllowed(type, context) || downloadProperties.isForceShouldDownloadResult()) {
                    runDownloadOnUi(context, finalFileSource, downloadProperties);
                } else {
                    downloadProperties.getListener().onError(new ActionCancelledException());
                }
        }
    }

    /**
     * Applies the same download rule as the NONE case of openOrDownloadFile, but a refusal reports
     * UNKNOWN_ERROR rather than ActionCancelledException.
     */
    public static void downloadMissingFile(Context context, FileSource fileSource, DownloadProperties downloadProperties) {
        LogUtils.debug(TAG, "file does not exist, must be downloaded - id %d", fileSource.getFileId());
        FileTypeUtils.FileTypes type = FileTypeUtils.getFileTypeByName(fileSource.getProperties().getName());
        if (!downloadProperties.isForceShouldNotDownloadResult() && FileTypeUtils.isDownloadAllowed(type, context) || downloadProperties.isForceShouldDownloadResult()) {
            runDownloadOnUi(context, fileSource, downloadProperties);
        } else {
            downloadProperties.getListener().onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
        }
    }

    private static void runDownloadOnUi(final Context context, final FileSource finalFileSource, DownloadProperties downloadProperties) {
        // Posted to the main thread because the confirmation may show a dialog.
        GUIUtils.runOnMainThread(() -> startDownloadAfterConfirm(downloadProperties, finalFileSource, context));
    }

    private static void startDownloadAfterConfirm(DownloadProperties downloadProperties, FileSource fileSource, Context context) {
        // The listener's message resource, or -1 without a listener, chooses the prompt text;
        // decryptedTarget is passed as true, so the 2.5 factor applies to the space check.
        GetFileBaseListener listener = downloadProperties.getListener();
        int textId = -1;
        if (listener != null) {
            textId = listener.getMessageRes();
        }
        // A running transfer of this file ends the request with no callback, so a repeated request
        // does not start a second download.
        if (FileTransferManager.INSTANCE.isDownloading(fileSource)) return;
        checkAndConfirmDownload(context, true, downloadProperties.isAskMetered(), textId, fileSource, new DownloadStartCallback(fileSource, downloadProperties));
    }

    /**
     * Convinient method to create a new download-process from a download decision callback.
     *
     * @param fs                 file source of the file that should be downloaded
     * @param downloadProperties the DownloadProperties
     */
    static void startDownload(FileSource fs, DownloadProperties downloadProperties) {
        downloadFile(fs, downloadProperties);
    }

    /**
     * Runs on a pool thread after the user accepted. The target path comes from the stored record
     * or a built name; GetFileListener listeners get the downloaded file itself, and every other
     * listener gets a stream over the encrypted copy through deliverDecryptedStream. The
     * isFileListener flag is also passed to FileTransferManager.
     */
    private static void downloadFile(@Nonnull final FileSource fs, @Nonnull final DownloadProperties downloadProperties) {
        LogUtils.info(TAG, "download started for file id %d", fs.getFileId());
        // An empty URL is reported as INVALID_DOWNLOAD_URL; startDownload is package-visible and
        // reachable from DownloadStartCallback, so the URL is checked again here.
        if (fs.getUrl().isEmpty()) {
            downloadProperties.getListener().onError(new ZennolinAppErrorException(AppErrors.INVALID_DOWNLOAD_URL));
            return;
        }

        final File targetFile = getLocalFileOrCreate(fs);

        LogUtils.info(TAG, "download filename: %s\n targetfile path: %s", fs.getProperties().getName(), targetFile.getAbsolutePath());
        final boolean isFileListener = downloadProperties.getListener() instanceof GetFileListener;
        // Rechecked because time has passed since the earlier checks while the dialog was open; a
        // running transfer ends the call without a callback.
        if (FileTransferManager.INSTANCE.isDownloading(fs)) return;
        FileTransferManager.INSTANCE.downloadFile(fs, downloadProperties.getShowProgress(), true, isFileListener, new DownloadListener() {
            @Override
            public void onDownloadFinished(final File returnFile) {
                if (isFileListener) {
                    notifyFileReady(downloadProperties.getListener(), returnFile);
                } else {
                    notifyDecryptedFileReady(downloadProperties.getListener(), returnFile);
                }
            }

            @Override
            public void onDownloadFailed(final Throwable throwable) {
                GetFileBaseListener listener = downloadProperties.getListener();
                // A failed preview with loadFullOnFail retries once for the full file: clearing
                // loadPreview on the shared properties makes a second failure go to the listener.
                // A null listener hears nothing.
                if (downloadProperties.getLoadPreview() && downloadProperties.getLoadFullOnFail()) {
                    downloadProperties.setLoadPreview(false);
                    startDownload(fs, downloadProperties);
                } else if (listener != null) {
                    listener.onError(throwable);
                }
            }
        });
    }

    /**
     * Returns false for a nonexistent file. From Android O on, Files.delete is used because it
     * throws with a reason, which is logged; older versions only get the boolean from File.delete.
     * A non-empty directory cannot be removed by either.
     */
    public static boolean deleteLocalFile(@NonNull final File file) {
        if (!file.exists()) return false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                java.nio.file.Files.delete(file.toPath());
                return true;
            } catch (IOException e) {
                LogUtils.warnWithThrowable(TAG, "Exception while deleting file %s: ", e, file.getName());
                return false;
            }
        } else {
            return file.delete();
        }
    }

    /**
     * Depth-first: children are removed before their folder, and the first failure stops the walk
     * and returns false, leaving the rest in place. A null dir gives false.
     */
    public static boolean deleteDirectory(@Nullable File dir, boolean all) {
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            for (String child : dir.list()) {
                if (!deleteDirectory(new File(dir, child), all)) {
                    return false;
                }
            }
        }
        return deleteLocalFile(dir);
    }

    @WorkerThread
    public static void deleteLocalFilesOfType(FileType fileType) {
        // Deletes both the plain and the encrypted copy of every record of the type, then drops
        // all records of the type and writes back those whose deletion failed, so leftover files
        // stay known to the database. A record whose two deletions both fail is added to the list
        // twice.
        EncryptedRoomDatabase db = EncryptedRoomDatabase.Companion.getInstance();
        List<LocalFile> localFiles = db.localFileDao().getLocalFilesByType(fileType);
        if (localFiles == null) {
            return;
        }
        List<LocalFile> failedDeletions = new ArrayList<>();
        for (LocalFile localFile : localFiles) {
            boolean success;
            File decryptedFile = getFileInCacheDir(localFile.getFileName());
            if (decryptedFile.exists()) {
                success = deleteLocalFile(decryptedFile);
                if (!success) {
                    failedDeletions.add(localFile);
                }
                LogUtils.debug(TAG, "local decrypted file %s deleted [ %b ]", decryptedFile.getName(), success);
            }
            File encryptedFile = FileCryptoUtils.getEncryptedFileByName(localFile.getFileName());
            if (encryptedFile.exists()) {
                success = deleteLocalFile(encryptedFile);
                if (!success) {
                    failedDeletions.add(localFile);
                }
                LogUtils.debug(TAG, "local encrypted file %s deleted [ %b ]", encryptedFile.getName(), success);
            }
        }
        // The order matters: deleteByType runs first and the failures are reinserted afterwards,
        // or they would be removed as well.
        db.localFileDao().deleteByType(fileType);
        db.localFileDao().insertListReplaceNow(failedDeletions);
        LogUtils.debug(TAG, "deleted LocalFiles of type %s, failed %d", fileType.name(), failedDeletions.size());
    }

    /**
     * Failures among the children are ignored, but a folder with a leftover child cannot be
     * removed, so the result is then false. Any exception is logged and also gives false.
     */
    public static boolean deleteFileOrDirectory(File fileOrDirectory) {
        boolean deleted = false;
        try {
            if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteFileOrDirectory(child);
                }
            }
            deleted = deleteLocalFile(fileOrDirectory);
            LogUtils.debug(TAG, "Delete [ %b ] for %s", deleted, fileOrDirectory.getAbsolutePath());
        } catch (Exception e) {
            LogUtils.error(TAG, Log.getStackTraceString(e));
        }
        return deleted;
    }

    /**
     * The upload temp folder is emptied on every call; downloads and multimedia temp only when
     * asked. The folders themselves are kept, since includeDirectories is false.
     */
    public static void deleteTempDirectories(boolean deleteDownloads, boolean multimediaTemp) {
        if (deleteDownloads) {
            deleteFilesRecursively(Config.getDownloadsDirectory(), false);
        }
        if (multimediaTemp) {
            deleteFilesRecursively(Config.tempDirectory, false);
        }
        deleteFilesRecursively(Config.uploadTempDirectory, false);
    }

    /** Deletes all that [dir] holds, keeping [dir] itself (the app's files at a change of user). */
    public static void deleteDirectoryContents(@NonNull File dir) {
        // listFiles yields null when dir is not a readable folder, and then nothing happens.
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File child : children) {
            deleteFilesRecursively(child, true);
        }
    }

    public static void deleteFilesRecursively(File file, boolean includeDirectories) {
        // Directories are emptied first so deleteLocalFile can remove them afterwards. Directories,
        // the given root included, are removed only when includeDirectories is set.
        if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                deleteFilesRecursively(child, includeDirectories);
            }
            if (!includeDirectories) {
                return;
            }
        }
        boolean success = deleteLocalFile(file);
        // The size is read after the deletion, so a removed file logs 0.
        LogUtils.debug(TAG, "File size: %d", file.length() / 1024);
        LogUtils.info(TAG, "File %s deleted: %s", (success ? "" : "not"), file.getAbsolutePath());
    }

    @WorkerThread
    public static void deleteFileAndEncrypted(FileSource file, boolean encrypted) {
        // The plain copy is located the way downloads name it, so a stored custom name is honored;
        // the encrypted copy is removed only when encrypted is set, and crypto errors are logged,
        // not thrown.
        boolean success;

        File localTargetFile = getLocalFileOrCreate(file);
        LogUtils.debug(TAG, "File size: %d", localTargetFile.length() / 1024);

        success = deleteLocalFile(localTargetFile);
        LogUtils.info(TAG, "File %s deleted: %s", (success ? "" : "not"), localTargetFile.getAbsolutePath());

        if (encrypted) {
            boolean encSuccess = false;
            try {
                encSuccess = FileCryptoUtils.getInstance().deleteEncryptedFile(file);
            } catch (GeneralSecurityException | IOException e) {
                LogUtils.errorWithThrowable(TAG, "failed to delete with exception", e);
            }
            LogUtils.info(TAG, "encrypted File %s deleted: %s", (encSuccess ? "" : "not"), localTargetFile);
        }
    }

    @WorkerThread
    public static void deleteFile(FileSource file) {
        // Always removes the encrypted copy as well.
        deleteFileAndEncrypted(file, true);
    }

    @WorkerThread
    public static void deleteApiFiles(@Nullable ArrayList<de.weldetia.zennolin_api.model.cloud.File> tempFiles) {
        // A null list does nothing, and folders are skipped.
        if (tempFiles != null) {
            for (final de.weldetia.zennolin_api.model.cloud.File file : tempFiles) {
                if (!file.isFolder()) {
                    deleteFile(new FileSource(file));
                }
            }
        }
    }

    public static void scheduleTempCleanup(Executor executor) {
        // Clears downloads and multimedia temp, plus the upload temp, on the given executor.
        FileUtils.scheduleTempCleanupWith(executor, true, true);
    }

    public static void scheduleTempCleanupWith(Executor executor, boolean decrypted, boolean normalTMP) {
        executor.execute(() -> FileUtils.deleteTempDirectoriesOnThread(decrypted, normalTMP));
    }

    private static void reportDecryptionFailure(boolean fileDeleted, boolean decryptedFileDeleted) {
        LogUtils.info(TAG, "Decryption failed -> file deleted: %b\n\tdecrypted-file deleted: %b", fileDeleted, decryptedFileDeleted);
    }

    private static void deleteTempDirectoriesOnThread(boolean deleteDownloads, boolean multimediaTemp) {
        FileUtils.deleteTempDirectories(deleteDownloads, multimediaTemp);
    }

    private static void notifyFileReady(@Nullable GetFileBaseListener listener, @Nullable File targetFile) {
        FileUtils.deliverFile(listener, targetFile);
    }

    /**
     * Hands over a plain file by listener type: GetFileListener gets the File, and the stream
     * listeners get a new stream over it that this method never closes, so the listener owns it.
     * Opening the output stream empties the file. A null file gives INVALID_ARGUMENTS, an open
     * failure UNKNOWN_ERROR, and a listener of any other type gets no callback.
     */
    private static void deliverFile(@Nullable GetFileBaseListener listener, @Nullable File targetFile) {
        if (listener == null) {
            return;
        }
        if (targetFile == null) {
            listener.onError(new ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS));
            return;
        }

        if (listener instanceof GetFileListener) {
            ((GetFileListener) listener).onFileReady(targetFile);
            return;
        } else if (listener instanceof GetFileInputStreamListener) {
            try {
                FileInputStream stream = new FileInputStream(targetFile);
                ((GetFileInputStreamListener) listener).onInputStreamReady(stream);
                return;
            } catch (FileNotFoundException e) {
                LogUtils.errorWithThrowable(TAG, "failed to create InputStream: ", e);
                listener.onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
                return;
            }
        } else if (listener instanceof GetFileOutputStreamListener) {
            try {
                FileOutputStream stream = new FileOutputStream(targetFile);
                ((GetFileOutputStreamListener) listener).onOutputStreamReady(stream);
                return;
            } catch (FileNotFoundException e) {
                LogUtils.errorWithThrowable(TAG, "failed to create InputStream: ", e);
                listener.onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
                return;
            }
        }
    }

    private static void notifyDecryptedFileReady(@Nullable GetFileBaseListener listener, File targetFile) {
        FileUtils.deliverDecryptedStream(listener, targetFile);
    }

    /**
     * Works on the encrypted counterpart of the given path: input listeners get a decrypting
     * stream and output listeners an encrypting one, where null from the latter means
     * UNKNOWN_ERROR. Any other listener type, GetFileListener included, ends with
     * INVALID_ARGUMENTS.
     */
    private static void deliverDecryptedStream(@Nullable GetFileBaseListener listener, File targetFile) {
        if (listener == null) {
            return;
        }

        if (targetFile == null) {
            listener.onError(new ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS));
            return;
        }

        // From here on the path names the encrypted file, not the plain target.
        targetFile = FileCryptoUtils.getEncryptedFile(targetFile);

        if (listener instanceof GetFileInputStreamListener) {
            try {
                FileInputStream stream = FileCryptoUtils.getInstance().openDecryptedInputStream(targetFile);
                ((GetFileInputStreamListener) listener).onInputStreamReady(stream);
                return;
            } catch (GeneralSecurityException | IOException e) {
                LogUtils.errorWithThrowable(TAG, "failed to create InputStream: ", e);
                listener.onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
                return;
            }
        } else if (listener instanceof GetFileOutputStreamListener) {
            try {
                FileOutputStream stream = FileCryptoUtils.getInstance().openEncryptedOutputStream(targetFile);
                if (stream != null) {
                    ((GetFileOutputStreamListener) listener).onOutputStreamReady(stream);
                    return;
                } else {
                    listener.onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
                    return;
                }
            } catch (GeneralSecurityException | IOException e) {
                LogUtils.errorWithThrowable(TAG, "failed to create InputStream: ", e);
                listener.onError(new ZennolinAppErrorException(AppErrors.UNKNOWN_ERROR));
                return;
            }
        }
        listener.onError(new ZennolinAppErrorException(AppErrors.INVALID_ARGUMENTS));
    }

    /**
     * Package-private access to the log tag.
     */
    static String getTag() {
        return FileUtils.TAG;
    }

    public static void openFileAsync(final Activity activity, final FileSource fileSource, final boolean showProgress, @Nullable final OpenFileStateListener listener) {
        // openFile reads the database for its existence check, hence the pool thread.
        ThreadPoolManager.getExecutor().execute(() -> openFileWithListener(activity, fileSource, showProgress, listener));
    }

    private static void openFileWithListener(Activity activity, FileSource fileSource, boolean showProgress, OpenFileStateListener listener) {
        FileUtils.openFile(activity, fileSource, showProgress, listener);
    }

    /**
     * Files the app can show itself open in an app component, after a download prompt when there
     * is no local copy. Other files require file export to be allowed and then go through
     * openOrDownloadFile with a forced download and the metered prompt, ending in
     * ComponentUtils.openDownloadedFile. A failed API conversion returns without a listener call.
     */
    public static void openFile(final Activity activity, @NonNull final FileSource fileSource, final boolean showProgress, @Nullable final OpenFileStateListener listener) {
        FileSource originalAPIFile = fileSource;
        if (originalAPIFile.isApiFile()) {
            originalAPIFile = originalAPIFile.toRoomFileSource();
            if (originalAPIFile == null) {
                StashlogExtensionsKt.logWarning(FileUtils.class.getSimpleName(), "Couldn't convert FileSource of API File to File_room");
                return;
            }
        }
        final FileSource finalFileSource = originalAPIFile;
        String fileExtension = FileTypeUtils.getExtension(finalFileSource.getProperties().getName());
        FileTypeUtils.FileTypes fileType = FileTypeUtils.getFileType(fileExtension);
        Runnable onCancel = () -> FileUtils.notifyOpenCancelled(listener);
        if (ComponentUtils.canOpenInApp(fileType, fileExtension)) {
            Runnable onReady = () -> FileUtils.openFileAfterDialog(activity, finalFileSource, fileType, listener);
            // Any local copy, even a deprecated or still encrypted one, opens at once without a
            // prompt.
            if (FileUtils.getExistsCheckResult(finalFileSource).exists()) {
                onReady.run();
            } else {
                // The prompt passes decryptedTarget false, so the space check applies the 1.2
                // factor, and it always asks about metered connections.
                GUIUtils.runOnUiThread(activity, () -> FileUtils.checkDownloadThenOpen(listener, activity, finalFileSource, onReady, onCancel));
            }
        } else {
            if (!Settings.getInstance().isFileExportAllowed()) {
                GUIUtils.runOnUiThread(activity, () -> showExportNotAllowedDialog(activity, onCancel));
                return;
            }

            LogUtils.debug(TAG, "doOpenFileAfterCheckDownload called for file %s", finalFileSource.getProperties().getName());
            FileUtils.openOrDownloadFile(activity, finalFileSource, FileUtils.newDownloadPropertiesBuilder(new GetFileListener() {
                @Override
                public void onFileReady(@Nullable File file) {
                    // A null file ends as onFinished on the caller's listener instead of opening
                    // anything.
                    if (file != null) {
                        if (listener != null) {
                            listener.onOpened();
                        }
                        ComponentUtils.openDownloadedFile(activity, finalFileSource, file);
                    } else {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                }

                @Override
                public int getMessageRes() {
                    if (listener != null) return listener.getMessageRes();
                    return -1;
                }

                @Override
                public void onError(@Nullable Throwable t) {
                    // A null error, which onFinished sends by default, is ignored, so the caller's
                    // listener hears nothing then. Crypto errors offer to delete the unreadable
                    // file, and cancellations show a toast on the UI thread.
                    if (t == null) return;
                    if (t instanceof Exception) {
                        StashlogExtensionsKt.logException(FileUtils.class.getSimpleName(), "", (Exception) t);
                    }
                    if (listener != null) {
                        listener.onError(t);
                    }
                    if (t instanceof ZennolinAppErrorException && ((ZennolinAppErrorException) t).getError() == AppErrors.CRYPTO_ERROR) {
                        FileUtils.showDeleteFileDialog(activity, finalFileSource);
                    } else if (t instanceof ActionCancelledException) {
                        GUIUtils.runOnUiThread(activity, () -> showErrorToast(activity, t));
                    }
                }

                private static void showErrorToast(Activity activity, Throwable t) {
                    ToastExtensionsKt.showToast(activity, TranslateAppErrorUtilsKt.translateAppError(t, activity));
                }
            }).setShowProgress(showProgress).setForceShouldDownloadResultFlag(true).setAskMetered(true).build());
        }
    }

    private static void checkDownloadThenOpen(OpenFileStateListener listener, Activity activity, FileSource finalFileSource, Runnable onReady, Runnable onCancel) {
        int messageRes = -1;
        if (listener != null) {
            messageRes = listener.getMessageRes();
        }
        FileUtils.checkAndConfirmDownload(activity, false, true, messageRes, finalFileSource, new OpenFileDecisionCallback(onReady, onCancel));
    }

    /**
     * Reports a cancelled or refused open as onFinished, which by default is onError(null).
     */
    private static void notifyOpenCancelled(OpenFileStateListener listener) {
        if (listener != null) {
            listener.onFinished();
        }
    }

    /**
     * onOpened is reported as soon as the open is posted to the UI thread, before the component
     * has opened.
     */
    private static void openFileAfterDialog(Activity activity, FileSource finalFileSource, FileTypeUtils.FileTypes fileType, @Nullable OpenFileStateListener listener) {
        GUIUtils.runOnUiThread(activity, () -> openFileInComponent(activity, finalFileSource, fileType));
        if (listener != null) {
            listener.onOpened();
        }
    }

    private static void openFileInComponent(Activity activity, FileSource finalFileSource, FileTypeUtils.FileTypes fileType) {
        ComponentUtils.openInApp(activity, finalFileSource, fileType);
    }

    /**
     * Not cancelable, so only the OK button or a programmatic dismiss closes it, and both paths
     * run onCancel.
     */
    private static void showExportNotAllowedDialog(Activity activity, Runnable onCancel) {
        DialogExtensionsKt.createDialogBuilder(activity).setCancelable(false).setTitle(R.string.title_not_allowed_fileexport)
                .setMessage(R.string.notallowed_fileexport)
                .setPositiveButton(R.string.ok, (dialog, i) -> runOnPositiveClick(onCancel, dialog, i))
                .setOnDismissListener((dialogInterface) -> runOnDialogDismiss(onCancel, dialogInterface))
                .create()
                .show();
    }

    // Lambdas
    private static void runOnPositiveClick(Runnable onCancel, DialogInterface dialog, int witch) {
        onCancel.run();
    }

    private static void runOnDialogDismiss(Runnable onCancel, DialogInterface dialogInterface) {
        onCancel.run();
    }

    public static void showDeleteRoomDialog(@Nonnull Context context, @Nullable File_Room file) {
        // The delete button is offered only for a non-null file with delete permission; the
        // deletion then runs on the IO dispatcher.
        showDecryptionDeleteDialog(context, file != null && file.getPermission().canDelete(), (dialog, i) -> confirmDeleteRoomFile(file, dialog, i));
    }

    public static void showDeleteRoomsDialog(@Nonnull Context context, @Nonnull Collection<File_Room> files) {
        // Collects the ids of the files the user may delete; the dialog offers deletion only when
        // at least one exists, and only those ids go to CloudRepository.deleteFiles.
        Set<Long> toDelete = new HashSet<>();
        for (File_Room file : files) {
            if (file.getPermission().canDelete()) {
                toDelete.add(file.getZennolinID());
            }
        }
        showDeleteDialog(context, !toDelete.isEmpty(), (dialog, i) -> confirmDeleteFilesOnline(toDelete, dialog, i));
    }

    public static void showDeleteFileDialog(@Nonnull Context context, @NonNull FileSource source) {
        // Looks up the Room entry by id; when there is none, the dialog appears without a delete
        // button.
        File_Room file = CloudRepository.getFileById(source.getFileId());
        showDeleteRoomDialog(context, file);
    }

    // Lambdas
    private static void confirmDeleteFilesOnline(Set<Long> toDelete, DialogInterface dialog, int i) {
        // A new IO coroutine scope collects the deletion flow, so it runs off the UI thread and is
        // not tied to the dialog.
        FlowKt.launchIn(CloudRepository.deleteFiles(toDelete), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
    }

    public static void showDeleteRoomDialogWithCallback(@Nonnull Context context, @Nullable File_Room file) {
        // Like showDeleteRoomDialog, but with the general delete text and a plural-based button
        // label.
        showDeleteDialog(context, file != null && file.getPermission().canDelete(), (dialog, i) -> confirmDeleteRoomFileSecondary(file, dialog, i));
    }

    public static DownloadProperties.DownloadPropertiesBuilder newDownloadPropertiesBuilder(GetFileBaseListener listener) {
        // Defaults: the full file, not the preview, with a fallback to the full file if a preview
        // download fails.
        return new DownloadProperties.DownloadPropertiesBuilder().setListener(listener).setLoadFullOnFail(true).setLoadPreview(false);
    }

    /**
     * Without delete permission the dialog only informs, with an OK button and no action.
     */
    private static void showDecryptionDeleteDialog(@Nonnull Context context, boolean canDelete, @Nonnull DialogInterface.OnClickListener onDeleteFile) {
        AlertDialog.Builder builder = DialogExtensionsKt.createDialogBuilder(context).setTitle(R.string.file_decryption_error_title)
                .setMessage(canDelete ? R.string.file_decryption_error_delete_message : R.string.file_decryption_error_message);

        if (canDelete) {
            builder.setPositiveButton(R.string.delete, onDeleteFile);
            builder.setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
    }

    private static void showDeleteDialog(@Nonnull Context context, boolean canDelete, @Nonnull DialogInterface.OnClickListener onDeleteFile) {
        AlertDialog.Builder builder = DialogExtensionsKt.createDialogBuilder(context).setTitle(R.string.file_decryption_error_title)
                .setMessage(canDelete ? R.string.file_user_cannot_decrypt_file : R.string.file_decryption_error_message);

        if (canDelete) {
            // Quantity 1 picks the singular form of the plural resource.
            builder.setPositiveButton(context.getResources().getQuantityText(R.plurals.title_delete_file, 1), onDeleteFile);
            builder.setNegativeButton(R.string.cancel, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        builder.show();
    }

    // Lambdas
    private static void confirmDeleteRoomFileSecondary(File_Room file, DialogInterface dialog, int i) {
        if (file != null) {
            FlowKt.launchIn(CloudRepository.deleteFile(file), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        }
    }

    // Lambdas
    private static void confirmDeleteRoomFile(File_Room file, DialogInterface dialog, int i) {
        if (file != null) {
            FlowKt.launchIn(CloudRepository.deleteFile(file), CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()));
        }
    }

    @UiThread
    public static void showUnknownFormatDialog(final Context context) {
        DialogExtensionsKt.createDialogBuilder(context).setTitle(R.string.error_unknow_format).setMessage(R.string.error_on_opening)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    /**
     * Keeps only the file name of the result and resolves it in the downloads directory, whatever
     * folder the result file was in.
     */
    @NonNull
    public static File getFileFromResult(@NonNull FileCryptoUtils.EncryptionOutputStreamResult result) {
        return FileUtils.getFileInCacheDir(result.getFile().getName());
    }

    /**
     * Outcome of checkAndConfirmDownload: accepted starts the download, declined is an explicit
     * No, and cancel covers dismissal and a lack of space or connection.
     */
    interface DownloadDecisionListener {
        void onDeclined();

        void onAccepted();

        void onCancel();
    }

    /**
     * Progress of openFile: onOpened once the file is handed on to be shown, onError for failures,
     * and the same -1 and onFinished defaults as GetFileBaseListener.
     */
    public interface OpenFileStateListener {
        @CanBeUnset
        default int getMessageRes() {
            return -1;
        }

        default void onFinished() {
            onError(null);
        }

        void onOpened();

        void onError(@Nullable Throwable t);
    }

    /**
     * Base of the result listeners; deliverFile and deliverDecryptedStream choose what to hand
     * over by subtype. A getMessageRes of -1 keeps the default prompt text, and onFinished
     * defaults to onError(null), so a null error means finished without a result.
     */
    public interface GetFileBaseListener {
        @CanBeUnset
        default int getMessageRes() {
            return -1;
        }

        default void onFinished() {
            onError(null);
        }

        void onError(@Nullable Throwable t);
    }

    public interface GetFileListener extends GetFileBaseListener {
        void onFileReady(@Nullable File file);
    }

    /**
     * The stream is either a plain or a decrypting FileInputStream, and the receiver must close
     * it.
     */
    public interface GetFileInputStreamListener extends GetFileBaseListener {
        void onInputStreamReady(@NonNull FileInputStream stream);
    }

    /**
     * When opened by deliverFile, the stream replaces the file's content; the receiver must close
     * it.
     */
    public interface GetFileOutputStreamListener extends GetFileBaseListener {
        void onOutputStreamReady(@NonNull FileOutputStream stream);
    }
}
