/*
 * Checks that setPlatformHeaderFromJSON merges a JSON object's keys into the shared header map,
 * with a later value replacing an earlier one. Malformed JSON or an array must leave the map as it
 * was.
 */
package com.beltatia.platform.core

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlatformNetworkingTest {
    @Test
    fun headersMergeAndBadJsonLeavesThemAsTheyWere() {
        PlatformNetworking.setPlatformHeaderFromJSON("""{"${PlatformNetworking.PlayerIdHeader}":"p1","${PlatformNetworking.TenantIdHeader}":"t1"}""")
        PlatformNetworking.setPlatformHeaderFromJSON("""{"${PlatformNetworking.PlayerIdHeader}":"p2"}""")
        val merged = mapOf(PlatformNetworking.PlayerIdHeader to "p2", PlatformNetworking.TenantIdHeader to "t1")
        // Only these two keys are compared, since the shared map can hold others.
        assertEquals(merged, PlatformNetworking.getPlatformHeaders().filterKeys { it in merged })

        val before = PlatformNetworking.getPlatformHeaders().toMap()
        PlatformNetworking.setPlatformHeaderFromJSON("{not json")
        PlatformNetworking.setPlatformHeaderFromJSON("""["an array"]""")
        assertEquals(before, PlatformNetworking.getPlatformHeaders())
    }
}
