package com.beltatia.platform

import android.os.Looper
import com.unity3d.player.UnityPlayer
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper's due tasks until [condition] holds; fails after [timeoutMs].
 */
@JvmOverloads
fun awaitUntil(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    // Robolectric's clock stands still here, so the wait is counted in real sleeps.
    var waited = 0L
    while (!condition()) {
        check(waited < timeoutMs) { "Timed out waiting" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
        waited += 10
    }
}

/**
 * The argument of the first Unity message sent to [method] whose argument passes [accept].
 */
@JvmOverloads
fun awaitUnityMessage(method: String, accept: (String) -> Boolean = { true }): String {
    var found: String? = null
    awaitUntil {
        found = UnityPlayer.messages.map { it.split(" ", limit = 3) }
            .firstOrNull { it[1] == method && accept(it[2]) }?.get(2)
        found != null
    }
    return found!!
}
