package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Command to be sent to a device to perform execution operations.
 */
@Serializable
public enum class CommandDTO(public val value: String) {
    /**
     * Execute an available capability.
     */
    @SerialName("kitchenos:Command:Start")
    Start("kitchenos:Command:Start"),

    /**
     * Execute a program that requires user feedback.
     */
    @SerialName("kitchenos:Command:StartStagedProgram")
    StartStagedProgram("kitchenos:Command:StartStagedProgram"),

    /**
     * Continue the execution of a Staged Program.
     */
    @SerialName("kitchenos:Command:Continue")
    Continue("kitchenos:Command:Continue"),

    /**
     * Cancel an ongoing execution.
     */
    @SerialName("kitchenos:Command:Cancel")
    Cancel("kitchenos:Command:Cancel"),

    /**
     * Update properties of an ongoing execution.
     */
    @SerialName("kitchenos:Command:Update")
    Update("kitchenos:Command:Update"),

    /**
     * Pause properties of an ongoing execution.
     */
    @SerialName("kitchenos:Command:Pause")
    Pause("kitchenos:Command:Pause"),

    /**
     * Resume properties of an ongoing execution.
     */
    @SerialName("kitchenos:Command:Resume")
    Resume("kitchenos:Command:Resume"),

    /**
     * Each entry's value repeats its SerialName, so code reading value and the serializer produce
     * the same wire string. Changing one without the other makes them disagree. Program keeps the
     * shared kitchenos:Command: prefix.
     */
    @SerialName("kitchenos:Command:Program")
    Program("kitchenos:Command:Program"),
}
