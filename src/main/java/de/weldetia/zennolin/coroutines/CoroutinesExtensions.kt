package de.weldetia.zennolin.coroutines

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

suspend fun <T> Flow<Resource<T>>.awaitData(): T? = awaitValue()
