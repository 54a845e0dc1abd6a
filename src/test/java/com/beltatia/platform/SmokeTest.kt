package com.beltatia.platform

import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun smoke() {
        val app = RuntimeEnvironment.getApplication()
        println("PKG " + app.packageName + " code " + DeviceInfo.getAppVersionCode(app) + " name " + DeviceInfo.getAppVersionName(app))
    }
}
