/*
 * Exposes the same kinds of device and app queries as a Kotlin object, with @JvmStatic so that
 * Java callers can use them as static methods. It differs in two ways: the version code is
 * returned as a String, and the region code comes first from telephony (SIM country, then network
 * country) before falling back to the default locale. Apart from the log tag, the object holds no
 * state, and the methods do not depend on each other except through the private validators and
 * systemRegionCode.
 */
package com.beltatia.platform

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.JvmStatic
import kotlin.math.abs

object DeviceInfo {
    /**
     * Resolves to "DeviceInfo" and is used only as the log tag.
     */
    private val tag = DeviceInfo::class.java.simpleName

    @JvmStatic
    fun getAppVersionCode(context: Context): String {
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version code", e)
        }

        // The version code is returned as a decimal string, and "0" when the package lookup
        // throws.
        return if (info != null) PackageInfoCompat.getLongVersionCode(info).toString() else "0"
    }

    @JvmStatic
    fun getAppVersionName(context: Context): String? {
        var info: PackageInfo?
        try {
            info = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version name", e)
            info = null
        }

        return info?.versionName
    }

    @JvmStatic
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    /**
     * ISO-639-1 2-letter code
     */
    @JvmStatic
    fun getLanguageCode(): String {
        var lang = Locale.getDefault().language
        // Any value that is not two letters, including an empty language, becomes "en" before
        // lowercasing.
        if (!isValidLanguage(lang)) {
            Log.w(tag, "Illegal language code '$lang'")
            lang = "en"
        }

        return lang.lowercase(Locale.US)
    }

    /**
     * ISO 3166-1 alpha-2
     */
    @JvmStatic
    fun getRegionCode(context: Context): String {
        val mgr =
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

        var region: String? = null

        try {
            // SIM country has priority; network country is consulted only when the phone type is
            // not CDMA. Any exception from the telephony calls is swallowed and leaves region
            // null.
            region = if (!mgr.simCountryIso.isNullOrEmpty()) {
                mgr.simCountryIso
            } else if (mgr.phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
                if (!mgr.networkCountryIso.isNullOrEmpty()) {
                    mgr.networkCountryIso
                } else {
                    null
                }
            } else {
                null
            }
        } catch (e: Exception) {
            // Ignore
        }

        // Both telephony sources were empty or failed, so the default locale's country is used.
        if (region == null) {
            region = systemRegionCode
        }

        // A lowercase telephony value such as "gb" passes, because case is not checked, and is
        // uppercased to "GB" below.
        if (!isValidRegion(region)) {
            Log.w(tag, "Illegal region code '$region'")
            region = "US"
        }

        return region.uppercase(Locale.US)
    }

    /**
     * Follows the timezone offset pattern ±HHmm
     */
    @JvmStatic
    fun getRegionTimezone(): String {
        val timeZone = TimeZone.getDefault()
        val now = GregorianCalendar.getInstance(timeZone).timeInMillis
        val offset = timeZone.getOffset(now)
        val symbol = if (offset >= 0) "+" else "-"
        // With an offset of +20700000 ms this gives 5 hours and 45 minutes, formatted as "+0545".
        val offsetHour = abs(offset / 1000 / 60 / 60)
        val offsetMin = abs(offset / 1000 / 60 % 60)

        return String.format(Locale.US, "%s%02d%02d", symbol, offsetHour, offsetMin)
    }

    @JvmStatic
    fun getSystemBootTime(): Long {
        // Gives the epoch milliseconds of the last boot, derived from the current wall clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime()
    }

    /**
     * This is a computed getter, so each read reflects the default locale at that moment rather
     * than at object initialization.
     */
    private val systemRegionCode: String
        get() = Locale.getDefault().country

    @JvmStatic
    fun getSystemSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    @JvmStatic
    fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    @JvmStatic
    fun isRooted(): Boolean {
        try {
            // Returns true on the first listed path that exists; a SecurityException aborts the
            // scan and yields false.
            for (file in arrayOf(
                "/system/app/Superuser.apk",
                "/sbin/su",
                "/system/bin/su",
                "/system/xbin/su",
                "/data/local/xbin/su",
                "/data/local/bin/su",
                "/system/sd/xbin/su",
                "/system/bin/failsafe/su",
                "/data/local/su"
            )) {
                if (File(file).exists()) {
                    return true
                }
            }
        } catch (e: SecurityException) {
            // Ignore
        }

        return false
    }

    /**
     * Requires two letter characters; case is normalized by the caller.
     */
    private fun isValidLanguage(lang: String): Boolean {
        return !TextUtils.isEmpty(lang)
                && lang.length == 2
                && lang[0].isLetter()
                && lang[1].isLetter()
    }

    private fun isValidRegion(region: String): Boolean {
        return !TextUtils.isEmpty(region)
                && region.length == 2
                && region[0].isLetter()
                && region[1].isLetter()
    }
}
