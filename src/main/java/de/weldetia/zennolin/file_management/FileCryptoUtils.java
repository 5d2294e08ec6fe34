package de.weldetia.zennolin.file_management;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.Config;
import de.weldetia.zennolin.room.encrypted.EncryptedRoomDatabase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The app keeps the files it downloads or uploads encrypted on the device (AES-CTR with a key of
 * the app, the IV at the head of each file) in {@link Config#getEncryptedDownloadsDirectory()};
 * a readable copy in the downloads directory is made from it when a file is opened.
 */
public class FileCryptoUtils {
    private static final String PREFERENCES = "file_crypto";
    private static final String KEY = "local_file_key";
    private static final String CIPHER = "AES/CTR/NoPadding";
    private static FileCryptoUtils instance;

    /** Whether a file has an encrypted copy on the device. */
    public enum EncryptedFileType { NONE, ENCRYPTED }

    public static synchronized FileCryptoUtils getInstance() {
        if (instance == null) instance = new FileCryptoUtils();
        return instance;
    }

    /** The encrypted copy being written for the readable file {@link #getFile()}. */
    public static class EncryptionOutputStreamResult {
        private final File file;
        private final File encryptedFile;
        private final FileOutputStream outputStream;

        EncryptionOutputStreamResult(File file, File encryptedFile, FileOutputStream outputStream) {
            this.file = file;
            this.encryptedFile = encryptedFile;
            this.outputStream = outputStream;
        }

        public File getFile() {
            return file;
        }

        public File getEncryptedFile() {
            return encryptedFile;
        }

        public FileOutputStream getOutputStream() {
            return outputStream;
        }
    }

    private SecretKeySpec localKey() {
        synchronized (FileCryptoUtils.class) {
            SharedPreferences preferences = App.requireContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            String stored = preferences.getString(KEY, null);
            if (stored == null) {
                byte[] key = new byte[32];
                new SecureRandom().nextBytes(key);
                stored = Base64.encodeToString(key, Base64.NO_WRAP);
                preferences.edit().putString(KEY, stored).apply();
            }
            return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
        }
    }

    private Cipher cipher(int mode, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(mode, localKey(), new IvParameterSpec(iv));
        return cipher;
    }

    /** Opens the encrypted copy of the readable file [file] for writing. */
    @Nullable
    public EncryptionOutputStreamResult prepareEncryption(@NonNull File file) throws GeneralSecurityException {
        File encrypted = getEncryptedFile(file);
        try {
            return new EncryptionOutputStreamResult(file, encrypted, openEncryptedOutputStream(encrypted));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Closes the encrypted copy; a finished one is recorded as the local file of [source], an
     * unsuccessful one is deleted.
     */
    public void finalizeEncryption(@NonNull EncryptionOutputStreamResult result, @Nullable FileSource source, boolean success)
            throws GeneralSecurityException, IOException {
        result.getOutputStream().close();
        if (!success) {
            result.getEncryptedFile().delete();
        } else if (source != null) {
            EncryptedRoomDatabase.Companion.getInstance().localFileDao().insertListReplaceNow(
                    Collections.singletonList(new LocalFile(source.getFileId(), source.getFileType(), result.getFile().getName(), source.getVersion())));
        }
    }

    public boolean deleteEncryptedFile(@NonNull FileSource source) throws GeneralSecurityException, IOException {
        String name = EncryptedRoomDatabase.Companion.getInstance().localFileDao().getLocalFileNameSync(source.getFileId(), source.getFileType());
        return name != null && getEncryptedFileByName(name).delete();
    }

    /** A stream of the readable content of the encrypted copy [encryptedFile]. */
    public FileInputStream openDecryptedInputStream(@NonNull File encryptedFile) throws GeneralSecurityException, IOException {
        return new FileInputStream(encryptedFile) {
            private Cipher cipher;

            private Cipher cipher() throws IOException {
                if (cipher == null) {
                    byte[] iv = new byte[16];
                    if (super.read(iv, 0, 16) != 16) throw new IOException("No IV");
                    try {
                        cipher = FileCryptoUtils.this.cipher(Cipher.DECRYPT_MODE, iv);
                    } catch (GeneralSecurityException e) {
                        throw new IOException(e);
                    }
                }
                return cipher;
            }

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            // FileInputStream reads a whole array natively, past read(b, off, len): decrypted too
            @Override
            public int read(byte[] b) throws IOException {
                return read(b, 0, b.length);
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                Cipher cipher = cipher();
                int read = super.read(b, off, len);
                if (read > 0) System.arraycopy(cipher.update(b, off, read), 0, b, off, read);
                return read;
            }
        };
    }

    /** A stream that writes [encryptedFile] encrypted. */
    public FileOutputStream openEncryptedOutputStream(@NonNull File encryptedFile) throws GeneralSecurityException, IOException {
        File parent = encryptedFile.getParentFile();
        if (parent != null) parent.mkdirs();
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv);
        FileOutputStream stream = new FileOutputStream(encryptedFile) {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            // FileOutputStream writes a whole array natively, past write(b, off, len): encrypted too
            @Override
            public void write(byte[] b) throws IOException {
                write(b, 0, b.length);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                super.write(cipher.update(b, off, len));
            }
        };
        stream.getChannel().write(java.nio.ByteBuffer.wrap(iv));
        return stream;
    }

    public static EncryptedFileType getEncryptedFileType(@NonNull File file) {
        return getEncryptedFile(file).exists() ? EncryptedFileType.ENCRYPTED : EncryptedFileType.NONE;
    }

    /** Whether the readable copy of [source] is still being made from its encrypted one. */
    public static boolean isStillEncrypted(@NonNull FileSource source) {
        return App.findDecryptionManager().isDecrypting(source);
    }

    public static File getEncryptedFile(@NonNull File file) {
        return getEncryptedFileByName(file.getName());
    }

    public static File getEncryptedFileByName(@NonNull String name) {
        return new File(Config.getEncryptedDownloadsDirectory(), name);
    }
}
