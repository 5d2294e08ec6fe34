package de.weldetia.zennolin.start.login.models

/**
 * Requests that send an e-mail may be repeated only after a wait; each kind keeps its own timer.
 */
enum class SpamTimerKey {
    RESET_PASSWORD_REQUEST,
    EMAIL_LOGIN_REQUEST,
    DEVICE_LOGIN_REQUEST;

    fun getKey(): String = name
}

/**
 * Wait after an e-mail request, in milliseconds.
 */
fun defaultSpamTimeout(): Long = 60_000L

/**
 * Keeps, per key, the time until which a request may not be sent again, for the life of the app.
 */
object SpamTimerCache {
    private val blockedUntil = mutableMapOf<String, Long>()

    @Synchronized
    fun put(key: String, timeout: Long) {
        blockedUntil[key] = System.currentTimeMillis() + timeout
    }

    /**
     * Milliseconds left before the request may be sent again; 0 when it may be sent now.
     */
    @Synchronized
    fun timeLeft(key: String): Long {
        return ((blockedUntil[key] ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L)
    }
}
