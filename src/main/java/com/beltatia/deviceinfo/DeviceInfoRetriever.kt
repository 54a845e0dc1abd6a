/*
 * Reports facts about the running app and device by reading the app's own package metadata, Build
 * constants, the default Locale and TimeZone, the system clocks and a few filesystem paths,
 * implementing the DeviceInfo interface. Every method is independent and keeps no state, so they
 * can be called in any order. Lookups that fail or return malformed values fall back to a default
 * (0, null, "en", "US" or false), with a log warning where a lookup or validation fails.
 */
package com.beltatia.deviceinfo

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import java.io.File
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

class DeviceInfoRetriever : DeviceInfo {
    
    private val tag = "DeviceInfoRetriever"

    /**
     * Accepts exactly two characters that are both letters. Char.isLetter also accepts non-ASCII
     * letters, and case is not checked here, so callers normalize case afterwards.
     */
    private fun isValidLanguage(lang: String): Boolean {
        return !TextUtils.isEmpty(lang)
                && lang.length == 2
                && lang[0].isLetter()
                && lang[1].isLetter()
    }

    /**
     * Same rule as for languages, so a numeric region code of three digits fails on length alone.
     */
    private fun isValidRegion(region: String): Boolean {
        return !TextUtils.isEmpty(region)
                && region.length == 2
                && region[0].isLetter()
                && region[1].isLetter()
    }



    /**
     * Returns 0 when the package lookup throws. PackageInfoCompat merges versionCodeMajor and
     * versionCode into one Long on every API level.
     */
    override fun getAppVersionCode(context: Context): Long {
        var info: PackageInfo? = null
        try {
            info = context.packageManager.getPackageInfo(
                context.packageName,
                0
            )
        } catch (e: PackageManager.NameNotFoundException) {
            Log.w(tag, "Couldn't get version code", e)
        }

        return if (info != null) PackageInfoCompat.getLongVersionCode(info) else 0
    }

    /**
     * Null covers both a failed lookup and a package that declares no versionName.
     */
    override fun getAppVersionName(context: Context): String? {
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

    override fun getDeviceModel(): String {
        return Build.MODEL
    }

    /**
     * ISO-639-1 2-letter code
     */
    override fun getLanguageCode(): String {
        var lang = Locale.getDefault().language
        // An empty language, as in a root locale, fails the check and becomes "en".
        if (!isValidLanguage(lang)) {
            Log.w(tag, "Illegal language code '$lang'")
            lang = "en"
        }

        // Case conversion uses Locale.US so that the result does not depend on the default
        // locale's casing rules, such as Turkish dotted and dotless i.
        return lang.lowercase(Locale.US)
    }

    override fun getRegionCode(): String {
        // Country is empty when the default locale has only a language, which leads to "US".
        var region = Locale.getDefault().country
        if (!isValidRegion(region)) {
            Log.w(tag, "Illegal region code '$region'")
            region = "US"
        }

        return region.uppercase(Locale.US)
    }

    /**
     * Follows the timezone offset pattern ±HHmm
     */
    override fun getRegionTimezone(): String {
        val timeZone = TimeZone.getDefault()
        val now = GregorianCalendar.getInstance(timeZone).timeInMillis
        // The offset is taken at the current instant, so it includes daylight saving time if that
        // is in effect now.
        val offset = timeZone.getOffset(now)
        val symbol = if (offset >= 0) "+" else "-"
        // Integer division truncates toward zero, so both parts keep the offset's sign and abs is
        // applied to each; for example -16200000 ms gives -4 and -30, formatted as "-0430".
        val offsetHour = abs(offset / 1000 / 60 / 60)
        val offsetMin = abs(offset / 1000 / 60 % 60)

        return String.format(Locale.US, "%s%02d%02d", symbol, offsetHour, offsetMin)
    }

    override fun getSystemBootTime(): Long {
        // Wall-clock time minus milliseconds since boot gives the epoch time of boot, which moves
        // if the user changes the clock.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime()
    }

    override fun getSystemSdkInt(): Int {
        return Build.VERSION.SDK_INT
    }

    override fun getSystemVersion(): String {
        return Build.VERSION.RELEASE
    }

    override fun isRooted(): Boolean {
        try {
            // Stops at the first listed path that exists and returns true; a SecurityException
            // while probing ends the scan and the method returns false.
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
        } catch (ex: SecurityException) {
            // Ignore
        }

        return false
    }
}
