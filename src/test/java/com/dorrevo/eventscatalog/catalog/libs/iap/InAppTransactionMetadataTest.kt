/*
 * Exercises the generated protobuf message InAppTransactionMetadata, with its nested
 * ReceiptMetadata and enums, through the standard protobuf API. The tests cover a full round trip
 * through bytes, an enum number the enum doesn't list, merging when a message field appears twice
 * on the wire, and reflective access through descriptors.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap

import com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata
import com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptType
import com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.TransactionState
import com.google.protobuf.Timestamp
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class InAppTransactionMetadataTest {
    private fun timestamp(seconds: Long, nanos: Int = 0) =
        Timestamp.newBuilder().setSeconds(seconds).setNanos(nanos).build()

    @Test
    fun writesAndParsesBackEqual() {
        val metadata = InAppTransactionMetadata.newBuilder()
            .setTransactionId("GPA.1")
            .setTransactionDateTime(timestamp(1_700_000_000, 5))
            .setTransactionState(TransactionState.PURCHASED)
            .setOriginalTransactionId("GPA.0")
            .setReceipt(
                ReceiptMetadata.newBuilder()
                    .setCrossDevicePurchaseId(42)
                    .setOriginalPurchaseDateTime(timestamp(1_600_000_000))
                    .setExpirationDateTime(timestamp(1_800_000_000))
            )
            .setReceiptType(ReceiptType.SANDBOX)
            .setPrice(4.99)
            .build()

        // Generated messages compare field by field, so equality after parsing shows that every
        // set field survived the bytes.
        val parsed = InAppTransactionMetadata.parseFrom(metadata.toByteArray())
        assertEquals(metadata, parsed)
        assertEquals(42, parsed.receipt.crossDevicePurchaseId)
        assertEquals(timestamp(1_800_000_000), parsed.receipt.expirationDateTime)
    }

    @Test
    fun unlistedStateSurvivesAsUnrecognizedWithItsNumber() {
        // The transaction state is set by number. Proto3 enums are open, so a number the enum
        // doesn't list, here 9, is still written to the bytes.
        val bytes = InAppTransactionMetadata.newBuilder().setTransactionStateValue(9).build().toByteArray()
        val parsed = InAppTransactionMetadata.parseFrom(bytes)
        assertEquals(TransactionState.UNRECOGNIZED, parsed.transactionState)
        assertEquals(9, parsed.transactionStateValue)
        // The unknown number is kept as a value and not dropped, so writing the message again
        // gives the same bytes.
        assertArrayEquals(bytes, parsed.toByteArray())
    }

    @Test
    fun messageFieldSentTwiceMerges() {
        val first = InAppTransactionMetadata.newBuilder().setTransactionDateTime(timestamp(5)).build()
        val second = InAppTransactionMetadata.newBuilder()
            .setTransactionDateTime(Timestamp.newBuilder().setNanos(7))
            .setTransactionId("GPA.2")
            .build()
        // Parsing concatenated messages merges them. Scalars take the last value, while message
        // fields merge field by field. The second timestamp's seconds are 0, the proto3 default,
        // so they are never written; seconds 5 from the first message and nanos 7 from the second
        // give (5, 7).
        val parsed = InAppTransactionMetadata.parseFrom(first.toByteArray() + second.toByteArray())
        assertEquals(timestamp(5, 7), parsed.transactionDateTime)
        assertEquals("GPA.2", parsed.transactionId)
    }

    @Test
    fun reflectsThroughItsDescriptor() {
        val descriptor = InAppTransactionMetadata.getDescriptor()
        // The full name joins the proto package with the message name.
        assertEquals("catalog.libs.iap.InAppTransactionMetadata", descriptor.fullName)
        // Descriptors look fields up by their .proto names, in snake_case, not by the Java
        // accessor names.
        val transactionId = descriptor.findFieldByName("transaction_id")
        val receiptType = descriptor.findFieldByName("receipt_type")
        assertEquals(ReceiptType.getDescriptor(), receiptType.enumType)

        val metadata = InAppTransactionMetadata.newBuilder()
            .setField(transactionId, "GPA.3")
            .setField(receiptType, ReceiptType.PURCHASE.valueDescriptor)
            .build()
        assertEquals("GPA.3", metadata.transactionId)
        assertEquals(ReceiptType.PURCHASE, metadata.receiptType)
        // allFields lists only fields that are set, so the two set here are its only keys.
        assertEquals(setOf(transactionId, receiptType), metadata.allFields.keys)
        assertEquals(
            ReceiptMetadata.getDescriptor(),
            descriptor.findFieldByName("receipt").messageType
        )
    }
}
