package de.weldetia.zennolin_api.model.cloud

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.APIUtils.ParcelUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.weldetia.zennolin_api.customs.ServerJsonObject
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel
import de.weldetia.zennolin_api.model.encrypt.FileEncryptionKey
import de.weldetia.zennolin_api.model.enums.RequestType
import de.weldetia.zennolin_api.model.enums.Type
import kotlinx.serialization.builtins.ListSerializer
import org.bouncycastle.util.encoders.Hex

/**
 * A file or folder of the cloud, as the server sends it on its own or attached to a message
 * ("files"). Files are equal when their ids are; [isChanged] tells whether a newer copy differs in
 * what is shown or stored.
 */
class File : ChangeableBaseModel<File> {
    var name: String = ""
    var ext: String = ""
    /** The size in bytes, -1 while unknown. */
    var fileSize: Long = -1
    var isFolder: Boolean = false
    /** The id of the folder the file is in, -1 for none. */
    var parentId: Long = -1
    var owner: Long = -1
    /**
     * The preview image as Base64 text, empty for none. An encrypted file's comes from the server
     * sealed ([isPreviewEncrypted]); one the app sets is plain.
     */
    var preview: String = ""
        set(value) {
            field = value
            isPreviewEncrypted = false
        }
    /** Whether [preview] is still sealed with the file's own key, as the upload sent it ([decryptPreview] opens it). */
    var isPreviewEncrypted: Boolean = false
        private set
    var previewUrl: String = ""
    var downloadUrl: String = ""
    var md5: String = ""
    private var encrypted: Boolean = false
    /** The initialisation vector of an encrypted file's content (sent as hex), null for none. */
    private var iv: ByteArray? = null
    /** Whose storage the file is in; [typeID] is the owner's id (user, company or chat). */
    var type: Type = Type.NONE
    var typeID: Long = -1
    /** The Matrix content address of a file stored there, null for a cloud file. */
    var mxcUri: String? = null
    var dateDeleted: APIDate? = null
    var uploaded: APIDate? = null
    /** How its content is fetched from [downloadUrl]: the server's files by POST. */
    var requestType: RequestType = RequestType.POST
    /** The file's own key as each storage sealed it (encrypted files). */
    val encryptionKeys: List<FileEncryptionKey>
        get() = fileKeys
    private var fileKeys: List<FileEncryptionKey> = emptyList()
    private var metadata: Metadata? = null
    /** The user's rights on the file (the server's "permission" text), null where it sent none. */
    private var permission: Permission? = null

    @Keep
    constructor(json: ServerJsonObject) : super(json) {
        name = json.optString("name")
        ext = json.optString("ext", name.substringAfterLast('.', ""))
        fileSize = json.optLong("size", -1)
        isFolder = json.optBoolean("is_folder")
        parentId = json.optLong("parent_id", -1)
        owner = json.optLong("owner_id", -1)
        preview = json.optString("preview")
        previewUrl = json.optString("preview_url")
        downloadUrl = json.optString("download_url")
        md5 = json.optString("md5")
        encrypted = json.optBoolean("encrypted")
        isPreviewEncrypted = encrypted && preview.isNotEmpty()
        type = Type.findByKey(json.optString("type"))
        typeID = json.optLong("type_id", -1)
        iv = json.optString("iv").takeIf { it.isNotEmpty() }?.chunked(2)?.map { it.toInt(16).toByte() }?.toByteArray()
        mxcUri = json.optString("mxc_uri").takeIf { it.isNotEmpty() }
        dateDeleted = json.optAPIDate("deleted")
        uploaded = json.optAPIDate("uploaded")
        fileKeys = json.optJSONArray("keys")?.let { keys ->
            (0 until keys.length()).map { i -> keys.getJSONObject(i) }.map {
                FileEncryptionKey(it.optString("encrypted_key"), it.optString("key_fingerprint"), it.optString("iv"),
                    Type.findByKey(it.optString("type")), it.optLong("type_id", -1))
            }
        }.orEmpty()
        metadata = if (json.has("width") || json.has("duration")) Metadata(
            json.optInt("width", -1).takeIf { it >= 0 }, json.optInt("height", -1).takeIf { it >= 0 },
            json.optLong("duration", -1).takeIf { it >= 0 }
        ) else null
        permission = json.optString("permission").takeIf { it.isNotEmpty() }?.let(::Permission)
    }

    /** The server's file [json] of the storage of [type] owned by [typeId], where it names none. */
    constructor(json: ServerJsonObject, type: Type, typeId: Long) : this(json) {
        if (this.type == Type.UNKNOWN) this.type = type
        if (typeID == -1L) typeID = typeId
    }

    private constructor(other: File) : super(other) {
        name = other.name
        ext = other.ext
        fileSize = other.fileSize
        isFolder = other.isFolder
        parentId = other.parentId
        owner = other.owner
        preview = other.preview
        isPreviewEncrypted = other.isPreviewEncrypted
        previewUrl = other.previewUrl
        downloadUrl = other.downloadUrl
        md5 = other.md5
        encrypted = other.encrypted
        type = other.type
        typeID = other.typeID
        iv = other.iv?.copyOf()
        mxcUri = other.mxcUri
        dateDeleted = other.dateDeleted
        uploaded = other.uploaded
        fileKeys = other.fileKeys
        metadata = other.metadata
        permission = other.permission
        requestType = other.requestType
    }

    private constructor(parcel: Parcel) : super(parcel) {
        name = parcel.readString() ?: ""
        ext = parcel.readString() ?: ""
        fileSize = parcel.readLong()
        isFolder = ParcelUtils.readBoolean(parcel)
        parentId = parcel.readLong()
        owner = parcel.readLong()
        preview = parcel.readString() ?: ""
        previewUrl = parcel.readString() ?: ""
        downloadUrl = parcel.readString() ?: ""
        md5 = parcel.readString() ?: ""
        encrypted = ParcelUtils.readBoolean(parcel)
        type = ParcelUtils.readEnum(Type.values(), parcel, Type.NONE)!!
        typeID = parcel.readLong()
        iv = parcel.createByteArray()
        mxcUri = parcel.readString()
        dateDeleted = ParcelUtils.readNullableParcelable(parcel)
        uploaded = ParcelUtils.readNullableParcelable(parcel)
        permission = parcel.readString()?.let(::Permission)
        isPreviewEncrypted = ParcelUtils.readBoolean(parcel)
        fileKeys = ParcelUtils.readSerialized(ListSerializer(FileEncryptionKey.serializer()), parcel).orEmpty()
        metadata = if (ParcelUtils.readBoolean(parcel)) Metadata(
            parcel.readInt().takeIf { it >= 0 }, parcel.readInt().takeIf { it >= 0 }, parcel.readLong().takeIf { it >= 0 }
        ) else null
        requestType = ParcelUtils.readEnum(RequestType.values(), parcel, RequestType.POST)!!
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeString(name)
        dest.writeString(ext)
        dest.writeLong(fileSize)
        ParcelUtils.writeBoolean(isFolder, dest)
        dest.writeLong(parentId)
        dest.writeLong(owner)
        dest.writeString(preview)
        dest.writeString(previewUrl)
        dest.writeString(downloadUrl)
        dest.writeString(md5)
        ParcelUtils.writeBoolean(encrypted, dest)
        ParcelUtils.writeEnum(type, dest)
        dest.writeLong(typeID)
        dest.writeByteArray(iv)
        dest.writeString(mxcUri)
        ParcelUtils.writeNullableParcelable(dateDeleted, flags, dest)
        ParcelUtils.writeNullableParcelable(uploaded, flags, dest)
        dest.writeString(permission?.rawString)
        ParcelUtils.writeBoolean(isPreviewEncrypted, dest)
        ParcelUtils.writeSerialized(fileKeys, ListSerializer(FileEncryptionKey.serializer()), dest)
        ParcelUtils.writeBoolean(metadata != null, dest)
        metadata?.let { dest.writeInt(it.width ?: -1); dest.writeInt(it.height ?: -1); dest.writeLong(it.duration ?: -1) }
        ParcelUtils.writeEnum(requestType, dest)
    }

    fun isEncrypted(): Boolean = encrypted

    fun setEncryptionKeys(keys: List<FileEncryptionKey>) {
        fileKeys = keys
    }

    /**
     * Opens the sealed [preview] with the file's own key [fileKey] (opened) and the content's IV, as
     * the upload sealed it (UploadData.StreamData.sealPreview); true when the preview is plain now.
     */
    fun decryptPreview(fileKey: FileEncryptionKey): Boolean {
        val iv = iv ?: return false
        if (!isPreviewEncrypted) return false
        preview = CryptoUtils.decryptString(preview, fileKey.key, Hex.toHexString(iv)) ?: return false
        return true
    }

    /** What is known of a media file's content, null for other files. */
    fun getMetadata(): Metadata? = metadata

    /** A media file's size in pixels and its playing time in milliseconds, where known. */
    class Metadata(val width: Int?, val height: Int?, val duration: Long?) {
        fun getDimensions(): Dimensions? = if (width != null && height != null) Dimensions(width, height) else null
    }

    class Dimensions(val width: Int, val height: Int)

    fun getIV(): ByteArray? = iv

    fun getPermission(): Permission? = permission

    /** The name without its extension. */
    fun getNameWithoutExt(): String = if (ext.isNotEmpty() && name.endsWith(".$ext")) name.dropLast(ext.length + 1) else name

    /** Whether the file lies in Matrix's content store rather than the cloud. */
    fun isMatrixFile(): Boolean = mxcUri != null

    fun isDeleted(): Boolean = dateDeleted != null

    override fun copy(): File = File(this)

    override fun isChanged(other: File): Boolean =
        name != other.name || fileSize != other.fileSize || parentId != other.parentId ||
            preview != other.preview || previewUrl != other.previewUrl || downloadUrl != other.downloadUrl ||
            md5 != other.md5 || encrypted != other.encrypted || !iv.contentEquals(other.iv) ||
            dateDeleted != other.dateDeleted || changeDate != other.changeDate

    /** Takes over from [old] each value the server left out of this copy. */
    override fun mergeMissingFromOld(old: File) {
        if (name.isEmpty()) name = old.name
        if (ext.isEmpty()) ext = old.ext
        if (fileSize == -1L) fileSize = old.fileSize
        if (parentId == -1L) parentId = old.parentId
        if (owner == -1L) owner = old.owner
        if (preview.isEmpty()) {
            preview = old.preview
            isPreviewEncrypted = old.isPreviewEncrypted
        }
        if (previewUrl.isEmpty()) previewUrl = old.previewUrl
        if (downloadUrl.isEmpty()) downloadUrl = old.downloadUrl
        if (md5.isEmpty()) md5 = old.md5
        if (iv == null) iv = old.iv
        if (type == Type.NONE) type = old.type
        if (typeID == -1L) typeID = old.typeID
        if (mxcUri == null) mxcUri = old.mxcUri
        if (uploaded == null) uploaded = old.uploaded
        if (permission == null) permission = old.permission
    }

    override fun equals(other: Any?): Boolean = other is File && other.id == id

    override fun hashCode(): Int = id?.hashCode() ?: 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<File> {
            override fun createFromParcel(parcel: Parcel) = File(parcel)
            override fun newArray(size: Int) = arrayOfNulls<File>(size)
        }
    }
}
