/*
 * Collects identifiers for this app install: the Google Play advertising ID, the build number from
 * package metadata, and legacy install IDs and install time read from default SharedPreferences,
 * TopazInfoRetriever and a LocalyticsProvider table. The methods are independent and can be called
 * in any order. The legacy lookups return "" or 0 when nothing usable is stored, while
 * getBuildNumber and the timestamp methods let their declared exceptions reach the caller.
 */
package com.beltatia.platform

import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.os.Build
import android.preference.PreferenceManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.beltatia.platform.services.analytics.topaz.LocalyticsProvider
import com.beltatia.platform.services.analytics.topaz.TopazInfoRetriever
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.jvm.JvmStatic
import kotlin.jvm.Throws

object PlatformIdentification {
    @JvmStatic
    fun getAdId(context: Context): String {
        return try {
            // This call blocks on Play services and throws if made on the main thread; any
            // exception is printed and turned into "".
            val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)

            adInfo.id.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getBuildNumber(context: Context): String {
        // This lookup sits outside the try, so a NameNotFoundException here propagates as the
        // @Throws annotation declares.
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        return try {
            // longVersionCode exists only from API 28; older releases use the int versionCode.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.longVersionCode.toString()
            } else {
                packageInfo.versionCode.toString()
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            "android-build-number-not-available"
        }
    }

    @JvmStatic
    fun getLegacyFirstInstallId(context: Context): String {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // The stored "fiu" value takes priority over TopazInfoRetriever.
        var firstInstallUuid = sp.getString("fiu", null)

        if (firstInstallUuid == null) {
            // Falls back to TopazInfoRetriever only when no value is stored. A blank result from
            // either source becomes "".
            firstInstallUuid = TopazInfoRetriever.getFirstInstallId(context)
        }

        return if (firstInstallUuid.isNullOrBlank()) {
            ""
        } else {
            firstInstallUuid
        }
    }

    @JvmStatic
    @Throws(ParseException::class)
    fun getLegacyFirstInstallTimestamp(context: Context): Long {
        val sp = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing key yields "", which convertToUnixTimestamp turns into 0.
        val activationDate = sp.getString("activation_date", "")

        return convertToUnixTimestamp(activationDate)
    }

    @JvmStatic
    fun getLegacyInstallId(context: Context, appKey: String): String {
        var uuid: String? = null
        var cursor: Cursor? = null

        try {
            val localyticsProvider = LocalyticsProvider.getInstance(context, appKey)
            // Binds appKey through the "?" in "api_key = ?" and selects the uuid column of the
            // api_keys table. When no row matches, moveToFirst is false, uuid stays null and the
            // method returns "".
            cursor = localyticsProvider.query(
                "api_keys",
                arrayOf("uuid"),
                String.format("%s = ?", "api_key"),
                arrayOf(appKey),
                null
            )

            if (cursor.moveToFirst()) {
                uuid =
                    cursor.getString(cursor.getColumnIndexOrThrow("uuid"))
            }
        } finally {
            // Closes the cursor even when the query or column lookup throws; those exceptions
            // still propagate.
            cursor?.close()
        }

        return if (uuid.isNullOrBlank()) {
            ""
        } else {
            uuid
        }
    }

    @Throws(ParseException::class)
    fun convertToUnixTimestamp(dateString: String?): Long {
        if (dateString.isNullOrBlank()) {
            return 0
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Parses as midnight in the default time zone, so the same string maps to different
        // instants on devices in different zones.
        val date: Date = sdf.parse(dateString)
        val calendar = Calendar.getInstance()
        calendar.time = date

        // Converts milliseconds to whole seconds; for example, a date one day after the epoch in
        // UTC gives 86400.
        return calendar.timeInMillis / 1000
    }
}
