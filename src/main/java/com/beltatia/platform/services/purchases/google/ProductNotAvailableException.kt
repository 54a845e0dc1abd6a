package com.beltatia.platform.services.purchases.google

/**
 * The product asked for is not among the loaded products.
 */
class ProductNotAvailableException : Exception()
