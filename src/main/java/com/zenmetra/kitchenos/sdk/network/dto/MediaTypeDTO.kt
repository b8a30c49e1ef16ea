/*
 * Maps MIME type strings to enum constants for kotlinx serialization; each constant is encoded as
 * the string in its SerialName.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class MediaTypeDTO {
    @SerialName("image/webp")
    IMAGE_WEBP,
    @SerialName("image/jpeg")
    IMAGE_JPEG,
    /**
     * This is a separate constant from IMAGE_JPEG, so any check for JPEG media must accept both.
     */
    @SerialName("image/jpg")
    IMAGE_JPG,
    @SerialName("image/png")
    IMAGE_PNG,
    @SerialName("image/svg+xml")
    IMAGE_SVG,
    @SerialName("video/webm")
    VIDEO_WEBM,
    @SerialName("video/mpeg")
    VIDEO_MPEG,
    @SerialName("video/mp4")
    VIDEO_MP4
}
