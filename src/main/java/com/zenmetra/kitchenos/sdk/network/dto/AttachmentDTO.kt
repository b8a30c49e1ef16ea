package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A media file attached to a cooking session or an execution choice.
 */
@Serializable
data class AttachmentDTO(
    @SerialName("url") val url: String,
    @SerialName("media_type") val mediaType: MediaTypeDTO,
)
