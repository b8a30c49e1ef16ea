/*
 * Carries the message of a failed SDK call, such as the not-configured error of getConfiguration.
 */
package com.zenmetra.kitchenos.sdk.common.model

data class KosCommonError(val message: String)
