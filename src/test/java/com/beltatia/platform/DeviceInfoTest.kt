/*
 * Exercises DeviceInfo and DeviceInfoRetriever under Robolectric, changing the default Locale and
 * TimeZone to drive language, region and offset.
 */
package com.beltatia.platform

import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.beltatia.deviceinfo.DeviceInfoRetriever
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import com.beltatia.deviceinfo.DeviceInfo as DeviceInfoInterface

@RunWith(RobolectricTestRunner::class)
class DeviceInfoTest {
    /**
     * The defaults are saved when the test is created, so restoreLocaleAndZone can put them back.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val locale = Locale.getDefault()
    private val timeZone = TimeZone.getDefault()

    /**
     * The Locale and TimeZone defaults are global to the JVM, so leaving them changed would affect
     * later tests.
     */
    @After
    fun restoreLocaleAndZone() {
        Locale.setDefault(locale)
        TimeZone.setDefault(timeZone)
    }

    /**
     * Wall time minus time since boot gives the boot instant; the one second allows for the clock
     * moving between calls.
     */
    private fun assertBootTime(bootTime: Long) {
        assertTrue(abs(System.currentTimeMillis() - SystemClock.elapsedRealtime() - bootTime) < 1_000)
    }

    @Test
    fun readsTheAppBuildAndDevice() {
        // The test expects version code 121 and name 1.20 for the app Robolectric loads, and SDK
        // level 35.
        assertEquals("121", DeviceInfo.getAppVersionCode(context))
        assertEquals("1.20", DeviceInfo.getAppVersionName(context))
        assertEquals(Build.MODEL, DeviceInfo.getDeviceModel())
        assertEquals(35, DeviceInfo.getSystemSdkInt())
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getSystemVersion())
        assertBootTime(DeviceInfo.getSystemBootTime())
        assertFalse(DeviceInfo.isRooted())
    }

    @Test
    fun languageFallsBackToEnglish() {
        // Locale lowercases the language, so "PT" reads back as "pt".
        Locale.setDefault(Locale("PT", "BR"))
        assertEquals("pt", DeviceInfo.getLanguageCode())
        // Locale.ROOT has an empty language, which falls back to "en".
        Locale.setDefault(Locale.ROOT)
        assertEquals("en", DeviceInfo.getLanguageCode())
    }

    @Test
    fun regionComesFromSimThenNetworkUnlessCdmaThenLocale() {
        val telephony = shadowOf(context.getSystemService(TelephonyManager::class.java))
        Locale.setDefault(Locale("fr", "FR"))
        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_GSM)
        telephony.setSimCountryIso("de")
        telephony.setNetworkCountryIso("it")
        // The SIM country wins while it is set: "de" becomes "DE".
        assertEquals("DE", DeviceInfo.getRegionCode(context))

        telephony.setSimCountryIso("")
        // With no SIM country, the network country "it" gives "IT".
        assertEquals("IT", DeviceInfo.getRegionCode(context))

        telephony.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA)
        // On a CDMA phone the network country is skipped and the locale gives "FR".
        assertEquals("FR", DeviceInfo.getRegionCode(context))

        Locale.setDefault(Locale.ROOT)
        // With no SIM country and no locale country, the fallback is "US".
        assertEquals("US", DeviceInfo.getRegionCode(context))
    }

    @Test
    fun timezoneIsTheSignedOffsetInHoursAndMinutes() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT-03:30"))
        // An offset of minus 3 hours 30 minutes gives "-0330".
        assertEquals("-0330", DeviceInfo.getRegionTimezone())
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:45"))
        assertEquals("+0545", DeviceInfo.getRegionTimezone())
    }

    @Test
    fun retrieverReadsThroughItsInterface() {
        Locale.setDefault(Locale("es", "MX"))
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"))
        val info: DeviceInfoInterface = DeviceInfoRetriever()

        // Through the interface, the version code is a Long, and getRegionCode takes no context;
        // the test expects the locale's country.
        assertEquals(121L, info.getAppVersionCode(context))
        assertEquals("1.20", info.getAppVersionName(context))
        assertEquals(Build.MODEL, info.getDeviceModel())
        assertEquals("es", info.getLanguageCode())
        assertEquals("MX", info.getRegionCode())
        assertEquals("+0100", info.getRegionTimezone())
        assertBootTime(info.getSystemBootTime())
        assertEquals(35, info.getSystemSdkInt())
        assertEquals(Build.VERSION.RELEASE, info.getSystemVersion())
        assertFalse(info.isRooted())
    }
}
