/*
 * Holds one in-app purchase transaction as a read-only protocol buffer message: a transaction id,
 * a timestamp, a state enum, an original transaction id, a nested receipt message, a receipt-type
 * enum and a price. Bytes come in through the static parseFrom methods, which go through PARSER
 * into the stream constructor that reads tags until the input ends. Bytes go out through writeTo,
 * and getSerializedSize sizes the same fields using the same skip rules. Outside parsing, fields
 * are set only on a mutable Builder obtained from newBuilder or toBuilder, and build or
 * buildPartial copies the builder's state into a new message. The nested ReceiptMetadata message
 * and its own Builder follow the same pattern for four fields, three of them Timestamps, and each
 * message caches its serialized size, hash code and initialization result after the first call.
 */
package com.dorrevo.eventscatalog.catalog.libs.iap;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

/**
 * <pre>
 * Transaction metadata
 * </pre>
 *
 * Protobuf type {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata}
 */
public final class InAppTransactionMetadata extends
        GeneratedMessageV3 implements
        // @@protoc_insertion_point(message_implements:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata)
        InAppTransactionMetadataOrBuilder {
private static final long serialVersionUID = 0L;
    // Use InAppTransactionMetadata.newBuilder() to construct.
    private InAppTransactionMetadata(GeneratedMessageV3.Builder<?> builder) {
        // Fields start at Java defaults here; buildPartial fills them from the builder right after
        // this returns, while the superclass constructor takes the builder's unknown fields.
        super(builder);
    }
    /**
     * Builds the empty message: both strings empty, both enum fields at number 0, the two message
     * fields left null so hasTransactionDateTime and hasReceipt report false, and price at 0.0.
     * DEFAULT_INSTANCE and the parsing constructor both start from this state.
     */
    private InAppTransactionMetadata() {
        transactionId_ = "";
        transactionState_ = 0;
        originalTransactionId_ = "";
        receiptType_ = 0;
    }

    /**
     * Lets the protobuf runtime obtain a fresh empty instance through the no-arg constructor; the
     * parameter type only restricts who can call it.
     */
    @Override
    @SuppressWarnings({"unused"})
    protected Object newInstance(
            UnusedPrivateParameter unused) {
        return new InAppTransactionMetadata();
    }

    /**
     * Returns the fields whose tags the parser did not match, kept so writeTo can emit them again
     * and equals and hashCode can include them.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
        return this.unknownFields;
    }
    /**
     * Reads one message from the stream: each loop pass reads a tag and stores the value for the
     * matching field, so a scalar field seen twice keeps its last value and a message field seen
     * twice keeps the merge of both. A null extension registry is rejected up front with
     * NullPointerException. It is reached only through PARSER.
     */
    private InAppTransactionMetadata(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        this();
        if (extensionRegistry == null) {
            throw new NullPointerException();
        }
        // Collects tags that match no case below, so they survive a parse-and-write round trip
        // instead of being dropped.
        UnknownFieldSet.Builder unknownFields =
                UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                // A tag packs the field number and wire type as number * 8 + type; readTag returns
                // 0 once the input is exhausted, which ends the loop.
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    // 10 = field 1 * 8 + wire type 2 (length-delimited): the transaction id, which
                    // must be valid UTF-8 or the read fails with InvalidProtocolBufferException.
                    case 10: {
                        String s = input.readStringRequireUtf8();

                        transactionId_ = s;
                        break;
                    }
                    // 18 = field 2 * 8 + wire type 2: the transaction Timestamp, read as a
                    // length-delimited nested message.
                    case 18: {
                        Timestamp.Builder subBuilder = null;
                        // If the Timestamp already appeared earlier in the input, the new one is
                        // merged into it, so non-zero parts of the later occurrence win; for
                        // example seconds 100 nanos 5 followed by seconds 200 nanos 0 gives
                        // seconds 200 nanos 5.
                        if (transactionDateTime_ != null) {
                            subBuilder = transactionDateTime_.toBuilder();
                        }
                        transactionDateTime_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(transactionDateTime_);
                            transactionDateTime_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // 24 = field 3 * 8 + wire type 0 (varint): the state, stored as the raw number
                    // so a number with no TransactionState constant, such as 9, is kept and
                    // written back unchanged.
                    case 24: {
                        int rawValue = input.readEnum();

                        transactionState_ = rawValue;
                        break;
                    }
                    // 34 = field 4 * 8 + wire type 2: the original transaction id, UTF-8 checked
                    // like field 1.
                    case 34: {
                        String s = input.readStringRequireUtf8();

                        originalTransactionId_ = s;
                        break;
                    }
                    // 42 = field 5 * 8 + wire type 2: the nested receipt, parsed by
                    // ReceiptMetadata's own parser and merged with any earlier occurrence as field
                    // 2 is.
                    case 42: {
                        ReceiptMetadata.Builder subBuilder = null;
                        if (receipt_ != null) {
                            subBuilder = receipt_.toBuilder();
                        }
                        receipt_ = input.readMessage(ReceiptMetadata.parser(), extensionRegistry);
                        if (subBuilder != null) {
                            subBuilder.mergeFrom(receipt_);
                            receipt_ = subBuilder.buildPartial();
                        }

                        break;
                    }
                    // 48 = field 6 * 8 + wire type 0: the receipt type, kept as a raw number for
                    // the same reason as field 3.
                    case 48: {
                        int rawValue = input.readEnum();

                        receiptType_ = rawValue;
                        break;
                    }
                    // 57 = field 7 * 8 + wire type 1 (fixed 64-bit): the price as an 8-byte
                    // double.
                    case 57: {

                        price_ = input.readDouble();
                        break;
                    }
                    // Any other tag, including a known field number sent with a different wire
                    // type (field 1 as a varint would be tag 8), goes to parseUnknownField; it
                    // returns false on an end-group tag, which ends this message.
                    default: {
                        if (!parseUnknownField(
                                input, unknownFields, extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                }
            }
        } catch (InvalidProtocolBufferException e) {
            // Attaches the fields read so far to the exception, so callers such as
            // Builder.mergeFrom can still use them.
            throw e.setUnfinishedMessage(this);
        } catch (IOException e) {
            // Other I/O failures are wrapped so the constructor throws only
            // InvalidProtocolBufferException, again carrying the partial message.
            throw new InvalidProtocolBufferException(e)
                    .setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so a partial message attached to an exception also
            // has its unknown fields set.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }
    /**
     * Returns the message descriptor held in InAppBaseProto; the two enum getDescriptor methods
     * index into its enum types.
     */
    public static final Descriptors.Descriptor
    getDescriptor() {
        return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor;
    }

    /**
     * Links the descriptor's fields to the accessor methods of this class and its Builder for
     * reflective access such as setField; ensureFieldAccessorsInitialized resolves them the first
     * time and returns the same table afterwards.
     */
    @Override
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_fieldAccessorTable
                .ensureFieldAccessorsInitialized(
                        InAppTransactionMetadata.class, Builder.class);
    }

    /**
     * Protobuf enum {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.TransactionState}
     */
    public enum TransactionState
            implements ProtocolMessageEnum {
        /**
         * <code>TRANSACTION_STATE_INVALID = 0;</code>
         */
        TRANSACTION_STATE_INVALID(0),
        /**
         * <pre>
         * The transaction is being processed
         * </pre>
         *
         * <code>PURCHASING = 1;</code>
         */
        PURCHASING(1),
        /**
         * <pre>
         * The transaction has been paid for
         * </pre>
         *
         * <code>PURCHASED = 2;</code>
         */
        PURCHASED(2),
        /**
         * <pre>
         * The transaction has failed
         * </pre>
         *
         * <code>FAILED = 3;</code>
         */
        FAILED(3),
        /**
         * <pre>
         * The transaction has been restored
         * </pre>
         *
         * <code>RESTORED = 4;</code>
         */
        RESTORED(4),
        /**
         * <code>DEFERRED = 5;</code>
         */
        DEFERRED(5),
        /**
         * <pre>
         * The transaction has been refunded
         * </pre>
         *
         * <code>REFUNDED = 6;</code>
         */
        REFUNDED(6),
        /**
         * Stands for any number read from the wire that has no constant above. The -1 is only a
         * marker, so getNumber and getValueDescriptor throw for this constant instead of returning
         * it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>TRANSACTION_STATE_INVALID = 0;</code>
         */
        public static final int TRANSACTION_STATE_INVALID_VALUE = 0;
        /**
         * <pre>
         * The transaction is being processed
         * </pre>
         *
         * <code>PURCHASING = 1;</code>
         */
        public static final int PURCHASING_VALUE = 1;
        /**
         * <pre>
         * The transaction has been paid for
         * </pre>
         *
         * <code>PURCHASED = 2;</code>
         */
        public static final int PURCHASED_VALUE = 2;
        /**
         * <pre>
         * The transaction has failed
         * </pre>
         *
         * <code>FAILED = 3;</code>
         */
        public static final int FAILED_VALUE = 3;
        /**
         * <pre>
         * The transaction has been restored
         * </pre>
         *
         * <code>RESTORED = 4;</code>
         */
        public static final int RESTORED_VALUE = 4;
        /**
         * <code>DEFERRED = 5;</code>
         */
        public static final int DEFERRED_VALUE = 5;
        /**
         * <pre>
         * The transaction has been refunded
         * </pre>
         *
         * <code>REFUNDED = 6;</code>
         */
        public static final int REFUNDED_VALUE = 6;


        /**
         * Returns the wire number given to the constructor, for example 2 for PURCHASED. It throws
         * IllegalArgumentException for UNRECOGNIZED, so Builder.setTransactionState(UNRECOGNIZED)
         * fails; to keep an unknown number, use setTransactionStateValue.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static TransactionState valueOf(int value) {
            // Behaves exactly as forNumber, including returning null for unlisted numbers; the
            // message getters call it and turn that null into UNRECOGNIZED.
            return forNumber(value);
        }

        /**
         * Maps a wire number to its constant, or returns null for any number outside 0 to 6, for
         * example 7 or -1; it never returns UNRECOGNIZED.
         */
        public static TransactionState forNumber(int value) {
            switch (value) {
                case 0: return TRANSACTION_STATE_INVALID;
                case 1: return PURCHASING;
                case 2: return PURCHASED;
                case 3: return FAILED;
                case 4: return RESTORED;
                case 5: return DEFERRED;
                case 6: return REFUNDED;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<TransactionState>
        internalGetValueMap() {
            // Exposes the number-to-constant lookup to the protobuf runtime.
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                TransactionState> internalValueMap =
                new Internal.EnumLiteMap<TransactionState>() {
                    // Delegates to forNumber, so unknown numbers yield null here too.
                    public TransactionState findValueByNumber(int number) {
                        return TransactionState.forNumber(number);
                    }
                };

        /**
         * Looks up this constant's descriptor by ordinal, which relies on the constants being
         * declared in the same order as the descriptor's values. UNRECOGNIZED, declared last, has
         * no descriptor and throws IllegalStateException.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Index 0 because TransactionState is the first enum type inside the message
            // descriptor; ReceiptType uses index 1.
            return InAppTransactionMetadata.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Cached copy of values(), since values() returns a new array on every call.
         */
        private static final TransactionState[] VALUES = values();

        /**
         * Converts a descriptor back to its constant. A descriptor of another enum type throws
         * IllegalArgumentException, index -1 gives UNRECOGNIZED, and otherwise the index selects
         * from VALUES, so descriptor index 2 gives PURCHASED.
         */
        public static TransactionState valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * The wire number passed to each constant; it is read only through getNumber.
         */
        private final int value;

        TransactionState(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.TransactionState)
    }

    /**
     * Protobuf enum {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptType}
     */
    public enum ReceiptType
            implements ProtocolMessageEnum {
        /**
         * <code>RECEIPT_TYPE_INVALID = 0;</code>
         */
        RECEIPT_TYPE_INVALID(0),
        /**
         * <code>SANDBOX = 1;</code>
         */
        SANDBOX(1),
        /**
         * <code>PURCHASE = 2;</code>
         */
        PURCHASE(2),
        /**
         * Catches any receipt-type number other than 0, 1 or 2 seen on the wire; like
         * TransactionState.UNRECOGNIZED, it has no wire number of its own.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>RECEIPT_TYPE_INVALID = 0;</code>
         */
        public static final int RECEIPT_TYPE_INVALID_VALUE = 0;
        /**
         * <code>SANDBOX = 1;</code>
         */
        public static final int SANDBOX_VALUE = 1;
        /**
         * <code>PURCHASE = 2;</code>
         */
        public static final int PURCHASE_VALUE = 2;


        /**
         * Returns 0, 1 or 2 for the listed constants and throws IllegalArgumentException for
         * UNRECOGNIZED, so Builder.setReceiptType cannot store that constant.
         */
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static ReceiptType valueOf(int value) {
            // Kept for older callers; it returns exactly what forNumber returns.
            return forNumber(value);
        }

        /**
         * Returns null for any number other than 0, 1 or 2; getReceiptType on the message and on
         * the builder maps that null to UNRECOGNIZED.
         */
        public static ReceiptType forNumber(int value) {
            switch (value) {
                case 0: return RECEIPT_TYPE_INVALID;
                case 1: return SANDBOX;
                case 2: return PURCHASE;
                default: return null;
            }
        }

        public static Internal.EnumLiteMap<ReceiptType>
        internalGetValueMap() {
            // Gives the runtime the same number lookup that forNumber performs.
            return internalValueMap;
        }
        private static final Internal.EnumLiteMap<
                ReceiptType> internalValueMap =
                new Internal.EnumLiteMap<ReceiptType>() {
                    public ReceiptType findValueByNumber(int number) {
                        return ReceiptType.forNumber(number);
                    }
                };

        /**
         * Uses the ordinal as the descriptor index, which matches descriptor order for the three
         * listed constants; UNRECOGNIZED throws IllegalStateException.
         */
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            return getDescriptor().getValues().get(ordinal());
        }
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }
        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Index 1 because ReceiptType is the second enum type inside the message descriptor.
            return InAppTransactionMetadata.getDescriptor().getEnumTypes().get(1);
        }

        private static final ReceiptType[] VALUES = values();

        /**
         * Applies the same checks as TransactionState.valueOf: a foreign descriptor throws, index
         * -1 gives UNRECOGNIZED, and otherwise index 1, for example, gives SANDBOX.
         */
        public static ReceiptType valueOf(
                Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number fixed per constant at declaration.
         */
        private final int value;

        ReceiptType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptType)
    }

    /**
     * Read-only view shared by ReceiptMetadata and its Builder, so code that only reads a receipt
     * can accept either.
     */
    public interface ReceiptMetadataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata)
            MessageOrBuilder {

        /**
         * <pre>
         * cross-device purchase ID
         * </pre>
         *
         * <code>int64 cross_device_purchase_id = 1;</code>
         * @return The crossDevicePurchaseId.
         */
        long getCrossDevicePurchaseId();

        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         * @return Whether the originalPurchaseDateTime field is set.
         */
        boolean hasOriginalPurchaseDateTime();
        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         * @return The originalPurchaseDateTime.
         */
        Timestamp getOriginalPurchaseDateTime();
        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         */
        TimestampOrBuilder getOriginalPurchaseDateTimeOrBuilder();

        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         * @return Whether the expirationDateTime field is set.
         */
        boolean hasExpirationDateTime();
        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         * @return The expirationDateTime.
         */
        Timestamp getExpirationDateTime();
        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         */
        TimestampOrBuilder getExpirationDateTimeOrBuilder();

        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         * @return Whether the cancellationDateTime field is set.
         */
        boolean hasCancellationDateTime();
        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         * @return The cancellationDateTime.
         */
        Timestamp getCancellationDateTime();
        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         */
        TimestampOrBuilder getCancellationDateTimeOrBuilder();
    }
    /**
     * <pre>
     * Receipt metadata
     * </pre>
     *
     * Protobuf type {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata}
     */
    public static final class ReceiptMetadata extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata)
            ReceiptMetadataOrBuilder {
    private static final long serialVersionUID = 0L;
        // Use ReceiptMetadata.newBuilder() to construct.
        private ReceiptMetadata(GeneratedMessageV3.Builder<?> builder) {
            // Called from Builder.buildPartial, which copies the four fields in after this
            // returns.
            super(builder);
        }
        /**
         * All fields stay at Java defaults: the id is 0 and the three Timestamps are null, so each
         * has method reports false.
         */
        private ReceiptMetadata() {
        }

        @Override
        @SuppressWarnings({"unused"})
        protected Object newInstance(
                UnusedPrivateParameter unused) {
            // Fresh empty receipt for the protobuf runtime.
            return new ReceiptMetadata();
        }

        @Override
        public final UnknownFieldSet
        getUnknownFields() {
            // Holds tags other than fields 1 to 4 that were found while parsing.
            return this.unknownFields;
        }
        /**
         * Reads a receipt until a zero tag or an end-group tag. It is reached through PARSER,
         * including when the outer message's constructor reads field 5 with
         * ReceiptMetadata.parser().
         */
        private ReceiptMetadata(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            UnknownFieldSet.Builder unknownFields =
                    UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Tag values follow field number * 8 + wire type; 0 means there is no more
                    // input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            done = true;
                            break;
                        // 8 = field 1 * 8 + wire type 0: the cross-device purchase id as a varint
                        // int64.
                        case 8: {

                            crossDevicePurchaseId_ = input.readInt64();
                            break;
                        }
                        // 18, 26 and 34 are fields 2, 3 and 4 with wire type 2. Each Timestamp is
                        // merged into any earlier occurrence of the same field, so later non-zero
                        // parts overwrite earlier ones.
                        case 18: {
                            Timestamp.Builder subBuilder = null;
                            if (originalPurchaseDateTime_ != null) {
                                subBuilder = originalPurchaseDateTime_.toBuilder();
                            }
                            originalPurchaseDateTime_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(originalPurchaseDateTime_);
                                originalPurchaseDateTime_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 26: {
                            Timestamp.Builder subBuilder = null;
                            if (expirationDateTime_ != null) {
                                subBuilder = expirationDateTime_.toBuilder();
                            }
                            expirationDateTime_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(expirationDateTime_);
                                expirationDateTime_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        case 34: {
                            Timestamp.Builder subBuilder = null;
                            if (cancellationDateTime_ != null) {
                                subBuilder = cancellationDateTime_.toBuilder();
                            }
                            cancellationDateTime_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(cancellationDateTime_);
                                cancellationDateTime_ = subBuilder.buildPartial();
                            }

                            break;
                        }
                        // Unmatched tags are preserved; an end-group tag stops this message's
                        // loop.
                        default: {
                            if (!parseUnknownField(
                                    input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            break;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial receipt travels with the exception so a merging builder can keep
                // what was read.
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e)
                        .setUnfinishedMessage(this);
            } finally {
                // Unknown fields are finalised even when parsing fails.
                this.unknownFields = unknownFields.build();
                makeExtensionsImmutable();
            }
        }
        /**
         * Descriptor for the nested receipt type, held in InAppBaseProto.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor;
        }

        /**
         * Reflection table for the receipt and its Builder, resolved once.
         */
        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            ReceiptMetadata.class, Builder.class);
        }

        /**
         * The schema field number, also mixed into hashCode.
         */
        public static final int CROSS_DEVICE_PURCHASE_ID_FIELD_NUMBER = 1;
        /**
         * Defaults to 0, which writeTo treats as unset and does not write.
         */
        private long crossDevicePurchaseId_;
        /**
         * <pre>
         * cross-device purchase ID
         * </pre>
         *
         * <code>int64 cross_device_purchase_id = 1;</code>
         * @return The crossDevicePurchaseId.
         */
        @Override
        public long getCrossDevicePurchaseId() {
            return crossDevicePurchaseId_;
        }

        public static final int ORIGINAL_PURCHASE_DATE_TIME_FIELD_NUMBER = 2;
        /**
         * Null means the field was never set; getOriginalPurchaseDateTime then returns Timestamp's
         * default instance (seconds 0, nanos 0), so check hasOriginalPurchaseDateTime to tell an
         * absent time from one at the epoch.
         */
        private Timestamp originalPurchaseDateTime_;
        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         * @return Whether the originalPurchaseDateTime field is set.
         */
        @Override
        public boolean hasOriginalPurchaseDateTime() {
            return originalPurchaseDateTime_ != null;
        }
        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         * @return The originalPurchaseDateTime.
         */
        @Override
        public Timestamp getOriginalPurchaseDateTime() {
            return originalPurchaseDateTime_ == null ? Timestamp.getDefaultInstance() : originalPurchaseDateTime_;
        }
        /**
         * <pre>
         * original purchase date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
         */
        @Override
        public TimestampOrBuilder getOriginalPurchaseDateTimeOrBuilder() {
            // The message is read-only, so its read-only view is simply the stored or default
            // Timestamp.
            return getOriginalPurchaseDateTime();
        }

        public static final int EXPIRATION_DATE_TIME_FIELD_NUMBER = 3;
        /**
         * Follows the same null-means-unset rule as the original purchase time.
         */
        private Timestamp expirationDateTime_;
        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         * @return Whether the expirationDateTime field is set.
         */
        @Override
        public boolean hasExpirationDateTime() {
            return expirationDateTime_ != null;
        }
        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         * @return The expirationDateTime.
         */
        @Override
        public Timestamp getExpirationDateTime() {
            // Falls back to the default Timestamp when unset and never returns null.
            return expirationDateTime_ == null ? Timestamp.getDefaultInstance() : expirationDateTime_;
        }
        /**
         * <pre>
         * expiration date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
         */
        @Override
        public TimestampOrBuilder getExpirationDateTimeOrBuilder() {
            return getExpirationDateTime();
        }

        public static final int CANCELLATION_DATE_TIME_FIELD_NUMBER = 4;
        /**
         * Stays null until set by parsing or a builder; equals treats unset and set-to-default as
         * different.
         */
        private Timestamp cancellationDateTime_;
        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         * @return Whether the cancellationDateTime field is set.
         */
        @Override
        public boolean hasCancellationDateTime() {
            return cancellationDateTime_ != null;
        }
        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         * @return The cancellationDateTime.
         */
        @Override
        public Timestamp getCancellationDateTime() {
            return cancellationDateTime_ == null ? Timestamp.getDefaultInstance() : cancellationDateTime_;
        }
        /**
         * <pre>
         * cancellation date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
         */
        @Override
        public TimestampOrBuilder getCancellationDateTimeOrBuilder() {
            return getCancellationDateTime();
        }

        /**
         * Cache of isInitialized: -1 means not yet computed, 1 true, 0 false.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * No field of this message is required, so the first call records 1 and every later call
         * returns true from the cache.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in number order, skipping the id when it is 0 and each Timestamp when it
         * is null, then appends unknown fields unchanged. Example: id 5 with only an expiration
         * time of 10 seconds writes tag 8 and byte 5, then tag 26, length 2, and the Timestamp
         * bytes 8 and 10.
         */
        @Override
        public void writeTo(CodedOutputStream output)
                throws IOException {
            if (crossDevicePurchaseId_ != 0L) {
                output.writeInt64(1, crossDevicePurchaseId_);
            }
            if (originalPurchaseDateTime_ != null) {
                output.writeMessage(2, getOriginalPurchaseDateTime());
            }
            if (expirationDateTime_ != null) {
                output.writeMessage(3, getExpirationDateTime());
            }
            if (cancellationDateTime_ != null) {
                output.writeMessage(4, getCancellationDateTime());
            }
            unknownFields.writeTo(output);
        }

        /**
         * Computed once and cached in memoizedSize, where -1 means not computed. The skip rules
         * match writeTo, so the size equals the byte count writeTo produces; for the writeTo
         * example that is 2 bytes for the id plus 4 for the expiration time (tag, length, 2-byte
         * body), 6 in all.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) return size;

            size = 0;
            if (crossDevicePurchaseId_ != 0L) {
                size += CodedOutputStream
                        .computeInt64Size(1, crossDevicePurchaseId_);
            }
            if (originalPurchaseDateTime_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(2, getOriginalPurchaseDateTime());
            }
            if (expirationDateTime_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(3, getExpirationDateTime());
            }
            if (cancellationDateTime_ != null) {
                size += CodedOutputStream
                        .computeMessageSize(4, getCancellationDateTime());
            }
            size += unknownFields.getSerializedSize();
            memoizedSize = size;
            return size;
        }

        /**
         * Compares the id by value, and for each Timestamp first whether both sides have it and
         * then its value, so an unset time and one set to the epoch are unequal. Unknown fields
         * must also match. A non-ReceiptMetadata argument falls back to the superclass comparison.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ReceiptMetadata)) {
                return super.equals(obj);
            }
            ReceiptMetadata other = (ReceiptMetadata) obj;

            if (getCrossDevicePurchaseId()
                    != other.getCrossDevicePurchaseId()) return false;
            if (hasOriginalPurchaseDateTime() != other.hasOriginalPurchaseDateTime()) return false;
            if (hasOriginalPurchaseDateTime()) {
                if (!getOriginalPurchaseDateTime()
                        .equals(other.getOriginalPurchaseDateTime())) return false;
            }
            if (hasExpirationDateTime() != other.hasExpirationDateTime()) return false;
            if (hasExpirationDateTime()) {
                if (!getExpirationDateTime()
                        .equals(other.getExpirationDateTime())) return false;
            }
            if (hasCancellationDateTime() != other.hasCancellationDateTime()) return false;
            if (hasCancellationDateTime()) {
                if (!getCancellationDateTime()
                        .equals(other.getCancellationDateTime())) return false;
            }
            if (!unknownFields.equals(other.unknownFields)) return false;
            return true;
        }

        /**
         * Starts at 41, mixes in the descriptor, then each field number and value with multipliers
         * 37 and 53. It adds Timestamps only when set, as equals does, and finally the unknown
         * fields. The result is cached in memoizedHashCode, where 0 means not computed.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + CROSS_DEVICE_PURCHASE_ID_FIELD_NUMBER;
            hash = (53 * hash) + Internal.hashLong(
                    getCrossDevicePurchaseId());
            if (hasOriginalPurchaseDateTime()) {
                hash = (37 * hash) + ORIGINAL_PURCHASE_DATE_TIME_FIELD_NUMBER;
                hash = (53 * hash) + getOriginalPurchaseDateTime().hashCode();
            }
            if (hasExpirationDateTime()) {
                hash = (37 * hash) + EXPIRATION_DATE_TIME_FIELD_NUMBER;
                hash = (53 * hash) + getExpirationDateTime().hashCode();
            }
            if (hasCancellationDateTime()) {
                hash = (37 * hash) + CANCELLATION_DATE_TIME_FIELD_NUMBER;
                hash = (53 * hash) + getCancellationDateTime().hashCode();
            }
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * The ByteBuffer, ByteString and byte array overloads parse through PARSER and report bad
         * or truncated input as InvalidProtocolBufferException.
         */
        public static ReceiptMetadata parseFrom(
                java.nio.ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ReceiptMetadata parseFrom(
                java.nio.ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ReceiptMetadata parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ReceiptMetadata parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        public static ReceiptMetadata parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }
        public static ReceiptMetadata parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }
        /**
         * Stream overloads use parseWithIOException, so a failing stream surfaces as its original
         * IOException rather than a wrapped one.
         */
        public static ReceiptMetadata parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static ReceiptMetadata parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }
        /**
         * Reads a varint length prefix first and then exactly that many bytes, which lets several
         * receipts share one stream.
         */
        public static ReceiptMetadata parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }
        public static ReceiptMetadata parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }
        public static ReceiptMetadata parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }
        public static ReceiptMetadata parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        @Override
        public Builder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from DEFAULT_INSTANCE, whose toBuilder skips the merge and returns an empty
         * Builder.
         */
        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }
        /**
         * Copies the prototype's non-default fields into a new empty builder.
         */
        public static Builder newBuilder(ReceiptMetadata prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }
        /**
         * Copies this message's set fields into a new Builder. mergeFrom copies only non-default
         * values, which for an empty builder amounts to a full copy.
         */
        @Override
        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE
                    ? new Builder() : new Builder().mergeFrom(this);
        }

        /**
         * Creates a builder nested under a parent builder, used when this receipt is edited
         * through the outer message's getReceiptBuilder.
         */
        @Override
        protected Builder newBuilderForType(
                BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }
        /**
         * <pre>
         * Receipt metadata
         * </pre>
         *
         * Protobuf type {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata}
         */
        public static final class Builder extends
                GeneratedMessageV3.Builder<Builder> implements
                // @@protoc_insertion_point(builder_implements:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata)
                ReceiptMetadataOrBuilder {
            /**
             * Same descriptor as the message, so reflective code can reach it from the builder
             * class.
             */
            public static final Descriptors.Descriptor
            getDescriptor() {
                return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor;
            }

            @Override
            protected FieldAccessorTable
            internalGetFieldAccessorTable() {
                return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                ReceiptMetadata.class, ReceiptMetadata.Builder.class);
            }

            // Construct using ReceiptMetadata.newBuilder()
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(
                    BuilderParent parent) {
                // Registers the parent so that changes here also mark the parent as changed.
                super(parent);
                maybeForceBuilderInitialization();
            }
            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3
                        .alwaysUseFieldBuilders) {
                }
            }
            /**
             * Resets all four fields to the empty state. For each Timestamp held in a nested
             * builder, it drops that builder, so builders returned earlier by the getXBuilder
             * methods no longer affect this one.
             */
            @Override
            public Builder clear() {
                super.clear();
                crossDevicePurchaseId_ = 0L;

                if (originalPurchaseDateTimeBuilder_ == null) {
                    originalPurchaseDateTime_ = null;
                } else {
                    originalPurchaseDateTime_ = null;
                    originalPurchaseDateTimeBuilder_ = null;
                }
                if (expirationDateTimeBuilder_ == null) {
                    expirationDateTime_ = null;
                } else {
                    expirationDateTime_ = null;
                    expirationDateTimeBuilder_ = null;
                }
                if (cancellationDateTimeBuilder_ == null) {
                    cancellationDateTime_ = null;
                } else {
                    cancellationDateTime_ = null;
                    cancellationDateTimeBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor
            getDescriptorForType() {
                return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_ReceiptMetadata_descriptor;
            }

            @Override
            public ReceiptMetadata getDefaultInstanceForType() {
                // The shared empty receipt, the same object getDefaultInstance returns.
                return ReceiptMetadata.getDefaultInstance();
            }

            /**
             * Calls buildPartial and then checks isInitialized; with no required fields, that
             * check always passes here.
             */
            @Override
            public ReceiptMetadata build() {
                ReceiptMetadata result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the id and each Timestamp into a new message, building from the nested
             * builder where one exists, without an initialization check. onBuilt marks this
             * builder clean so its next change notifies the parent again.
             */
            @Override
            public ReceiptMetadata buildPartial() {
                ReceiptMetadata result = new ReceiptMetadata(this);
                result.crossDevicePurchaseId_ = crossDevicePurchaseId_;
                if (originalPurchaseDateTimeBuilder_ == null) {
                    result.originalPurchaseDateTime_ = originalPurchaseDateTime_;
                } else {
                    result.originalPurchaseDateTime_ = originalPurchaseDateTimeBuilder_.build();
                }
                if (expirationDateTimeBuilder_ == null) {
                    result.expirationDateTime_ = expirationDateTime_;
                } else {
                    result.expirationDateTime_ = expirationDateTimeBuilder_.build();
                }
                if (cancellationDateTimeBuilder_ == null) {
                    result.cancellationDateTime_ = cancellationDateTime_;
                } else {
                    result.cancellationDateTime_ = cancellationDateTimeBuilder_.build();
                }
                onBuilt();
                return result;
            }

            @Override
            public Builder clone() {
                return super.clone();
            }
            /**
             * The reflective overrides below only narrow the return type to Builder; their
             * behaviour is the superclass's.
             */
            @Override
            public Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.setField(field, value);
            }
            @Override
            public Builder clearField(
                    Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }
            @Override
            public Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }
            @Override
            public Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }
            @Override
            public Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                return super.addRepeatedField(field, value);
            }
            /**
             * Uses the typed merge for another ReceiptMetadata and the superclass's reflective
             * field-by-field merge for any other message type.
             */
            @Override
            public Builder mergeFrom(Message other) {
                if (other instanceof ReceiptMetadata) {
                    return mergeFrom((ReceiptMetadata)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Returns at once for the default instance. Otherwise a non-zero id overwrites, set
             * Timestamps merge into existing ones, and unknown fields are added; an id of 0 in
             * other cannot clear a non-zero id here.
             */
            public Builder mergeFrom(ReceiptMetadata other) {
                if (other == ReceiptMetadata.getDefaultInstance()) return this;
                if (other.getCrossDevicePurchaseId() != 0L) {
                    setCrossDevicePurchaseId(other.getCrossDevicePurchaseId());
                }
                if (other.hasOriginalPurchaseDateTime()) {
                    mergeOriginalPurchaseDateTime(other.getOriginalPurchaseDateTime());
                }
                if (other.hasExpirationDateTime()) {
                    mergeExpirationDateTime(other.getExpirationDateTime());
                }
                if (other.hasCancellationDateTime()) {
                    mergeCancellationDateTime(other.getCancellationDateTime());
                }
                this.mergeUnknownFields(other.unknownFields);
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Always true, because the receipt has no required fields.
                return true;
            }

            /**
             * Parses a whole receipt first and then merges it. If parsing fails, the fields read
             * before the error are still merged from the partial message on the exception, and the
             * underlying IOException is then rethrown.
             */
            @Override
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                ReceiptMetadata parsedMessage = null;
                try {
                    parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ReceiptMetadata) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder copy of field 1, where 0 stands for unset.
             */
            private long crossDevicePurchaseId_ ;
            /**
             * <pre>
             * cross-device purchase ID
             * </pre>
             *
             * <code>int64 cross_device_purchase_id = 1;</code>
             * @return The crossDevicePurchaseId.
             */
            @Override
            public long getCrossDevicePurchaseId() {
                return crossDevicePurchaseId_;
            }
            /**
             * <pre>
             * cross-device purchase ID
             * </pre>
             *
             * <code>int64 cross_device_purchase_id = 1;</code>
             * @param value The crossDevicePurchaseId to set.
             * @return This builder for chaining.
             */
            public Builder setCrossDevicePurchaseId(long value) {

                // Accepts any long; storing 0 has the same effect as clearing, because writeTo and
                // the merges skip 0.
                crossDevicePurchaseId_ = value;
                onChanged();
                return this;
            }
            /**
             * <pre>
             * cross-device purchase ID
             * </pre>
             *
             * <code>int64 cross_device_purchase_id = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearCrossDevicePurchaseId() {

                // Resets to 0, which is also the unset value.
                crossDevicePurchaseId_ = 0L;
                onChanged();
                return this;
            }

            private Timestamp originalPurchaseDateTime_;
            /**
             * Each Timestamp field is held either as a plain value or, once a nested builder has
             * been requested, inside this SingleFieldBuilderV3. At most one of the pair is
             * non-null, and every accessor checks the field builder first.
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> originalPurchaseDateTimeBuilder_;
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             * @return Whether the originalPurchaseDateTime field is set.
             */
            public boolean hasOriginalPurchaseDateTime() {
                // True once a nested builder exists, even if nothing was set in it:
                // getOriginalPurchaseDateTimeBuilder() alone makes this true, and buildPartial
                // then stores an epoch Timestamp.
                return originalPurchaseDateTimeBuilder_ != null || originalPurchaseDateTime_ != null;
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             * @return The originalPurchaseDateTime.
             */
            public Timestamp getOriginalPurchaseDateTime() {
                // Reads from whichever half of the pair holds the value, and never returns null.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    return originalPurchaseDateTime_ == null ? Timestamp.getDefaultInstance() : originalPurchaseDateTime_;
                } else {
                    return originalPurchaseDateTimeBuilder_.getMessage();
                }
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public Builder setOriginalPurchaseDateTime(Timestamp value) {
                // Null is rejected with NullPointerException when no nested builder exists.
                // Otherwise the value replaces the nested builder's content, so edits made earlier
                // through that builder are lost.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    originalPurchaseDateTime_ = value;
                    onChanged();
                } else {
                    originalPurchaseDateTimeBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public Builder setOriginalPurchaseDateTime(
                    Timestamp.Builder builderForValue) {
                // Builds builderForValue right away, so later changes to that builder are not seen
                // here.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    originalPurchaseDateTime_ = builderForValue.build();
                    onChanged();
                } else {
                    originalPurchaseDateTimeBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public Builder mergeOriginalPurchaseDateTime(Timestamp value) {
                // Merges value into the current time rather than replacing it: non-zero seconds or
                // nanos from value overwrite, so seconds 100 nanos 5 merged with seconds 200 nanos
                // 0 gives seconds 200 nanos 5. With no time set, value is stored as it is.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    if (originalPurchaseDateTime_ != null) {
                        originalPurchaseDateTime_ =
                                Timestamp.newBuilder(originalPurchaseDateTime_).mergeFrom(value).buildPartial();
                    } else {
                        originalPurchaseDateTime_ = value;
                    }
                    onChanged();
                } else {
                    originalPurchaseDateTimeBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public Builder clearOriginalPurchaseDateTime() {
                // Nulls both the plain value and any nested builder, so
                // hasOriginalPurchaseDateTime reports false again.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    originalPurchaseDateTime_ = null;
                    onChanged();
                } else {
                    originalPurchaseDateTime_ = null;
                    originalPurchaseDateTimeBuilder_ = null;
                }

                return this;
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public Timestamp.Builder getOriginalPurchaseDateTimeBuilder() {

                // Marks the builder changed and hands out the nested builder, creating it from the
                // current value if needed; edits made through it appear in later buildPartial
                // calls.
                onChanged();
                return getOriginalPurchaseDateTimeFieldBuilder().getBuilder();
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            public TimestampOrBuilder getOriginalPurchaseDateTimeOrBuilder() {
                // Returns a live view from the nested builder when one exists, otherwise the
                // stored value or the default Timestamp.
                if (originalPurchaseDateTimeBuilder_ != null) {
                    return originalPurchaseDateTimeBuilder_.getMessageOrBuilder();
                } else {
                    return originalPurchaseDateTime_ == null ?
                            Timestamp.getDefaultInstance() : originalPurchaseDateTime_;
                }
            }
            /**
             * <pre>
             * original purchase date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp original_purchase_date_time = 2;</code>
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getOriginalPurchaseDateTimeFieldBuilder() {
                // Creates the nested builder once, seeded with the current value, this builder as
                // its parent and the current clean flag, then nulls the plain value so the nested
                // builder is the only holder.
                if (originalPurchaseDateTimeBuilder_ == null) {
                    originalPurchaseDateTimeBuilder_ = new SingleFieldBuilderV3<
                            Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                            getOriginalPurchaseDateTime(),
                            getParentForChildren(),
                            isClean());
                    originalPurchaseDateTime_ = null;
                }
                return originalPurchaseDateTimeBuilder_;
            }

            private Timestamp expirationDateTime_;
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> expirationDateTimeBuilder_;
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             * @return Whether the expirationDateTime field is set.
             */
            public boolean hasExpirationDateTime() {
                // Like the original purchase time, this becomes true as soon as
                // getExpirationDateTimeBuilder has been called.
                return expirationDateTimeBuilder_ != null || expirationDateTime_ != null;
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             * @return The expirationDateTime.
             */
            public Timestamp getExpirationDateTime() {
                // Prefers the nested builder's current message over the plain value.
                if (expirationDateTimeBuilder_ == null) {
                    return expirationDateTime_ == null ? Timestamp.getDefaultInstance() : expirationDateTime_;
                } else {
                    return expirationDateTimeBuilder_.getMessage();
                }
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public Builder setExpirationDateTime(Timestamp value) {
                // Null is rejected only on the plain-value path; with a nested builder, the value
                // replaces that builder's content.
                if (expirationDateTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    expirationDateTime_ = value;
                    onChanged();
                } else {
                    expirationDateTimeBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public Builder setExpirationDateTime(
                    Timestamp.Builder builderForValue) {
                // Takes a snapshot of builderForValue by building it immediately.
                if (expirationDateTimeBuilder_ == null) {
                    expirationDateTime_ = builderForValue.build();
                    onChanged();
                } else {
                    expirationDateTimeBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public Builder mergeExpirationDateTime(Timestamp value) {
                // Merges into an existing expiration time using Timestamp's rules, where non-zero
                // parts of value win, or stores value when none is set.
                if (expirationDateTimeBuilder_ == null) {
                    if (expirationDateTime_ != null) {
                        expirationDateTime_ =
                                Timestamp.newBuilder(expirationDateTime_).mergeFrom(value).buildPartial();
                    } else {
                        expirationDateTime_ = value;
                    }
                    onChanged();
                } else {
                    expirationDateTimeBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public Builder clearExpirationDateTime() {
                // Drops both the plain value and the nested builder, leaving field 3 unset.
                if (expirationDateTimeBuilder_ == null) {
                    expirationDateTime_ = null;
                    onChanged();
                } else {
                    expirationDateTime_ = null;
                    expirationDateTimeBuilder_ = null;
                }

                return this;
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public Timestamp.Builder getExpirationDateTimeBuilder() {

                // Switches the field to nested-builder mode, making hasExpirationDateTime true
                // from now on.
                onChanged();
                return getExpirationDateTimeFieldBuilder().getBuilder();
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            public TimestampOrBuilder getExpirationDateTimeOrBuilder() {
                // Returns a view from the nested builder or the stored value, and never null.
                if (expirationDateTimeBuilder_ != null) {
                    return expirationDateTimeBuilder_.getMessageOrBuilder();
                } else {
                    return expirationDateTime_ == null ?
                            Timestamp.getDefaultInstance() : expirationDateTime_;
                }
            }
            /**
             * <pre>
             * expiration date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp expiration_date_time = 3;</code>
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getExpirationDateTimeFieldBuilder() {
                // Moves the current expiration value into a new nested builder on first use and
                // nulls the plain field.
                if (expirationDateTimeBuilder_ == null) {
                    expirationDateTimeBuilder_ = new SingleFieldBuilderV3<
                            Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                            getExpirationDateTime(),
                            getParentForChildren(),
                            isClean());
                    expirationDateTime_ = null;
                }
                return expirationDateTimeBuilder_;
            }

            private Timestamp cancellationDateTime_;
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> cancellationDateTimeBuilder_;
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             * @return Whether the cancellationDateTime field is set.
             */
            public boolean hasCancellationDateTime() {
                // True when either half of the pair is present, including a nested builder that
                // was never edited.
                return cancellationDateTimeBuilder_ != null || cancellationDateTime_ != null;
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             * @return The cancellationDateTime.
             */
            public Timestamp getCancellationDateTime() {
                // Returns the nested builder's message when present, else the stored value or the
                // epoch default.
                if (cancellationDateTimeBuilder_ == null) {
                    return cancellationDateTime_ == null ? Timestamp.getDefaultInstance() : cancellationDateTime_;
                } else {
                    return cancellationDateTimeBuilder_.getMessage();
                }
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public Builder setCancellationDateTime(Timestamp value) {
                // Rejects null on the plain-value path; otherwise the value is passed to the
                // nested builder and replaces its content.
                if (cancellationDateTimeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    cancellationDateTime_ = value;
                    onChanged();
                } else {
                    cancellationDateTimeBuilder_.setMessage(value);
                }

                return this;
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public Builder setCancellationDateTime(
                    Timestamp.Builder builderForValue) {
                // builderForValue is built at once; it is not kept linked to this field.
                if (cancellationDateTimeBuilder_ == null) {
                    cancellationDateTime_ = builderForValue.build();
                    onChanged();
                } else {
                    cancellationDateTimeBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public Builder mergeCancellationDateTime(Timestamp value) {
                // Merges using Timestamp's rules when a cancellation time exists, and stores value
                // directly otherwise.
                if (cancellationDateTimeBuilder_ == null) {
                    if (cancellationDateTime_ != null) {
                        cancellationDateTime_ =
                                Timestamp.newBuilder(cancellationDateTime_).mergeFrom(value).buildPartial();
                    } else {
                        cancellationDateTime_ = value;
                    }
                    onChanged();
                } else {
                    cancellationDateTimeBuilder_.mergeFrom(value);
                }

                return this;
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public Builder clearCancellationDateTime() {
                // Leaves field 4 unset by dropping both halves of the pair.
                if (cancellationDateTimeBuilder_ == null) {
                    cancellationDateTime_ = null;
                    onChanged();
                } else {
                    cancellationDateTime_ = null;
                    cancellationDateTimeBuilder_ = null;
                }

                return this;
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public Timestamp.Builder getCancellationDateTimeBuilder() {

                // Hands out a nested builder for editing in place; after this call the field
                // counts as set.
                onChanged();
                return getCancellationDateTimeFieldBuilder().getBuilder();
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            public TimestampOrBuilder getCancellationDateTimeOrBuilder() {
                // Read-only view taken from whichever half of the pair is active.
                if (cancellationDateTimeBuilder_ != null) {
                    return cancellationDateTimeBuilder_.getMessageOrBuilder();
                } else {
                    return cancellationDateTime_ == null ?
                            Timestamp.getDefaultInstance() : cancellationDateTime_;
                }
            }
            /**
             * <pre>
             * cancellation date time
             * </pre>
             *
             * <code>.google.protobuf.Timestamp cancellation_date_time = 4;</code>
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getCancellationDateTimeFieldBuilder() {
                // Creates the nested builder seeded with the current cancellation time, then nulls
                // the plain value so only the builder holds it.
                if (cancellationDateTimeBuilder_ == null) {
                    cancellationDateTimeBuilder_ = new SingleFieldBuilderV3<
                            Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                            getCancellationDateTime(),
                            getParentForChildren(),
                            isClean());
                    cancellationDateTime_ = null;
                }
                return cancellationDateTimeBuilder_;
            }
            /**
             * Final overrides that pass unknown fields straight to the superclass.
             */
            @Override
            public final Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }


            // @@protoc_insertion_point(builder_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata)
        }

        // @@protoc_insertion_point(class_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata)
        private static final ReceiptMetadata DEFAULT_INSTANCE;
        static {
            // The shared empty receipt returned by getDefaultInstance and by the outer getReceipt
            // when field 5 is unset; mergeFrom and toBuilder compare against it by identity.
            DEFAULT_INSTANCE = new ReceiptMetadata();
        }

        public static ReceiptMetadata getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Parses through the stream constructor. AbstractParser's parseFrom methods add the
         * initialization check on top, which always passes for this message.
         */
        private static final Parser<ReceiptMetadata>
                PARSER = new AbstractParser<ReceiptMetadata>() {
            @Override
            public ReceiptMetadata parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new ReceiptMetadata(input, extensionRegistry);
            }
        };

        /**
         * Same parser the outer message's constructor uses for field 5.
         */
        public static Parser<ReceiptMetadata> parser() {
            return PARSER;
        }

        @Override
        public Parser<ReceiptMetadata> getParserForType() {
            // Returns the shared parser so generic code can parse this type from an instance.
            return PARSER;
        }

        @Override
        public ReceiptMetadata getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

    }
    public static final int TRANSACTION_ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes. Each getter converts on first use and
     * stores the converted form, and volatile makes a stored conversion visible to other threads
     * reading the same message.
     */
    private volatile Object transactionId_;
    /**
     * <pre>
     * transaction ID
     * </pre>
     *
     * <code>string transaction_id = 1;</code>
     * @return The transactionId.
     */
    @Override
    public String getTransactionId() {
        Object ref = transactionId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // A ByteString is stored here after getTransactionIdBytes runs, including the call
            // inside writeTo, or when the builder was given bytes; decoding it replaces the field
            // with the String so the next call skips the work.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            transactionId_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * transaction ID
     * </pre>
     *
     * <code>string transaction_id = 1;</code>
     * @return The bytes for transactionId.
     */
    @Override
    public ByteString
    getTransactionIdBytes() {
        // Encodes the String to UTF-8 once and keeps the bytes, so writeTo and getSerializedSize,
        // which both call this, encode at most once; the field then switches form as String and
        // bytes are requested in turn.
        Object ref = transactionId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            transactionId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int TRANSACTION_DATE_TIME_FIELD_NUMBER = 2;
    /**
     * Null when absent; equals and hashCode look at it only when it is set.
     */
    private Timestamp transactionDateTime_;
    /**
     * <pre>
     * transaction date time
     * </pre>
     *
     * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
     * @return Whether the transactionDateTime field is set.
     */
    @Override
    public boolean hasTransactionDateTime() {
        return transactionDateTime_ != null;
    }
    /**
     * <pre>
     * transaction date time
     * </pre>
     *
     * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
     * @return The transactionDateTime.
     */
    @Override
    public Timestamp getTransactionDateTime() {
        // The default Timestamp (seconds 0, nanos 0) cannot be told apart from a real epoch time
        // without hasTransactionDateTime.
        return transactionDateTime_ == null ? Timestamp.getDefaultInstance() : transactionDateTime_;
    }
    /**
     * <pre>
     * transaction date time
     * </pre>
     *
     * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
     */
    @Override
    public TimestampOrBuilder getTransactionDateTimeOrBuilder() {
        return getTransactionDateTime();
    }

    public static final int TRANSACTION_STATE_FIELD_NUMBER = 3;
    /**
     * Raw wire number of the state, which may have no TransactionState constant.
     */
    private int transactionState_;
    /**
     * <pre>
     * transaction state
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
     * @return The enum numeric value on the wire for transactionState.
     */
    @Override public int getTransactionStateValue() {
        // Returns the stored number even when getTransactionState would say UNRECOGNIZED, for
        // example 9.
        return transactionState_;
    }
    /**
     * <pre>
     * transaction state
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
     * @return The transactionState.
     */
    @Override public TransactionState getTransactionState() {
        // Maps the stored number to its constant and turns the null for an unknown number into
        // UNRECOGNIZED: 2 gives PURCHASED, 9 gives UNRECOGNIZED.
        @SuppressWarnings("deprecation")
        TransactionState result = TransactionState.valueOf(transactionState_);
        return result == null ? TransactionState.UNRECOGNIZED : result;
    }

    public static final int ORIGINAL_TRANSACTION_ID_FIELD_NUMBER = 4;
    /**
     * Uses the same String-or-ByteString storage and caching as transactionId_.
     */
    private volatile Object originalTransactionId_;
    /**
     * <pre>
     * original transaction ID
     * </pre>
     *
     * <code>string original_transaction_id = 4;</code>
     * @return The originalTransactionId.
     */
    @Override
    public String getOriginalTransactionId() {
        Object ref = originalTransactionId_;
        if (ref instanceof String) {
            return (String) ref;
        } else {
            // Decodes the bytes once and caches the String in their place.
            ByteString bs =
                    (ByteString) ref;
            String s = bs.toStringUtf8();
            originalTransactionId_ = s;
            return s;
        }
    }
    /**
     * <pre>
     * original transaction ID
     * </pre>
     *
     * <code>string original_transaction_id = 4;</code>
     * @return The bytes for originalTransactionId.
     */
    @Override
    public ByteString
    getOriginalTransactionIdBytes() {
        // Encodes once and caches the bytes for writeTo and getSerializedSize.
        Object ref = originalTransactionId_;
        if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8(
                    (String) ref);
            originalTransactionId_ = b;
            return b;
        } else {
            return (ByteString) ref;
        }
    }

    public static final int RECEIPT_FIELD_NUMBER = 5;
    /**
     * Null when no receipt was parsed or set.
     */
    private ReceiptMetadata receipt_;
    /**
     * <pre>
     * receipt metadata
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
     * @return Whether the receipt field is set.
     */
    @Override
    public boolean hasReceipt() {
        return receipt_ != null;
    }
    /**
     * <pre>
     * receipt metadata
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
     * @return The receipt.
     */
    @Override
    public ReceiptMetadata getReceipt() {
        // Returns the shared empty ReceiptMetadata when unset, so a chained read such as
        // getReceipt().getCrossDevicePurchaseId() gives 0 rather than throwing.
        return receipt_ == null ? ReceiptMetadata.getDefaultInstance() : receipt_;
    }
    /**
     * <pre>
     * receipt metadata
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
     */
    @Override
    public ReceiptMetadataOrBuilder getReceiptOrBuilder() {
        // The receipt is read-only, so the message itself serves as its read-only view.
        return getReceipt();
    }

    public static final int RECEIPT_TYPE_FIELD_NUMBER = 6;
    /**
     * Raw wire number of the receipt type; unknown numbers are kept.
     */
    private int receiptType_;
    /**
     * <pre>
     * receipt type
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
     * @return The enum numeric value on the wire for receiptType.
     */
    @Override public int getReceiptTypeValue() {
        // Unlike getReceiptType, this never collapses unknown numbers.
        return receiptType_;
    }
    /**
     * <pre>
     * receipt type
     * </pre>
     *
     * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
     * @return The receiptType.
     */
    @Override public ReceiptType getReceiptType() {
        // 0 gives RECEIPT_TYPE_INVALID, 1 SANDBOX, 2 PURCHASE, and anything else UNRECOGNIZED.
        @SuppressWarnings("deprecation")
        ReceiptType result = ReceiptType.valueOf(receiptType_);
        return result == null ? ReceiptType.UNRECOGNIZED : result;
    }

    public static final int PRICE_FIELD_NUMBER = 7;
    /**
     * 0.0 is the unset value and is not written.
     */
    private double price_;
    /**
     * <pre>
     * price
     * </pre>
     *
     * <code>double price = 7;</code>
     * @return The price.
     */
    @Override
    public double getPrice() {
        return price_;
    }

    private byte memoizedIsInitialized = -1;
    /**
     * No field is required, so the first call caches 1 and every call returns true.
     */
    @Override
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized == 1) return true;
        if (isInitialized == 0) return false;

        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Writes fields 1 to 7 in order, leaving out each field that holds its default: empty strings,
     * enum number 0, null messages and price 0.0; unknown fields go last. Example: id "a", state
     * PURCHASED and price 1.5 write tag 10, length 1, the single UTF-8 byte, then tag 24 and byte
     * 2, then tag 57 and the 8 bytes of the double.
     */
    @Override
    public void writeTo(CodedOutputStream output)
            throws IOException {
        // The emptiness check also caches the UTF-8 form, so writeString below does not encode the
        // id again.
        if (!getTransactionIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 1, transactionId_);
        }
        if (transactionDateTime_ != null) {
            output.writeMessage(2, getTransactionDateTime());
        }
        // Comparing against TRANSACTION_STATE_INVALID's number, 0, skips only the default; an
        // unknown number such as 9 is still written.
        if (transactionState_ != TransactionState.TRANSACTION_STATE_INVALID.getNumber()) {
            output.writeEnum(3, transactionState_);
        }
        if (!getOriginalTransactionIdBytes().isEmpty()) {
            GeneratedMessageV3.writeString(output, 4, originalTransactionId_);
        }
        if (receipt_ != null) {
            output.writeMessage(5, getReceipt());
        }
        if (receiptType_ != ReceiptType.RECEIPT_TYPE_INVALID.getNumber()) {
            output.writeEnum(6, receiptType_);
        }
        // -0.0 == 0D holds in Java, so negative zero is also left out and reads back as 0.0.
        if (price_ != 0D) {
            output.writeDouble(7, price_);
        }
        unknownFields.writeTo(output);
    }

    /**
     * Cached in memoizedSize after the first call, with -1 meaning not computed, and follows
     * writeTo's skip rules. For the writeTo example this gives 3 bytes for the id (tag, length,
     * byte), 2 for the state and 9 for the price, 14 in all.
     */
    @Override
    public int getSerializedSize() {
        int size = memoizedSize;
        if (size != -1) return size;

        size = 0;
        if (!getTransactionIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(1, transactionId_);
        }
        if (transactionDateTime_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getTransactionDateTime());
        }
        if (transactionState_ != TransactionState.TRANSACTION_STATE_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(3, transactionState_);
        }
        if (!getOriginalTransactionIdBytes().isEmpty()) {
            size += GeneratedMessageV3.computeStringSize(4, originalTransactionId_);
        }
        if (receipt_ != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getReceipt());
        }
        if (receiptType_ != ReceiptType.RECEIPT_TYPE_INVALID.getNumber()) {
            size += CodedOutputStream
                    .computeEnumSize(6, receiptType_);
        }
        if (price_ != 0D) {
            size += CodedOutputStream
                    .computeDoubleSize(7, price_);
        }
        size += unknownFields.getSerializedSize();
        memoizedSize = size;
        return size;
    }

    /**
     * Strings compare through their String form, so String and ByteString storage of the same text
     * are equal. The enums compare by raw number, so two different unknown numbers are unequal
     * even though both read as UNRECOGNIZED. Message fields must be set on both sides or on
     * neither.
     */
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof InAppTransactionMetadata)) {
            return super.equals(obj);
        }
        InAppTransactionMetadata other = (InAppTransactionMetadata) obj;

        if (!getTransactionId()
                .equals(other.getTransactionId())) return false;
        if (hasTransactionDateTime() != other.hasTransactionDateTime()) return false;
        if (hasTransactionDateTime()) {
            if (!getTransactionDateTime()
                    .equals(other.getTransactionDateTime())) return false;
        }
        if (transactionState_ != other.transactionState_) return false;
        if (!getOriginalTransactionId()
                .equals(other.getOriginalTransactionId())) return false;
        if (hasReceipt() != other.hasReceipt()) return false;
        if (hasReceipt()) {
            if (!getReceipt()
                    .equals(other.getReceipt())) return false;
        }
        if (receiptType_ != other.receiptType_) return false;
        // Compares bit patterns, so NaN equals NaN, but 0.0 and -0.0 differ, unlike with ==.
        if (Double.doubleToLongBits(getPrice())
                != Double.doubleToLongBits(
                other.getPrice())) return false;
        if (!unknownFields.equals(other.unknownFields)) return false;
        return true;
    }

    /**
     * Mirrors equals: it uses the same fields, the enums as raw numbers, the price through its bit
     * pattern and optional messages only when set. The result is cached in memoizedHashCode, with
     * 0 meaning not computed.
     */
    @Override
    public int hashCode() {
        if (memoizedHashCode != 0) {
            return memoizedHashCode;
        }
        int hash = 41;
        hash = (19 * hash) + getDescriptor().hashCode();
        hash = (37 * hash) + TRANSACTION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getTransactionId().hashCode();
        if (hasTransactionDateTime()) {
            hash = (37 * hash) + TRANSACTION_DATE_TIME_FIELD_NUMBER;
            hash = (53 * hash) + getTransactionDateTime().hashCode();
        }
        hash = (37 * hash) + TRANSACTION_STATE_FIELD_NUMBER;
        hash = (53 * hash) + transactionState_;
        hash = (37 * hash) + ORIGINAL_TRANSACTION_ID_FIELD_NUMBER;
        hash = (53 * hash) + getOriginalTransactionId().hashCode();
        if (hasReceipt()) {
            hash = (37 * hash) + RECEIPT_FIELD_NUMBER;
            hash = (53 * hash) + getReceipt().hashCode();
        }
        hash = (37 * hash) + RECEIPT_TYPE_FIELD_NUMBER;
        hash = (53 * hash) + receiptType_;
        hash = (37 * hash) + PRICE_FIELD_NUMBER;
        hash = (53 * hash) + Internal.hashLong(
                Double.doubleToLongBits(getPrice()));
        hash = (29 * hash) + unknownFields.hashCode();
        memoizedHashCode = hash;
        return hash;
    }

    /**
     * Array and buffer overloads throw InvalidProtocolBufferException for malformed or truncated
     * data.
     */
    public static InAppTransactionMetadata parseFrom(
            java.nio.ByteBuffer data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static InAppTransactionMetadata parseFrom(
            java.nio.ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InAppTransactionMetadata parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static InAppTransactionMetadata parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    public static InAppTransactionMetadata parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }
    public static InAppTransactionMetadata parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * Stream overloads rethrow I/O failures as the plain IOException.
     */
    public static InAppTransactionMetadata parseFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InAppTransactionMetadata parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Expects a varint byte count before the message, the framing that writeDelimitedTo produces.
     */
    public static InAppTransactionMetadata parseDelimitedFrom(InputStream input)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
    }
    public static InAppTransactionMetadata parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static InAppTransactionMetadata parseFrom(
            CodedInputStream input)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input);
    }
    public static InAppTransactionMetadata parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * An empty Builder, because DEFAULT_INSTANCE.toBuilder takes the no-merge branch.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts empty and copies the prototype's non-default fields.
     */
    public static Builder newBuilder(InAppTransactionMetadata prototype) {
        return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    /**
     * Copies this message's non-default fields into a new Builder; for the default instance it
     * skips the copy.
     */
    @Override
    public Builder toBuilder() {
        return this == DEFAULT_INSTANCE
                ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * Builder that reports its changes to a parent builder.
     */
    @Override
    protected Builder newBuilderForType(
            BuilderParent parent) {
        Builder builder = new Builder(parent);
        return builder;
    }
    /**
     * <pre>
     * Transaction metadata
     * </pre>
     *
     * Protobuf type {@code com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata}
     */
    public static final class Builder extends
            GeneratedMessageV3.Builder<Builder> implements
            // @@protoc_insertion_point(builder_implements:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata)
            InAppTransactionMetadataOrBuilder {
        public static final Descriptors.Descriptor
        getDescriptor() {
            // The same descriptor as the message class.
            return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor;
        }

        @Override
        protected FieldAccessorTable
        internalGetFieldAccessorTable() {
            return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(
                            InAppTransactionMetadata.class, Builder.class);
        }

        // Construct using InAppTransactionMetadata.newBuilder()
        private Builder() {
            maybeForceBuilderInitialization();
        }

        private Builder(
                BuilderParent parent) {
            // Registers the parent so edits here mark the parent as changed.
            super(parent);
            maybeForceBuilderInitialization();
        }
        private void maybeForceBuilderInitialization() {
            if (GeneratedMessageV3
                    .alwaysUseFieldBuilders) {
            }
        }
        /**
         * Restores every field to the value the message's no-arg constructor gives and detaches
         * the nested builders of the two message fields.
         */
        @Override
        public Builder clear() {
            super.clear();
            transactionId_ = "";

            if (transactionDateTimeBuilder_ == null) {
                transactionDateTime_ = null;
            } else {
                transactionDateTime_ = null;
                transactionDateTimeBuilder_ = null;
            }
            transactionState_ = 0;

            originalTransactionId_ = "";

            if (receiptBuilder_ == null) {
                receipt_ = null;
            } else {
                receipt_ = null;
                receiptBuilder_ = null;
            }
            receiptType_ = 0;

            price_ = 0D;

            return this;
        }

        @Override
        public Descriptors.Descriptor
        getDescriptorForType() {
            return InAppBaseProto.internal_static_catalog_libs_iap_InAppTransactionMetadata_descriptor;
        }

        @Override
        public InAppTransactionMetadata getDefaultInstanceForType() {
            // The shared empty message, identical to getDefaultInstance().
            return InAppTransactionMetadata.getDefaultInstance();
        }

        /**
         * Calls buildPartial and then checks isInitialized, which cannot fail because no field is
         * required.
         */
        @Override
        public InAppTransactionMetadata build() {
            InAppTransactionMetadata result = buildPartial();
            if (!result.isInitialized()) {
                throw newUninitializedMessageException(result);
            }
            return result;
        }

        /**
         * Copies fields into a new message. Strings are copied as the stored object, String or
         * ByteString, and message fields come from their nested builders when present, built at
         * this moment.
         */
        @Override
        public InAppTransactionMetadata buildPartial() {
            InAppTransactionMetadata result = new InAppTransactionMetadata(this);
            result.transactionId_ = transactionId_;
            if (transactionDateTimeBuilder_ == null) {
                result.transactionDateTime_ = transactionDateTime_;
            } else {
                result.transactionDateTime_ = transactionDateTimeBuilder_.build();
            }
            result.transactionState_ = transactionState_;
            result.originalTransactionId_ = originalTransactionId_;
            if (receiptBuilder_ == null) {
                result.receipt_ = receipt_;
            } else {
                result.receipt_ = receiptBuilder_.build();
            }
            result.receiptType_ = receiptType_;
            result.price_ = price_;
            onBuilt();
            return result;
        }

        @Override
        public Builder clone() {
            return super.clone();
        }
        /**
         * The reflective overrides below only narrow the return type to Builder.
         */
        @Override
        public Builder setField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.setField(field, value);
        }
        @Override
        public Builder clearField(
                Descriptors.FieldDescriptor field) {
            return super.clearField(field);
        }
        @Override
        public Builder clearOneof(
                Descriptors.OneofDescriptor oneof) {
            return super.clearOneof(oneof);
        }
        @Override
        public Builder setRepeatedField(
                Descriptors.FieldDescriptor field,
                int index, Object value) {
            return super.setRepeatedField(field, index, value);
        }
        @Override
        public Builder addRepeatedField(
                Descriptors.FieldDescriptor field,
                Object value) {
            return super.addRepeatedField(field, value);
        }
        /**
         * Takes the typed merge for another InAppTransactionMetadata and the superclass's
         * reflective merge for any other message.
         */
        @Override
        public Builder mergeFrom(Message other) {
            if (other instanceof InAppTransactionMetadata) {
                return mergeFrom((InAppTransactionMetadata)other);
            } else {
                super.mergeFrom(other);
                return this;
            }
        }

        /**
         * Overwrites only with other's non-default values: non-empty strings, non-zero enum
         * numbers and a non-zero price replace this builder's values, while set message fields
         * merge recursively. Example: this has price 2.5 and state 0, and other has price 0 and
         * state 2, so the result keeps 2.5 and takes state 2.
         */
        public Builder mergeFrom(InAppTransactionMetadata other) {
            if (other == InAppTransactionMetadata.getDefaultInstance()) return this;
            if (!other.getTransactionId().isEmpty()) {
                // Copies the stored object as it is, so a ByteString stays a ByteString until a
                // getter converts it.
                transactionId_ = other.transactionId_;
                onChanged();
            }
            if (other.hasTransactionDateTime()) {
                mergeTransactionDateTime(other.getTransactionDateTime());
            }
            // Compared as a raw number, so an unknown state from other is carried over as well.
            if (other.transactionState_ != 0) {
                setTransactionStateValue(other.getTransactionStateValue());
            }
            if (!other.getOriginalTransactionId().isEmpty()) {
                originalTransactionId_ = other.originalTransactionId_;
                onChanged();
            }
            if (other.hasReceipt()) {
                mergeReceipt(other.getReceipt());
            }
            if (other.receiptType_ != 0) {
                setReceiptTypeValue(other.getReceiptTypeValue());
            }
            if (other.getPrice() != 0D) {
                setPrice(other.getPrice());
            }
            this.mergeUnknownFields(other.unknownFields);
            onChanged();
            return this;
        }

        @Override
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Parses a full message first and merges it. On a parse error it still merges the partial
         * message carried by the exception and then rethrows the underlying IOException, so this
         * builder keeps the fields read before the failure.
         */
        @Override
        public Builder mergeFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            InAppTransactionMetadata parsedMessage = null;
            try {
                parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
                parsedMessage = (InAppTransactionMetadata) e.getUnfinishedMessage();
                throw e.unwrapIOException();
            } finally {
                if (parsedMessage != null) {
                    mergeFrom(parsedMessage);
                }
            }
            return this;
        }

        /**
         * Builder storage for field 1, a String or a ByteString, starting empty.
         */
        private Object transactionId_ = "";
        /**
         * <pre>
         * transaction ID
         * </pre>
         *
         * <code>string transaction_id = 1;</code>
         * @return The transactionId.
         */
        public String getTransactionId() {
            Object ref = transactionId_;
            // Bytes come from setTransactionIdBytes or an earlier getTransactionIdBytes call;
            // decoding them stores the String in their place.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                transactionId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * transaction ID
         * </pre>
         *
         * <code>string transaction_id = 1;</code>
         * @return The bytes for transactionId.
         */
        public ByteString
        getTransactionIdBytes() {
            // Encodes to UTF-8 once and keeps the bytes in place of the String.
            Object ref = transactionId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                transactionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * transaction ID
         * </pre>
         *
         * <code>string transaction_id = 1;</code>
         * @param value The transactionId to set.
         * @return This builder for chaining.
         */
        public Builder setTransactionId(
                String value) {
            // Null is rejected here; an empty string is accepted and means unset when written.
            if (value == null) {
                throw new NullPointerException();
            }
            transactionId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * transaction ID
         * </pre>
         *
         * <code>string transaction_id = 1;</code>
         * @return This builder for chaining.
         */
        public Builder clearTransactionId() {

            // Restores the default instance's id, which its constructor sets empty, so writeTo
            // leaves field 1 out.
            transactionId_ = getDefaultInstance().getTransactionId();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * transaction ID
         * </pre>
         *
         * <code>string transaction_id = 1;</code>
         * @param value The bytes for transactionId to set.
         * @return This builder for chaining.
         */
        public Builder setTransactionIdBytes(
                ByteString value) {
            // Rejects null and bytes that are not valid UTF-8 (checkByteStringIsUtf8 throws
            // IllegalArgumentException), then stores the bytes as given; getTransactionId decodes
            // them later.
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            transactionId_ = value;
            onChanged();
            return this;
        }

        private Timestamp transactionDateTime_;
        /**
         * The transaction time is held as a plain Timestamp or, after
         * getTransactionDateTimeBuilder, in this field builder with the plain value nulled; at
         * most one of the two is non-null.
         */
        private SingleFieldBuilderV3<
                Timestamp, Timestamp.Builder, TimestampOrBuilder> transactionDateTimeBuilder_;
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         * @return Whether the transactionDateTime field is set.
         */
        public boolean hasTransactionDateTime() {
            // True when either half is present, so merely requesting the nested builder makes the
            // time count as set.
            return transactionDateTimeBuilder_ != null || transactionDateTime_ != null;
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         * @return The transactionDateTime.
         */
        public Timestamp getTransactionDateTime() {
            // Returns the nested builder's message if it exists, otherwise the stored value or the
            // epoch default, and never null.
            if (transactionDateTimeBuilder_ == null) {
                return transactionDateTime_ == null ? Timestamp.getDefaultInstance() : transactionDateTime_;
            } else {
                return transactionDateTimeBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public Builder setTransactionDateTime(Timestamp value) {
            // Null is rejected on the plain-value path; with a nested builder, the value replaces
            // that builder's content and its earlier edits.
            if (transactionDateTimeBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                transactionDateTime_ = value;
                onChanged();
            } else {
                transactionDateTimeBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public Builder setTransactionDateTime(
                Timestamp.Builder builderForValue) {
            // Takes a snapshot of builderForValue by building it now.
            if (transactionDateTimeBuilder_ == null) {
                transactionDateTime_ = builderForValue.build();
                onChanged();
            } else {
                transactionDateTimeBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public Builder mergeTransactionDateTime(Timestamp value) {
            // When a time is already set, value is merged into it, so value's non-zero seconds or
            // nanos overwrite; otherwise value is stored directly.
            if (transactionDateTimeBuilder_ == null) {
                if (transactionDateTime_ != null) {
                    transactionDateTime_ =
                            Timestamp.newBuilder(transactionDateTime_).mergeFrom(value).buildPartial();
                } else {
                    transactionDateTime_ = value;
                }
                onChanged();
            } else {
                transactionDateTimeBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public Builder clearTransactionDateTime() {
            // Nulls both halves so hasTransactionDateTime reports false and field 2 is not
            // written.
            if (transactionDateTimeBuilder_ == null) {
                transactionDateTime_ = null;
                onChanged();
            } else {
                transactionDateTime_ = null;
                transactionDateTimeBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public Timestamp.Builder getTransactionDateTimeBuilder() {

            // Marks the builder changed and returns the nested builder, creating it on first call;
            // after this the field counts as set.
            onChanged();
            return getTransactionDateTimeFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        public TimestampOrBuilder getTransactionDateTimeOrBuilder() {
            // Returns a live view while a nested builder is active, otherwise the stored or
            // default Timestamp.
            if (transactionDateTimeBuilder_ != null) {
                return transactionDateTimeBuilder_.getMessageOrBuilder();
            } else {
                return transactionDateTime_ == null ?
                        Timestamp.getDefaultInstance() : transactionDateTime_;
            }
        }
        /**
         * <pre>
         * transaction date time
         * </pre>
         *
         * <code>.google.protobuf.Timestamp transaction_date_time = 2;</code>
         */
        private SingleFieldBuilderV3<
                Timestamp, Timestamp.Builder, TimestampOrBuilder>
        getTransactionDateTimeFieldBuilder() {
            // Creates the nested builder once from the current value, with this builder as parent,
            // and nulls the plain value so only the builder holds the time.
            if (transactionDateTimeBuilder_ == null) {
                transactionDateTimeBuilder_ = new SingleFieldBuilderV3<
                        Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                        getTransactionDateTime(),
                        getParentForChildren(),
                        isClean());
                transactionDateTime_ = null;
            }
            return transactionDateTimeBuilder_;
        }

        /**
         * Raw state number; 0 is TRANSACTION_STATE_INVALID and also the unset value.
         */
        private int transactionState_ = 0;
        /**
         * <pre>
         * transaction state
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
         * @return The enum numeric value on the wire for transactionState.
         */
        @Override public int getTransactionStateValue() {
            return transactionState_;
        }
        /**
         * <pre>
         * transaction state
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
         * @param value The enum numeric value on the wire for transactionState to set.
         * @return This builder for chaining.
         */
        public Builder setTransactionStateValue(int value) {

            // Stores any int unchecked, so 9 is kept, written as field 3, and getTransactionState
            // then returns UNRECOGNIZED.
            transactionState_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * transaction state
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
         * @return The transactionState.
         */
        @Override
        public TransactionState getTransactionState() {
            // Maps the raw number as the message getter does, with unknown numbers giving
            // UNRECOGNIZED.
            @SuppressWarnings("deprecation")
            TransactionState result = TransactionState.valueOf(transactionState_);
            return result == null ? TransactionState.UNRECOGNIZED : result;
        }
        /**
         * <pre>
         * transaction state
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
         * @param value The transactionState to set.
         * @return This builder for chaining.
         */
        public Builder setTransactionState(TransactionState value) {
            // value.getNumber() throws IllegalArgumentException for UNRECOGNIZED, so that constant
            // cannot be stored through this setter.
            if (value == null) {
                throw new NullPointerException();
            }

            transactionState_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * transaction state
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.TransactionState transaction_state = 3;</code>
         * @return This builder for chaining.
         */
        public Builder clearTransactionState() {

            // Back to 0, so field 3 is omitted when written.
            transactionState_ = 0;
            onChanged();
            return this;
        }

        /**
         * Builder storage for field 4, in the same String-or-ByteString form as the id.
         */
        private Object originalTransactionId_ = "";
        /**
         * <pre>
         * original transaction ID
         * </pre>
         *
         * <code>string original_transaction_id = 4;</code>
         * @return The originalTransactionId.
         */
        public String getOriginalTransactionId() {
            Object ref = originalTransactionId_;
            // Decodes stored bytes once and keeps the String.
            if (!(ref instanceof String)) {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                originalTransactionId_ = s;
                return s;
            } else {
                return (String) ref;
            }
        }
        /**
         * <pre>
         * original transaction ID
         * </pre>
         *
         * <code>string original_transaction_id = 4;</code>
         * @return The bytes for originalTransactionId.
         */
        public ByteString
        getOriginalTransactionIdBytes() {
            // Encodes once and keeps the bytes.
            Object ref = originalTransactionId_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8(
                                (String) ref);
                originalTransactionId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }
        /**
         * <pre>
         * original transaction ID
         * </pre>
         *
         * <code>string original_transaction_id = 4;</code>
         * @param value The originalTransactionId to set.
         * @return This builder for chaining.
         */
        public Builder setOriginalTransactionId(
                String value) {
            // Rejects null; any other string, empty included, is stored.
            if (value == null) {
                throw new NullPointerException();
            }
            originalTransactionId_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * original transaction ID
         * </pre>
         *
         * <code>string original_transaction_id = 4;</code>
         * @return This builder for chaining.
         */
        public Builder clearOriginalTransactionId() {

            // Restores the default instance's empty value, so field 4 is omitted when written.
            originalTransactionId_ = getDefaultInstance().getOriginalTransactionId();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * original transaction ID
         * </pre>
         *
         * <code>string original_transaction_id = 4;</code>
         * @param value The bytes for originalTransactionId to set.
         * @return This builder for chaining.
         */
        public Builder setOriginalTransactionIdBytes(
                ByteString value) {
            // Rejects null and invalid UTF-8 before storing the bytes unchanged.
            if (value == null) {
                throw new NullPointerException();
            }
            checkByteStringIsUtf8(value);

            originalTransactionId_ = value;
            onChanged();
            return this;
        }

        private ReceiptMetadata receipt_;
        /**
         * The receipt is held as a plain message or, after getReceiptBuilder, in this field
         * builder with the plain value nulled.
         */
        private SingleFieldBuilderV3<
                ReceiptMetadata, ReceiptMetadata.Builder, ReceiptMetadataOrBuilder> receiptBuilder_;
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         * @return Whether the receipt field is set.
         */
        public boolean hasReceipt() {
            // True when either half is present, even for an untouched nested builder.
            return receiptBuilder_ != null || receipt_ != null;
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         * @return The receipt.
         */
        public ReceiptMetadata getReceipt() {
            // Returns the nested builder's message, or the stored receipt, or the shared empty
            // receipt, and never null.
            if (receiptBuilder_ == null) {
                return receipt_ == null ? ReceiptMetadata.getDefaultInstance() : receipt_;
            } else {
                return receiptBuilder_.getMessage();
            }
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public Builder setReceipt(ReceiptMetadata value) {
            // Null is rejected on the plain-value path; with a nested builder active, value
            // replaces its content.
            if (receiptBuilder_ == null) {
                if (value == null) {
                    throw new NullPointerException();
                }
                receipt_ = value;
                onChanged();
            } else {
                receiptBuilder_.setMessage(value);
            }

            return this;
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public Builder setReceipt(
                ReceiptMetadata.Builder builderForValue) {
            // builderForValue is built immediately, so its later edits are not seen here.
            if (receiptBuilder_ == null) {
                receipt_ = builderForValue.build();
                onChanged();
            } else {
                receiptBuilder_.setMessage(builderForValue.build());
            }

            return this;
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public Builder mergeReceipt(ReceiptMetadata value) {
            // Merges through ReceiptMetadata.Builder.mergeFrom, so value's non-zero id replaces
            // the existing one and value's set Timestamps merge into the existing ones; with no
            // receipt yet, value is stored as it is.
            if (receiptBuilder_ == null) {
                if (receipt_ != null) {
                    receipt_ =
                            ReceiptMetadata.newBuilder(receipt_).mergeFrom(value).buildPartial();
                } else {
                    receipt_ = value;
                }
                onChanged();
            } else {
                receiptBuilder_.mergeFrom(value);
            }

            return this;
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public Builder clearReceipt() {
            // Drops both halves, so hasReceipt is false and field 5 is not written.
            if (receiptBuilder_ == null) {
                receipt_ = null;
                onChanged();
            } else {
                receipt_ = null;
                receiptBuilder_ = null;
            }

            return this;
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public ReceiptMetadata.Builder getReceiptBuilder() {

            // Returns a nested ReceiptMetadata.Builder for editing in place. Calling it on an
            // empty builder already makes hasReceipt true, and the built message then writes field
            // 5 as 2 bytes: tag 42 and length 0.
            onChanged();
            return getReceiptFieldBuilder().getBuilder();
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        public ReceiptMetadataOrBuilder getReceiptOrBuilder() {
            // Live view from the nested builder when active, otherwise the stored or empty
            // receipt.
            if (receiptBuilder_ != null) {
                return receiptBuilder_.getMessageOrBuilder();
            } else {
                return receipt_ == null ?
                        ReceiptMetadata.getDefaultInstance() : receipt_;
            }
        }
        /**
         * <pre>
         * receipt metadata
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptMetadata receipt = 5;</code>
         */
        private SingleFieldBuilderV3<
                ReceiptMetadata, ReceiptMetadata.Builder, ReceiptMetadataOrBuilder>
        getReceiptFieldBuilder() {
            // Creates the nested receipt builder once, seeded with the current receipt and this
            // builder as parent, and nulls receipt_ so the builder is the only holder.
            if (receiptBuilder_ == null) {
                receiptBuilder_ = new SingleFieldBuilderV3<
                        ReceiptMetadata, ReceiptMetadata.Builder, ReceiptMetadataOrBuilder>(
                        getReceipt(),
                        getParentForChildren(),
                        isClean());
                receipt_ = null;
            }
            return receiptBuilder_;
        }

        /**
         * Raw receipt-type number; 0 is RECEIPT_TYPE_INVALID and the unset value.
         */
        private int receiptType_ = 0;
        /**
         * <pre>
         * receipt type
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
         * @return The enum numeric value on the wire for receiptType.
         */
        @Override public int getReceiptTypeValue() {
            return receiptType_;
        }
        /**
         * <pre>
         * receipt type
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
         * @param value The enum numeric value on the wire for receiptType to set.
         * @return This builder for chaining.
         */
        public Builder setReceiptTypeValue(int value) {

            // Stores any int unchecked; a number other than 0, 1 or 2 reads back as UNRECOGNIZED
            // but is still written.
            receiptType_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * receipt type
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
         * @return The receiptType.
         */
        @Override
        public ReceiptType getReceiptType() {
            // Maps the raw number to its constant, with unknown numbers giving UNRECOGNIZED.
            @SuppressWarnings("deprecation")
            ReceiptType result = ReceiptType.valueOf(receiptType_);
            return result == null ? ReceiptType.UNRECOGNIZED : result;
        }
        /**
         * <pre>
         * receipt type
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
         * @param value The receiptType to set.
         * @return This builder for chaining.
         */
        public Builder setReceiptType(ReceiptType value) {
            // Throws for null, and value.getNumber() throws for UNRECOGNIZED.
            if (value == null) {
                throw new NullPointerException();
            }

            receiptType_ = value.getNumber();
            onChanged();
            return this;
        }
        /**
         * <pre>
         * receipt type
         * </pre>
         *
         * <code>.catalog.libs.iap.InAppTransactionMetadata.ReceiptType receipt_type = 6;</code>
         * @return This builder for chaining.
         */
        public Builder clearReceiptType() {

            // Back to 0, so field 6 is omitted when written.
            receiptType_ = 0;
            onChanged();
            return this;
        }

        /**
         * Builder copy of the price; 0.0 means unset.
         */
        private double price_ ;
        /**
         * <pre>
         * price
         * </pre>
         *
         * <code>double price = 7;</code>
         * @return The price.
         */
        @Override
        public double getPrice() {
            return price_;
        }
        /**
         * <pre>
         * price
         * </pre>
         *
         * <code>double price = 7;</code>
         * @param value The price to set.
         * @return This builder for chaining.
         */
        public Builder setPrice(double value) {

            // Accepts any double, NaN included; 0.0 and -0.0 both count as unset when writing,
            // because -0.0 == 0D.
            price_ = value;
            onChanged();
            return this;
        }
        /**
         * <pre>
         * price
         * </pre>
         *
         * <code>double price = 7;</code>
         * @return This builder for chaining.
         */
        public Builder clearPrice() {

            // Back to 0.0, so field 7 is omitted when written.
            price_ = 0D;
            onChanged();
            return this;
        }
        /**
         * Final overrides that pass unknown fields straight to the superclass.
         */
        @Override
        public final Builder setUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.setUnknownFields(unknownFields);
        }

        @Override
        public final Builder mergeUnknownFields(
                final UnknownFieldSet unknownFields) {
            return super.mergeUnknownFields(unknownFields);
        }


        // @@protoc_insertion_point(builder_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata)
    }

    // @@protoc_insertion_point(class_scope:com.dorrevo.eventscatalog.catalog.libs.iap.InAppTransactionMetadata)
    private static final InAppTransactionMetadata DEFAULT_INSTANCE;
    static {
        // The shared empty message built by the no-arg constructor; getReceipt, toBuilder and
        // mergeFrom compare against or return defaults through it.
        DEFAULT_INSTANCE = new InAppTransactionMetadata();
    }

    /**
     * Returns the same empty instance on every call.
     */
    public static InAppTransactionMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses through the stream constructor. AbstractParser's parseFrom methods add the
     * initialization check, which always passes for this message.
     */
    private static final Parser<InAppTransactionMetadata>
            PARSER = new AbstractParser<InAppTransactionMetadata>() {
        @Override
        public InAppTransactionMetadata parsePartialFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return new InAppTransactionMetadata(input, extensionRegistry);
        }
    };

    /**
     * Shared parser for code that handles this message type generically.
     */
    public static Parser<InAppTransactionMetadata> parser() {
        return PARSER;
    }

    @Override
    public Parser<InAppTransactionMetadata> getParserForType() {
        // Same parser, reached from an instance.
        return PARSER;
    }

    @Override
    public InAppTransactionMetadata getDefaultInstanceForType() {
        // Lets generic code reach the empty message from any instance.
        return DEFAULT_INSTANCE;
    }

}
