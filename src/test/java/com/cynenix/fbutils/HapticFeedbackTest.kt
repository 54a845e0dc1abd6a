/*
 * Checks which VibrationEffect HapticFeedback.VibrateDevice hands to the vibrator, using a context
 * whose vibrator service records effects instead of vibrating. With the fourth argument false, the
 * strength picks a predefined effect; with it true, a one-shot of the given duration is built.
 */
package com.cynenix.fbutils

import android.content.Context
import android.content.ContextWrapper
import android.os.SystemVibrator
import android.os.VibrationEffect
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HapticFeedbackTest {
    private val effects = mutableListOf<VibrationEffect>()
    /**
     * getSystemService hands out the recording vibrator only for VIBRATOR_SERVICE and leaves every
     * other service to the application.
     */
    private val context = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
        private val vibrator = object : SystemVibrator(baseContext) {
            // vibrate only appends the effect. assertEquals then relies on VibrationEffect's own
            // equals to match the expected effects.
            override fun vibrate(vibe: VibrationEffect) {
                effects += vibe
            }
        }

        override fun getSystemService(name: String): Any? =
            if (name == Context.VIBRATOR_SERVICE) vibrator else super.getSystemService(name)
    }

    @Test
    fun strengthPicksThePredefinedEffect() {
        HapticFeedback.VibrateDevice(0.05f, HapticFeedback.VIBRATE_HIGH, 1f, false, context)
        HapticFeedback.VibrateDevice(0.05f, HapticFeedback.VIBRATE_LOW, 1f, false, context)
        HapticFeedback.VibrateDevice(0.05f, HapticFeedback.VIBRATE_MEDIUM, 0.25f, false, context)
        assertEquals(
            listOf(VibrationEffect.EFFECT_HEAVY_CLICK, VibrationEffect.EFFECT_CLICK, VibrationEffect.EFFECT_TICK)
                .map { VibrationEffect.createPredefined(it) },
            effects
        )
    }

    @Test
    fun oneShotOnlyVibratesForTheDurationWithBoostedCappedAmplitude() {
        HapticFeedback.VibrateDevice(0.05f, HapticFeedback.VIBRATE_LOW, 1f, true, context)
        HapticFeedback.VibrateDevice(0.2f, HapticFeedback.VIBRATE_HIGH, 1f, true, context)
        // Seconds become milliseconds, so 0.05 gives 50 and 0.2 gives 200. The HIGH call's
        // amplitude lands on 255, the largest amplitude VibrationEffect accepts.
        assertEquals(listOf(VibrationEffect.createOneShot(50, 88), VibrationEffect.createOneShot(200, 255)), effects)
    }
}
