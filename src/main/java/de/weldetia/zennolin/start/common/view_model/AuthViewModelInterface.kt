package de.weldetia.zennolin.start.common.view_model

import androidx.lifecycle.LiveData

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * The auth steps the login and registration screens ask for (AuthViewModel).
 */
interface AuthViewModelInterface {

    /** The login methods the server offers the account of [email]; an unknown one is an error. */
    fun fetchLoginMethods(email: String, domain: String?): LiveData<Resource<Set<LoginMethod>>>
}
