/*
 * Describes the two JSON shapes an execution choice can take, for decoding with
 * kotlinx.serialization. Each subclass's serial name is the discriminator value that picks it when
 * the sealed type is decoded polymorphically.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being sealed and serializable, only the two nested subclasses below can be chosen when decoding
 * this type.
 */
@Serializable
sealed class ExecutionChoiceDTO {
    /**
     * Endpoint and call-to-action text may be missing and then stay null. Attachments is a list of
     * groups, and it is required.
     */
    @SerialName("attachments")
    @Serializable
    data class AttachmentsDTO(
        @SerialName("type") val type: String,
        @SerialName("appliance_id") val applianceId: String,
        @SerialName("device_id") val deviceId: String,
        @SerialName("module_idx") val moduleIndex: Int,
        @SerialName("name") val name: String,
        @SerialName("endpoint") val endpoint: String? = null,
        @SerialName("call_to_action_text") val callToActionText: String? = null,
        @SerialName("attachments") val attachments: List<List<AttachmentDTO>>,
    ) : ExecutionChoiceDTO()
    /**
     * Unlike the attachments shape, endpoint and call-to-action text are required here, so
     * decoding fails without them. Only settings may be missing.
     */
    @SerialName("execution")
    @Serializable
    data class ExecutionDTO(
        @SerialName("type") val type: String,
        @SerialName("appliance_id") val applianceId: String,
        @SerialName("device_id") val deviceId: String,
        @SerialName("module_idx") val moduleIndex: Int,
        @SerialName("name") val name: String,
        @SerialName("endpoint") val endpoint: String,
        @SerialName("call_to_action_text") val callToActionText: String,
        @SerialName("settings") val settings: List<String>? = null,
        @SerialName("execution_command") val executionCommand: ExecutionCommandDTO,
    ) : ExecutionChoiceDTO()
}
