package de.weldetia.zennolin.start.login.models

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Shared by the login screens of one activity: the e-mail typed on the start page (bound to its
 * field) is the identification the next login pages show.
 */
class LoginViewModel : ViewModel() {

    val identification: MutableLiveData<String> = MutableLiveData("")

    val email: String
        get() = identification.value.orEmpty()
}
