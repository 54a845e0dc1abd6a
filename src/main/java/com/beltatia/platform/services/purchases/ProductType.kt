/*
 * Names the two kinds of store product.
 */
package com.beltatia.platform.services.purchases

enum class ProductType {
    IN_APP, SUBSCRIPTION;

    companion object {
        /**
         * Only the exact string "subs" gives SUBSCRIPTION; any other string, including empty,
         * gives IN_APP.
         */
        fun mapType(type: String) = if (type == "subs") SUBSCRIPTION else IN_APP
    }
}
