/*
 * The analytics manager's contract: events by name with string parameters or as protobuf messages,
 * once-only sends that return a Boolean, screen tracking, header modifiers, listeners and an
 * upload trigger.
 */
package com.beltatia.platform.services.analytics

import com.google.protobuf.Message

interface IAnalyticsManager {
    val isDebug: Boolean

    fun addHeaderModifier(modifier: AnalyticsHeaderModifier)
    fun addHeaderModifier(key: String?, value: String)
    fun addListener(listener: AnalyticsListener)
    fun removeListener(listener: AnalyticsListener)
    fun sendEvent(name: String)
    fun sendEvent(name: String, params: Map<String, String>)
    fun sendEventOnce(name: String, params: Map<String, String>): Boolean
    fun sendProtobufEvent(protoMessage: Message)
    fun sendProtobufEventOnce(protoMessage: Message): Boolean
    fun trackScreen(screenName: String)
    fun triggerAllEventsUpload()
}
