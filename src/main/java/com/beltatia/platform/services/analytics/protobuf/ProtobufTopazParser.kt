package com.beltatia.platform.services.analytics.protobuf

import com.google.protobuf.Descriptors
import com.google.protobuf.Message
import com.google.protobuf.TextFormat

object ProtobufTopazParser {
    /**
     * The message type's name, e.g. "AppEnteredForeground", used as the event name.
     */
    fun getProtoName(message: Message): String {
        return message.descriptorForType.name
    }

    /**
     * One entry per field that is set, named after the field: enums by name, nested messages in
     * protobuf's one-line text form, other values as strings.
     */
    fun toStringMap(message: Message): Map<String, String> {
        return message.allFields.entries.associate { (field, value) ->
            field.name to when (value) {
                is Descriptors.EnumValueDescriptor -> value.name
                is Message -> TextFormat.shortDebugString(value)
                else -> value.toString()
            }
        }
    }
}
