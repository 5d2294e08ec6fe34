package de.weldetia.zennolin.file_management;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;

import java.util.List;

/**
 * How a file's content is encrypted: the algorithm, the content's IV and the file's key as each
 * storage sealed it.
 */
public class FileEncryptionData {
    public static final String AES_CBC = "AES/CBC/PKCS5Padding";

    @Nullable
    private final byte[] iv;
    private final List<FileEncryptionKey> keys;

    public FileEncryptionData(@Nullable byte[] iv, List<FileEncryptionKey> keys) {
        this.iv = iv;
        this.keys = keys;
    }

    @Nullable
    public byte[] getIv() {
        return iv;
    }

    public List<FileEncryptionKey> getKeys() {
        return keys;
    }

    /** The first sealed key, null when the file has none. */
    @Nullable
    public String getKey() {
        return keys.isEmpty() ? null : keys.get(0).getEncryptedKey();
    }

    public String getAlgorithm() {
        return AES_CBC;
    }
}
