package de.weldetia.zennolin.start.login.oauth

import android.content.Intent
import android.net.Uri

import androidx.lifecycle.asFlow

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModelInterface

import kotlinx.coroutines.flow.first

/**
 * The browser (OAuth) login of the account of an e-mail: asks the server for the login page's
 * address and opens it in the browser. The page redirects back to the app with the code that
 * finishes the login.
 */
class OAuthHandler(
    private val fragment: BaseFragment,
    private val viewModel: AuthViewModelInterface
) {

    /**
     * Gives the server's answer: the address opened, or the error of the request.
     */
    suspend fun authenticate(email: String): Resource<String> {
        val resource = viewModel.requestLoginToken(email, true, false, true, null).asFlow().first { !it.isLoading }
        resource.data?.let { url ->
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
        return resource
    }
}
