package de.zennolin.messenger.core.extensions

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

/** The fragment manager of the activity this context belongs to (through its wrappers), null where it is none. */
fun Context.findFragmentManager(): FragmentManager? = (findActivity() as? FragmentActivity)?.supportFragmentManager
