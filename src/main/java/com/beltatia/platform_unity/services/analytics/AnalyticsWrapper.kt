package com.beltatia.platform_unity.services.analytics

import android.app.Activity
import com.beltatia.platform.services.analytics.AnalyticsManager
import com.beltatia.platform.services.analytics.IAnalyticsManager
import com.beltatia.platform_unity.services.playerconsent.PlayerConsentWrapper

/**
 * Unity bridge to the analytics manager. PlayerConsentWrapper.Init must have run first.
 */
object AnalyticsWrapper {

    lateinit var instance: IAnalyticsManager

    @JvmStatic
    fun init(activity: Activity, topazAppId: String, debug: Boolean) {
        // Unity runs the whole game in one activity.
        instance = AnalyticsManager.init(activity, PlayerConsentWrapper.instance)
            .withTopaz(true)
            .withTopazAppId(topazAppId)
            .withDebug(debug)
            .finishInit()
    }
}
