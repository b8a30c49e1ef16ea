/*
 * Declares a Kodein DI module that binds the token provider API and its token use cases as
 * singletons, wiring each constructor argument with instance(). The data source, configuration,
 * locale and any other types not bound here must be bound in the same container that imports this
 * module, or resolution fails when the first binding that needs them is requested.
 */
package com.zenmetra.kitchenos.sdk.token.provider.di

import com.zenmetra.kitchenos.sdk.token.provider.KosTokenProviderApi
import com.zenmetra.kitchenos.sdk.token.provider.domain.DefaultKosTokenProviderApi
import com.zenmetra.kitchenos.sdk.token.provider.domain.GetAnonymousTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.GetAuthenticatedTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.GetAuthenticatedTokenWithOAuthCodeUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.GetBearerTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.GetNewAnonymousTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.RefreshCurrentTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.RefreshTokenUseCase
import com.zenmetra.kitchenos.sdk.token.provider.domain.RevokeAccessTokensUseCase
import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.instance

object TokenProviderDomainModule {
  val di =
    DI.Module(TokenProviderDomainModule::class.simpleName ?: "") {
      // Bindings are lazy singletons, so declaring the API before the use cases it needs is fine:
      // each is built once, on first retrieval, and later requests in the container get that
      // instance.
      bindSingleton<KosTokenProviderApi> {
        DefaultKosTokenProviderApi(
          dataSource = instance(),
          getAnonymousTokenUseCase = instance(),
          getAuthenticatedTokenUseCase = instance(),
          refreshTokenUseCase = instance(),
          getBearerTokenUseCase = instance(),
          getAuthenticatedTokenWithOAuthCodeUseCase = instance(),
          revokeAccessTokensUseCase = instance(),
          refreshCurrentTokenUseCase = instance(),
        )
      }
      bindSingleton<RefreshCurrentTokenUseCase> {
        // Each instance() is resolved by the parameter's declared type, not by its name, so
        // refreshToken gets whatever binding matches its type.
        RefreshCurrentTokenUseCase(
          dataSource = instance(),
          refreshToken = instance(),
          getNewAnonymousTokenUseCase = instance(),
        )
      }
      bindSingleton<RevokeAccessTokensUseCase> {
        RevokeAccessTokensUseCase(
          configurationApi = instance(),
          dataSource = instance()
        )
      }
      bindSingleton<GetNewAnonymousTokenUseCase> {
        GetNewAnonymousTokenUseCase(
          dataSource = instance(),
          configurationApi = instance(),
          localeApi = instance()
        )
      }
      bindSingleton<GetAnonymousTokenUseCase> {
        GetAnonymousTokenUseCase(
          dataSource = instance(),
          getNewAnonymousTokenUseCase = instance(),
        )
      }
      bindSingleton<GetAuthenticatedTokenUseCase> {
        GetAuthenticatedTokenUseCase(
          dataSource = instance(),
          configurationApi = instance()
        )
      }
      bindSingleton<RefreshTokenUseCase> {
        RefreshTokenUseCase(
          dataSource = instance(),
          configurationApi = instance()
        )
      }
      bindSingleton<GetBearerTokenUseCase> {
        // Because these are singletons, any dependent resolving the same use case type shares one
        // instance per container.
        GetBearerTokenUseCase(
          getAnonymousTokenUseCase = instance(),
          getAuthenticatedTokenUseCase = instance()
        )
      }
      bindSingleton<GetAuthenticatedTokenWithOAuthCodeUseCase> {
        GetAuthenticatedTokenWithOAuthCodeUseCase(
          dataSource = instance(),
          configurationApi = instance()
        )
      }
    }
}
