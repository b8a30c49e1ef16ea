/*
 * Converts the anonymous token response DTO into the domain KosAnonymousToken, copying both fields
 * unchanged.
 */
@file:JvmName("AnonymousTokenResponseDTOKt")

package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken

/**
 * Internal visibility limits this mapping to its own module.
 */
internal fun AnonymousTokenResponseDTO.toDomain() : KosAnonymousToken = KosAnonymousToken(
    sessionId = sessionId,
    idToken = idToken
)
