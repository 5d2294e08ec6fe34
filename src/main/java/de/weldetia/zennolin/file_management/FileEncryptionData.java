package de.weldetia.zennolin.file_management;

import android.os.Parcel;

import androidx.annotation.Nullable;

import de.weldetia.zennolin_api.APIUtils.ParcelUtils;
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;

import java.util.ArrayList;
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

    /** The data read back as {@link #writeToParcel} wrote it: the keys still sealed, as the server sent them. */
    FileEncryptionData(Parcel in) {
        iv = in.createByteArray();
        int count = in.readInt();
        keys = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            keys.add(new FileEncryptionKey(ParcelUtils.readString(in), ParcelUtils.readString(in), ParcelUtils.readString(in),
                    ParcelUtils.readEnum(Type.values(), in, Type.NONE), in.readLong()));
        }
    }

    void writeToParcel(Parcel dest) {
        dest.writeByteArray(iv);
        dest.writeInt(keys.size());
        for (FileEncryptionKey key : keys) {
            dest.writeString(key.getEncryptedKey());
            dest.writeString(key.getKeyFingerprint());
            dest.writeString(key.getIv());
            ParcelUtils.writeEnum(key.getStorageType(), dest);
            dest.writeLong(key.getStorageId());
        }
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
