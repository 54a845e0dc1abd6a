package com.beltatia.platform.services.purchases

/**
 * Gives the player id that goes in the body of each receipt verification request.
 */
interface CustomPlayerIdProvider {
    fun onCustomPlayerIdRequested(): String?

    companion object {
        val EMPTY: CustomPlayerIdProvider = object : CustomPlayerIdProvider {
            override fun onCustomPlayerIdRequested(): String? = null
        }
    }
}
