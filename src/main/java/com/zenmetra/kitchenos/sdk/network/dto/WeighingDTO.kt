/*
 * Serializable weighing data: recipe entries keyed by ingredient index and step entries keyed by
 * step position plus ingredient index, each with an endpoint string.
 */
package com.zenmetra.kitchenos.sdk.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WeighingDTO(
  val recipe: List<RecipeWeighingDTO>,
  val steps: List<StepWeighingDTO>
) {
  @Serializable
  data class RecipeWeighingDTO(
    @SerialName("ingredient_idx")
    val ingredientIndex: Int,
    val endpoint: String,
  )

  @Serializable
  data class StepWeighingDTO(
    @SerialName("step_position")
    val stepPosition: Int,
    @SerialName("ingredient_idx")
    val ingredientIndex: Int,
    val endpoint: String,

    )
}
