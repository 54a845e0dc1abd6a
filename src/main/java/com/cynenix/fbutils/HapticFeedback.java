/*
 * Plays one vibration, but only when a vibrator is present and the device runs API 26 or later;
 * older devices get nothing. On API 29 and later, unless oneShotOnly is set, amplitude and
 * intensity pick a predefined click, and duration is ignored. Otherwise duration is taken in
 * seconds, turned into milliseconds, and played as a one-shot at the boosted, clamped amplitude.
 */
package com.cynenix.fbutils;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class HapticFeedback
{
    /**
     * Levels on the one-shot amplitude scale, whose top is 255.
     */
    public static final int     VIBRATE_HIGH = 255; // maximum
    public static final int     VIBRATE_MEDIUM = 170;
    public static final int     VIBRATE_LOW = 85;


    public static void VibrateDevice(float duration, int amplitude, float intensity, boolean oneShotOnly, Context ctx)
    {
        Vibrator vibrator = (Vibrator)ctx.getSystemService(Context.VIBRATOR_SERVICE);
        if ((vibrator != null) && vibrator.hasVibrator())
        {
            // Bump up amplitude:
            int boostedAmplitude = amplitude + 3;
            // Only the upper end is clamped: 254 becomes 257, then 255.
            if (boostedAmplitude > VIBRATE_HIGH)
                boostedAmplitude = VIBRATE_HIGH;

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                VibrationEffect vibeEffect = null;
                // For example, VIBRATE_MEDIUM with intensity 1 gives 170/255 ≈ 0.667, just above
                // the first threshold, so it plays a heavy click.
                if( !oneShotOnly && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) )
                {
                    // Use predefined vibration patterns:
                    float strength = (amplitude / (float) VIBRATE_HIGH) * intensity;
                    // The unboosted amplitude, scaled to 0-1, times intensity picks the effect.
                    if(strength > 0.66666f )
                        vibeEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK);  // very strong
                    else if(strength > 0.333333f)
                        vibeEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);        // medium strength
                    else
                        vibeEffect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK);         // weak
                }
                else
                {
                    // Generate Vibration effect manually:
                    vibeEffect = VibrationEffect.createOneShot((long) (duration * 1000.0f), boostedAmplitude);
                }

                vibrator.vibrate( vibeEffect );
            }
        }
    }

}
