/*
 * Shows the page for a denied login, whose one button goes to a new login start page; createBundle
 * carries no arguments.
 */
package de.weldetia.zennolin.start.login.login_denied

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.zennolin.databinding.FragmentLoginDeniedBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment

/**
 * The logged-in device denied this device's login: says so and leads back to the login start.
 */
class LoginDeniedFragment : BaseFragment() {

    companion object {
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(LoginDeniedFragment::class.java, StartActivity::class.java)
                .build()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentLoginDeniedBinding.inflate(inflater, container, false)
        // The start page is built from a bundle with no arguments, so nothing typed earlier is
        // handed to it.
        binding.btnBackToLogin.setOnClickListener { showFragmentBundle(LoginStartFragment.createBundle(), false) }
        return binding.root
    }
}
