package de.weldetia.zennolin.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData as flowAsLiveData

import kotlinx.coroutines.flow.Flow

/**
 * Base of the app's view models: hands repository flows to the screens as LiveData, collected
 * while the screen observes them.
 */
abstract class BaseViewModel : ViewModel() {

    protected fun <T> Flow<T>.asLiveData(): LiveData<T> = flowAsLiveData()
}
