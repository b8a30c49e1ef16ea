/*
 * Decodes a full cooking-session JSON payload with the SDK's own Json and compares it with a
 * CookingSessionDTO built by hand. It then encodes and decodes the result again to check the round
 * trip. The payload covers snake_case keys, an unknown key, the state enum, weighing and executed
 * steps, and lists of attachment lists. It also has execution choices keyed first by step and then
 * by name, each carrying "#class" and "type" fields. A second test shows that a state outside the
 * known values fails to decode.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.network.dto.ExecuteCapabilityWithRefsDTO.ExecuteCapabilitySettingWithRefsDTO
import com.zenmetra.kitchenos.sdk.network.dto.ExecuteCapabilityWithRefsDTO.ExecuteCapabilitySettingWithRefsDTO.Value
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.kodein.di.direct
import org.kodein.di.instance

class CookingSessionDTOTest {

    /**
     * The Json bound by the container. The first test passes only if it ignores keys such as
     * unknown_key that no DTO field takes.
     */
    private val json = CoreModule.sdkInjector.direct.instance<Json>()

    /**
     * The indentation and line breaks inside the raw string are JSON whitespace and do not affect
     * parsing.
     */
    private val payload = """
        {
          "id": "session-1", "recipe_id": "recipe-1", "state": "in-progress",
          "started_at": "2026-12-12T10:00:00Z", "step_position": 2, "unknown_key": true,
          "weighing": {
            "recipe": [{"ingredient_idx": 0, "endpoint": "scale/1"}],
            "steps": [{"step_position": 1, "ingredient_idx": 0, "endpoint": "scale/1"}]
          },
          "executed_steps": [{"device_id": "device-1", "module_idx": 0, "step_position": 1}],
          "attachments": [[{"url": "https://media.example/1.png", "media_type": "image/png"}]],
          "execution_choices": {
            "step-2": {
              "photos": {
                "#class": "attachments", "type": "attachments", "appliance_id": "appliance-1",
                "device_id": "device-1", "module_idx": 0, "name": "Photos",
                "attachments": [[{"url": "https://media.example/2.mp4", "media_type": "video/mp4"}]]
              },
              "bake": {
                "#class": "execution", "type": "execution", "appliance_id": "appliance-1",
                "device_id": "device-1", "module_idx": 1, "name": "Bake", "endpoint": "oven/1",
                "call_to_action_text": "Start baking",
                "execution_command": {
                  "command": "kitchenos:Command:Start",
                  "capability": {
                    "reference_capability_id": "bake",
                    "settings": [
                      {"reference_setting_id": "mode", "value": {"type": "nominal", "reference_value_id": "fan"}},
                      {"reference_setting_id": "preheat", "value": {"type": "boolean", "value": true}},
                      {"reference_setting_id": "temperature", "value": {"type": "numeric", "amount": 180.0, "reference_unit_id": "celsius"}}
                    ]
                  }
                }
              }
            }
          }
        }
    """

    @Test
    fun `a cooking session decodes to its objects and encodes back`() {
        val session = json.decodeFromString<CookingSessionDTO>(payload)

        // Each setting value decodes by its JSON "type": nominal to NominalValue, boolean to
        // BooleanValue, and numeric to NumericValue with amount and unit.
        val capability = ExecuteCapabilityWithRefsDTO(
            "bake",
            listOf(
                ExecuteCapabilitySettingWithRefsDTO("mode", Value.NominalValue("fan")),
                ExecuteCapabilitySettingWithRefsDTO("preheat", Value.BooleanValue(true)),
                ExecuteCapabilitySettingWithRefsDTO("temperature", Value.NumericValue(180.0, "celsius")),
            ),
        )
        // startedAt stays the raw ISO string, "in-progress" maps to StateDTO.IN_PROGRESS, and
        // "kitchenos:Command:Start" maps to CommandDTO.Start. The leading "attachments" and
        // "execution" arguments match each choice's type value, followed by appliance, device,
        // module index and name in payload order.
        val expected = CookingSessionDTO(
            id = "session-1", recipeId = "recipe-1", state = StateDTO.IN_PROGRESS,
            startedAt = "2026-12-12T10:00:00Z", stepPosition = 2,
            weighing = WeighingDTO(
                listOf(WeighingDTO.RecipeWeighingDTO(0, "scale/1")),
                listOf(WeighingDTO.StepWeighingDTO(1, 0, "scale/1")),
            ),
            executedSteps = listOf(CookingSessionDTO.ExecutedStepDTO("device-1", 0, 1)),
            attachments = listOf(listOf(AttachmentDTO("https://media.example/1.png", MediaTypeDTO.IMAGE_PNG))),
            executionChoices = mapOf(
                "step-2" to mapOf(
                    "photos" to ExecutionChoiceDTO.AttachmentsDTO(
                        "attachments", "appliance-1", "device-1", 0, "Photos",
                        attachments = listOf(listOf(AttachmentDTO("https://media.example/2.mp4", MediaTypeDTO.VIDEO_MP4))),
                    ),
                    "bake" to ExecutionChoiceDTO.ExecutionDTO(
                        "execution", "appliance-1", "device-1", 1, "Bake", "oven/1", "Start baking",
                        executionCommand = ExecutionCommandDTO(CommandDTO.Start, capability),
                    ),
                ),
            ),
        )
        assertEquals(expected, session)
        // Encoding with the explicit serializer and then decoding must give back an equal object.
        // So every field the decoder fills must also be written out; unknown_key is not kept,
        // since nothing holds it.
        assertEquals(session, json.decodeFromString<CookingSessionDTO>(json.encodeToString(CookingSessionDTO.serializer(), session)))
    }

    @Test
    fun `an unknown state fails to decode`() {
        assertThrows(SerializationException::class.java) {
            // "in-progress" appears only once in the payload, so replacing it leaves "paused" as
            // the only state. The enum has no such value, so decoding throws
            // SerializationException.
            json.decodeFromString<CookingSessionDTO>(payload.replace("in-progress", "paused"))
        }
    }
}
