package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Other state strings fail to decode under default Json settings.
 */
@Serializable
public enum class StateDTO {
    /**
     * The execution is in-progress.
     */
    @SerialName("in-progress")
    IN_PROGRESS,

    /**
     * The execution has finished.
     */
    @SerialName("finished")
    FINISHED,
}
