/*
 * Checks that the default bodies of these two interfaces do nothing and give an empty map.
 */
package com.applovin.impl

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class DefaultsTest {
    @Test
    fun defaultBodiesDoNothingAndGiveAnUnmodifiableEmptyMap() {
        object : BooleanCallback {}.onResult(true)

        // The cast lets the test try a write, which must throw.
        @Suppress("UNCHECKED_CAST")
        val map = object : EmptyMapProvider {}.map as MutableMap<String, String>
        assertEquals(emptyMap<String, String>(), map)
        assertThrows(UnsupportedOperationException::class.java) { map["key"] = "value" }
    }
}
