package com.beltatia.deviceinfo

import android.content.Context

/**
 * Device, build and locale facts, read fresh on each call by [DeviceInfoRetriever].
 */
interface DeviceInfo {
    fun getAppVersionCode(context: Context): Long
    fun getAppVersionName(context: Context): String?
    fun getDeviceModel(): String
    fun getLanguageCode(): String
    fun getRegionCode(): String
    fun getRegionTimezone(): String
    fun getSystemBootTime(): Long
    fun getSystemSdkInt(): Int
    fun getSystemVersion(): String
    fun isRooted(): Boolean
}
