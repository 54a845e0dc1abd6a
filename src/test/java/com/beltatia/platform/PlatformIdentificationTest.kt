/*
 * Checks PlatformIdentification's lookups inside a Robolectric application: the ad id, the build
 * number, and the legacy first-install id, first-install timestamp and install id. Each test
 * writes the values it needs into default shared preferences, the "topaz" preferences or the
 * api_keys table of the LocalyticsProvider database, then reads them back. The order of writes
 * within a test therefore decides which source is present when a lookup runs.
 */
package com.beltatia.platform

import android.content.ContentValues
import android.preference.PreferenceManager
import com.beltatia.platform.services.analytics.topaz.LocalyticsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.ParseException
import java.util.Calendar

/**
 * Suppresses the warning for android.preference.PreferenceManager, which Android has deprecated.
 */
@Suppress("DEPRECATION")
@RunWith(RobolectricTestRunner::class)
class PlatformIdentificationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    @Test
    fun adIdIsMadeOnceAndKept() {
        val adId = PlatformIdentification.getAdId(context)
        assertNotEquals("", adId)
        assertEquals(adId, PlatformIdentification.getAdId(context))
    }

    @Test
    fun buildNumberIsThePackageVersionCode() {
        assertEquals("121", PlatformIdentification.getBuildNumber(context))
    }

    @Test
    fun legacyFirstInstallIdIsTheStoredOneElseTopazsElseEmpty() {
        assertEquals("", PlatformIdentification.getLegacyFirstInstallId(context))

        context.getSharedPreferences("topaz", 0).edit().putString("first_install_id", "topaz-fiu").commit()
        assertEquals("topaz-fiu", PlatformIdentification.getLegacyFirstInstallId(context))

        // The "topaz" value written above is still there, so the stored "fiu" must take precedence
        // over it.
        prefs.edit().putString("fiu", "stored-fiu").commit()
        assertEquals("stored-fiu", PlatformIdentification.getLegacyFirstInstallId(context))
    }

    @Test
    fun legacyFirstInstallTimestampIsTheActivationDateInSeconds() {
        assertEquals(0L, PlatformIdentification.getLegacyFirstInstallTimestamp(context))

        prefs.edit().putString("activation_date", "2020-02-03").commit()
        // clear() drops the current time of day, so the calendar holds local midnight of the
        // stored date. Dividing its millis by 1000 gives the seconds expected.
        val midnight = Calendar.getInstance().apply { clear(); set(2020, Calendar.FEBRUARY, 3) }
        assertEquals(midnight.timeInMillis / 1000, PlatformIdentification.getLegacyFirstInstallTimestamp(context))
    }

    @Test
    fun legacyInstallIdIsTheUuidKeptForTheAppKey() {
        // The row is inserted straight into api_keys under "app-key". A key with no row gets the
        // empty string.
        LocalyticsProvider.getInstance(context, "app-key").writableDatabase.insert(
            "api_keys",
            null,
            ContentValues().apply {
                put("api_key", "app-key")
                put("uuid", "legacy-uuid")
            }
        )
        assertEquals("legacy-uuid", PlatformIdentification.getLegacyInstallId(context, "app-key"))
        assertEquals("", PlatformIdentification.getLegacyInstallId(context, "other-key"))
    }

    @Test
    fun blankDateIsZeroAndTextThatIsNoDateThrows() {
        assertEquals(0L, PlatformIdentification.convertToUnixTimestamp(" "))
        assertEquals(0L, PlatformIdentification.convertToUnixTimestamp(null))
        assertThrows(ParseException::class.java) { PlatformIdentification.convertToUnixTimestamp("yesterday") }
    }
}
