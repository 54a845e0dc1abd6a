/*
 * The kind of billing the factory builds; NONE makes it return null.
 */
package com.beltatia.platform.services.purchases

enum class BillingManagerType {
    NONE,
    GOOGLE
}
