package de.weldetia.zennolin.customs.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import de.weldetia.zennolin.R
import de.weldetia.zennolin.room.encrypted.entities.FullCompany

/** Shows a company's logo: the company icon until the logo loads, or where the company has none. */
class CompanyImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun setCompany(company: FullCompany?) {
        Glide.with(this).clear(this)
        setImageResource(R.drawable.ic_company)
        val logoUrl = company?.entity?.logoUrl
        if (!logoUrl.isNullOrEmpty()) {
            Glide.with(this).load(logoUrl).placeholder(R.drawable.ic_company).into(this)
        }
    }
}
