package com.beltatia.platform.core

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Sends JSON in an HTTP POST with the platform headers and gives back the answer's status and
 * body. Where the system property named by the caller is set (e.g. "http://127.0.0.1:8080"), it
 * takes the place of the address's own scheme and host, so that runs here reach a server on this
 * machine.
 */
internal object JsonPost {
    private const val TIMEOUT_MS = 15_000
    private val schemeAndHost = Regex("^[a-z]+://[^/]+")

    @Throws(IOException::class)
    fun send(address: String, hostProperty: String, json: String, headers: Map<String, String>): Pair<Int, String> {
        val target = System.getProperty(hostProperty)?.let { address.replaceFirst(schemeAndHost, it) } ?: address
        val connection = URL(target).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            for ((key, value) in PlatformNetworking.getPlatformHeaders() + headers) {
                connection.setRequestProperty(key, value)
            }
            connection.outputStream.use { it.write(json.toByteArray(Charsets.UTF_8)) }
            val status = connection.responseCode
            val answer = if (status < 400) connection.inputStream else connection.errorStream
            return status to (answer?.bufferedReader()?.use { it.readText() } ?: "")
        } finally {
            connection.disconnect()
        }
    }
}
