package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.asLiveData as flowAsLiveData

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Base of the app's view models: hands repository flows to the screens as LiveData, collected
 * while the screen observes them.
 */
abstract class BaseViewModel : ViewModel() {

    protected fun <T> Flow<T>.asLiveData(): LiveData<T> = flowAsLiveData()

    /** Runs [block] while the view model lives. */
    protected fun launchTask(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(block = block)
}
