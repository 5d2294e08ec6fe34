package de.weldetia.zennolin.interfaces.api_calls

/** The callbacks of the API managers' calls. */
interface BaseCallbacks {

    /** Told whether a call that answers nothing else was done. */
    interface SimpleListener {
        fun onSuccess()
        fun onError()
    }
}
