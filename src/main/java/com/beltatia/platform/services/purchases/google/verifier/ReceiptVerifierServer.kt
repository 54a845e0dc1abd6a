package com.beltatia.platform.services.purchases.google.verifier

import com.beltatia.platform.core.JsonPost
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.google.gson.JsonParseException
import java.io.IOException

/**
 * Talks to one receipt verifier server: a 2xx answer accepts the receipt, a 4xx answer rejects it,
 * anything else is a failure to retry.
 */
class ReceiptVerifierServer {

    class Answer(val status: Int, val response: ReceiptVerifierResponse?, val message: String)

    /**
     * @throws IOException when the server can't be reached
     * @throws JsonParseException when an accepting answer can't be read
     */
    @Throws(IOException::class)
    fun verify(address: String, enabledServices: List<String>, body: ReceiptVerifierBody): Answer {
        val (status, text) = JsonPost.send(
            address,
            HOST_PROPERTY,
            gson.toJson(body),
            mapOf(ENABLED_SERVICES_HEADER to enabledServices.joinToString(","))
        )
        val response = if (status in 200..299) {
            gson.fromJson(text, ReceiptVerifierResponse::class.java) ?: throw JsonParseException("Empty answer")
        } else {
            null
        }
        return Answer(status, response, text)
    }

    companion object {
        /**
         * System property that puts another scheme and host in place of the verifier addresses'.
         */
        const val HOST_PROPERTY = "receipt.verifier.host"
        const val ENABLED_SERVICES_HEADER = "Enabled-Services"

        private val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
    }
}
