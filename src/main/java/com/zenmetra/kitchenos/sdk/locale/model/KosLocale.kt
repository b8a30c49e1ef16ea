package com.zenmetra.kitchenos.sdk.locale.model

/**
 * A locale as its IETF language tag, e.g. "en-US".
 */
data class KosLocale(val value: String)
