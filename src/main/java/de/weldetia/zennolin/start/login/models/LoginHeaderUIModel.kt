package de.weldetia.zennolin.start.login.models

import androidx.annotation.StringRes
import androidx.databinding.BaseObservable

/**
 * Title and optional description at the top of a login or registration page.
 */
class LoginHeaderUIModel(
    @StringRes val titleRes: Int,
    val subTitle: CharSequence? = null
) : BaseObservable()
