/*
 * Maps a cooking-session JSON object to Kotlin through kotlinx.serialization, with each snake_case
 * key bound to a property by its SerialName.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Timestamps stay raw strings. Fields defaulting to null may be absent from the JSON, while a
 * missing id, recipe_id, state, started_at or step_position makes decoding fail.
 */
@Serializable
data class CookingSessionDTO(
    @SerialName("id") val id: String,
    @SerialName("recipe_id") val recipeId: String,
    @SerialName("state") val state: StateDTO,
    @SerialName("started_at") val startedAt: String,
    @SerialName("finished_at") val finishedAt: String? = null,
    @SerialName("modified_at") val modifiedAt: String? = null,
    @SerialName("weighing") val weighing: WeighingDTO? = null,
    @SerialName("step_position") val stepPosition: Int,
    @SerialName("execution_choices") val executionChoices: Map<String, Map<String, ExecutionChoiceDTO>>? = null,
    @SerialName("executed_steps") val executedSteps: List<ExecutedStepDTO>? = null,
    @SerialName("attachments") val attachments: List<List<AttachmentDTO>>? = null
) {
    /**
     * Each executed step needs device_id, module_idx and step_position present, since none has a
     * default.
     */
    @Serializable
    data class ExecutedStepDTO(
        @SerialName("device_id") val deviceId: String,
        @SerialName("module_idx") val moduleIndex: Int,
        @SerialName("step_position") val stepPosition: Int
    )
}
