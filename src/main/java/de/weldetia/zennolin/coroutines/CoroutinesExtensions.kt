package de.weldetia.zennolin.coroutines

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/*
 * Coroutines that outlive the screen that starts them run in the app's own scope: it lives as
 * long as the process, and one failing coroutine does not cancel the others.
 */
private val appScope = CoroutineScope(SupervisorJob())

fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): Job =
    appScope.launch(Dispatchers.Default, block = block)

fun launchInBackground(block: suspend CoroutineScope.() -> Unit): Job =
    appScope.launch(Dispatchers.IO, block = block)

fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job =
    appScope.launch(Dispatchers.Main, block = block)

/** Waits for the first finished (not loading) resource and gives its data. */
suspend fun <T> Flow<Resource<T>>.awaitValue(): T? = first { !it.isLoading }.data

/** The flow's first value. */
suspend fun <T> Flow<T>.awaitFirst(): T = first()

suspend fun <T> Flow<Resource<T>>.awaitData(): T? = awaitValue()

/** Waits for the first finished (not loading) resource. */
suspend fun <T> Flow<Resource<T>>.awaitResult(): Resource<T> = first { !it.isLoading }

/** Runs [block] on the main thread: at once when called there, else posted to it. */
fun updateUI(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else launchOnMain { block() }
}

/** A coroutine on the main thread that ends with the fragment. */
fun Fragment.launchInLifecycle(block: suspend CoroutineScope.() -> Unit): Job = lifecycleScope.launch(block = block)

/** A coroutine on the main thread that ends with the fragment's view. */
fun Fragment.launchWithViewLifecycle(block: suspend CoroutineScope.() -> Unit): Job =
    viewLifecycleOwner.lifecycleScope.launch(block = block)
