/*
 * Maps an integer receipt code to a receipt environment.
 */
package com.beltatia.platform.services.purchases

enum class ReceiptType {
    PRODUCTION, SANDBOX;

    companion object {
        /**
         * Only 0 gives SANDBOX; null and every other value give PRODUCTION.
         */
        fun mapType(type: Int?) = if (type == 0) SANDBOX else PRODUCTION
    }
}
