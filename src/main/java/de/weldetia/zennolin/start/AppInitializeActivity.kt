package de.weldetia.zennolin.start

import android.content.Intent
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.activities.MainActivity
import de.zennolin.messenger.core.extensions.loginInformation
import de.zennolin.messenger.ui_helpers.AppInitHelper

/**
 * The app initializer (NavigationUtils.openAppInitializer): shows progress until the app's
 * start-up work is done (AppInitHelper), then opens the main screen when an account is logged in,
 * else the login start, and closes.
 */
class AppInitializeActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ProgressBar(this))
        AppInitHelper.runAfterInit {
            val next = if (loginInformation.isLoggedIn()) MainActivity::class.java else StartActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }
    }
}
