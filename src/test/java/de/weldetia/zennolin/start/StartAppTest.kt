package de.weldetia.zennolin.start

import androidx.databinding.DataBindingUtil

import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The README's start command: runs the app as Android would (App from the manifest, the
 * stand-in server, StartActivity), prints the texts of the screen it reaches and saves a
 * screenshot to target/start-screen.png. Also the test that the start reaches the login start
 * page.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppTest {

    @Test
    fun startReachesTheLoginStartPage() {
        val activity = StartTestSupport.launch().get()
        val page = StartTestSupport.currentFragment(activity)
        assertTrue("start page is $page", page is LoginStartFragment)
        val binding = DataBindingUtil.getBinding<FragmentLoginStartBinding>(page!!.requireView())!!
        assertTrue(binding.emailEditText.isShown)

        val decor = activity.window.decorView
        println("Screen: ${page.javaClass.simpleName}")
        StartTestSupport.visibleTexts(decor).forEach { println("  $it") }
        val png = File("target/start-screen.png")
        StartTestSupport.screenshot(decor, png)
        println("Screenshot: ${png.absolutePath}")
    }
}
