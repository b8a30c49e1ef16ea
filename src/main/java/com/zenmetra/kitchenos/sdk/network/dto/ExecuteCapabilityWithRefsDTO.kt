/*
 * Defines the serializable request body for running a capability by reference IDs. Each setting
 * carries one typed value, and kotlinx.serialization writes the fields under the snake_case JSON
 * keys given by the SerialName annotations.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
data class ExecuteCapabilityWithRefsDTO(
    @SerialName("reference_capability_id")
    val capabilityId: String,
    val settings: List<ExecuteCapabilitySettingWithRefsDTO>? = null,
    @SerialName("phase_id")
    val phaseId: String? = null
) {
    @Serializable
    data class ExecuteCapabilitySettingWithRefsDTO(
        @SerialName("reference_setting_id")
        val referenceSettingId: String,
        val value: Value,
    ) {
        /**
         * The subclass is chosen by the JSON "type" field, so
         * {"type":"numeric","amount":180.0,"reference_unit_id":"u1"} decodes to NumericValue.
         */
        @Serializable
        @JsonClassDiscriminator("type")
        sealed class Value {
            @Serializable
            @SerialName("nominal")
            data class NominalValue(
                @SerialName("reference_value_id")
                val referenceValueId: String
            ) : Value()

            @Serializable
            @SerialName("boolean")
            data class BooleanValue(
                val value: Boolean
            ) : Value()

            @Serializable
            @SerialName("numeric")
            data class NumericValue(
                val amount: Double,
                @SerialName("reference_unit_id")
                val referenceUnitId: String
            ) : Value()
        }
    }
}
