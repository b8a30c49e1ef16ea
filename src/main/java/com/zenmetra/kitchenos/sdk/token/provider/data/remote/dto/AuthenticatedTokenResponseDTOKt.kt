/*
 * Maps the decoded token reply to the domain token, turning the reply's relative lifetime into an
 * absolute expiry time.
 */
package com.zenmetra.kitchenos.sdk.token.provider.data.remote.dto

import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import kotlinx.datetime.Clock

internal fun AuthenticatedTokenResponseDTO.toDomain(clock: Clock): KosAuthenticatedToken {
    val authTokenDto = authenticationTokenDTO
    // expiresAt is in absolute epoch seconds: a clock at 1000 plus an expiresIn of 3600 gives
    // 4000. A missing refresh token becomes an empty string.
    return KosAuthenticatedToken(
        accessToken = authTokenDto.accessToken,
        expiresAt = clock.now().epochSeconds + authTokenDto.expiresIn,
        idToken = authTokenDto.idToken,
        refreshToken = authTokenDto.refreshToken ?: "",
        tokenType = authTokenDto.tokenType
    )
}
