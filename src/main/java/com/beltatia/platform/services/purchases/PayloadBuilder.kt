package com.beltatia.platform.services.purchases

/**
 * Gives the extra details that go in the body of each receipt verification request.
 */
interface PayloadBuilder {
    fun onPayloadRequested(): Map<String, String>?

    companion object {
        val EMPTY: PayloadBuilder = object : PayloadBuilder {
            override fun onPayloadRequested(): Map<String, String>? = null
        }
    }
}
