package de.weldetia.zennolin_api.interfaces

/** Something shown with a company's logo. */
interface CompanyImageModel {
    fun getImageId(): Long

    fun getImageUrl(): String?
}
