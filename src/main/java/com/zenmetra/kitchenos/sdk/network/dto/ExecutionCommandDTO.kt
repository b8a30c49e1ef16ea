/*
 * Pairs a CommandDTO with an optional capability for serialization; a missing "capability" field
 * decodes to null.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public data class ExecutionCommandDTO(
    @SerialName("command")
    public val command: CommandDTO,
    @SerialName("capability")
    public val capability: ExecuteCapabilityWithRefsDTO? = null
)
