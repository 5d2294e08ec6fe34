/*
 * Turns callback-style connection events into three delivery forms: posting an ApiResponse to a
 * MutableLiveData, resuming a Continuation with an ApiResponse, or resuming a Continuation with a
 * nested kotlin Result. Subclasses keep the connection of type T and pass the listeners built here
 * into its calls. Each listener forwards to a private companion helper. Every Continuation resume
 * is wrapped in a try, so a callback that arrives after the continuation has already resumed
 * throws IllegalStateException, which is logged rather than passed on.
 */
package de.weldetia.zennolin.repository

import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin_api.connection.BaseConn
import de.weldetia.zennolin_api.connection.RegisterConn
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.response.ApiResponse
import de.weldetia.zennolin_api.retrofit.exception.ServerErrorException
import de.weldetia.zennolin_api.tasks.network_listeners.OnErrorListener
import de.heinkingmedia.zennolin.stashlog.logException
import kotlin.Result
import kotlin.coroutines.Continuation

abstract class BaseService<T : BaseConn>(protected val connection: T) {
    protected fun <U> liveDataErrorListener(
        liveData: MutableLiveData<ApiResponse<U>>
    ): OnErrorListener = OnErrorListener { error ->
        postApiError(liveData, error)
    }

    protected fun <U> continuationErrorListener(
        continuation: Continuation<ApiResponse<U>>
    ): OnErrorListener = OnErrorListener { error ->
        resumeApiError(continuation, error)
    }

    /**
     * Unlike continuationErrorListener, the error does not become an ApiResponse error. It becomes
     * a failed inner Result holding a ServerErrorException, so callers check isFailure.
     */
    protected fun <U> resultErrorListener(
        continuation: Continuation<Result<U>>
    ): OnErrorListener = OnErrorListener { error ->
        resumeServerError(continuation, error)
    }

    /**
     * Posts the same ApiResponse.success(result) as liveDataSuccessListener. Only the listener
     * interface it satisfies differs.
     */
    protected fun liveDataRequestListener(
        liveData: MutableLiveData<ApiResponse<Boolean>>
    ): RegisterConn.RequestListener = RegisterConn.RequestListener { result ->
        postRequestResult(liveData, result)
    }

    protected fun liveDataSuccessListener(
        liveData: MutableLiveData<ApiResponse<Boolean>>
    ): BaseConn.SuccessListener = BaseConn.SuccessListener { result ->
        postSuccessResult(liveData, result)
    }

    protected fun continuationSuccessListener(
        continuation: Continuation<ApiResponse<Boolean>>
    ): BaseConn.SuccessListener = BaseConn.SuccessListener { result ->
        resumeSuccess(continuation, result)
    }

    /**
     * Success-side counterpart of continuationErrorListener: the value is wrapped in
     * ApiResponse.success inside an outer successful Result, so the suspended caller never gets an
     * exception.
     */
    protected fun <U> resumeWithValue(continuation: Continuation<ApiResponse<U>>, value: U) {
        try {
            continuation.resumeWith(Result.success(ApiResponse.success(value)))
        } catch (e: IllegalStateException) {
            continuation.logException(IGNORE_CALLBACK, e)
        }
    }

    /**
     * The outer Result resumes the coroutine and the inner one is what the caller receives; for
     * example, value 5 arrives as Result.success(5).
     */
    protected fun <U> resumeWithResultValue(continuation: Continuation<Result<U>>, value: U) {
        try {
            continuation.resumeWith(Result.success(Result.success(value)))
        } catch (e: IllegalStateException) {
            continuation.logException(IGNORE_CALLBACK, e)
        }
    }

    companion object {
        /**
         * One shared log message for every double resume caught below.
         */
        private const val IGNORE_CALLBACK =
            "Already resumed, ignore callback call from ConnectionTaskManaged."

        private fun <U> postApiError(
            liveData: MutableLiveData<ApiResponse<U>>,
            error: Error
        ) {
            // postValue can be called off the main thread; several posts made before the main
            // thread runs may leave only the last value delivered.
            liveData.postValue(ApiResponse.error(error))
        }

        private fun <U> resumeApiError(
            continuation: Continuation<ApiResponse<U>>,
            error: Error
        ) {
            try {
                continuation.resumeWith(Result.success(ApiResponse.error(error)))
            } catch (e: IllegalStateException) {
                continuation.logException(IGNORE_CALLBACK, e)
            }
        }

        private fun <U> resumeServerError(
            continuation: Continuation<Result<U>>,
            error: Error
        ) {
            // The message becomes the exception text, while the whole Error is also attached to
            // the exception.
            val reason = error.message
            // The continuation itself succeeds; the server error travels inside the inner Result
            try {
                continuation.resumeWith(
                    Result.success(Result.failure(ServerErrorException(reason, error)))
                )
            } catch (e: IllegalStateException) {
                continuation.logException(IGNORE_CALLBACK, e)
            }
        }

        private fun postRequestResult(
            liveData: MutableLiveData<ApiResponse<Boolean>>,
            result: Boolean
        ) {
            liveData.postValue(ApiResponse.success(result))
        }

        private fun postSuccessResult(
            liveData: MutableLiveData<ApiResponse<Boolean>>,
            result: Boolean
        ) {
            liveData.postValue(ApiResponse.success(result))
        }

        private fun resumeSuccess(
            continuation: Continuation<ApiResponse<Boolean>>,
            result: Boolean
        ) {
            // A repeated success callback is logged here instead of resuming twice.
            try {
                continuation.resumeWith(Result.success(ApiResponse.success(result)))
            } catch (e: IllegalStateException) {
                continuation.logException(IGNORE_CALLBACK, e)
            }
        }
    }
}
