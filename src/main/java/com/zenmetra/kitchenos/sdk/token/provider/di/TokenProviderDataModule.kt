/*
 * Wires the token provider data layer into a Kodein module. Four remote token APIs each get their
 * own Ktor HttpClient. HttpClientFactory builds each client from a base URL and a header set, and
 * each URL is a tagged String singleton read from KosInternalConfigurationApi. The data source is
 * built from five instances resolved by type. Each singleton is created on its first retrieval and
 * then reused.
 */
package com.zenmetra.kitchenos.sdk.token.provider.di

import com.zenmetra.kitchenos.sdk.internal.configuration.KosInternalConfigurationApi
import com.zenmetra.kitchenos.sdk.network.http.CognitoDefaultHeaders
import com.zenmetra.kitchenos.sdk.network.http.FrescoHeaders
import com.zenmetra.kitchenos.sdk.network.http.HttpClientFactory
import com.zenmetra.kitchenos.sdk.storage.di.KosStorageModule
import com.zenmetra.kitchenos.sdk.token.provider.data.DefaultTokenProviderDataSource
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.AnonymousTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.AuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.DefaultAnonymousTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.DefaultAuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.DefaultOAuthAuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.DefaultTokenExchangeApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.OAuthAuthenticatedTokenApi
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.OAuthHeaders
import com.zenmetra.kitchenos.sdk.token.provider.data.remote.TokenExchangeApi
import com.zenmetra.kitchenos.sdk.token.provider.domain.TokenProviderDataSource

import io.ktor.client.HttpClient

import kotlinx.datetime.Clock

import org.kodein.di.DI
import org.kodein.di.bindSingleton
import org.kodein.di.instance

internal object TokenProviderDataModule {
    // Base url tags
    private const val ANONYMOUS_BASE_URL_TAG: String = "ANONYMOUS_BASE_URL"
    /**
     * Each tag is a distinct string. Kodein treats a second binding of the same type and tag as an
     * override and rejects it unless overriding is allowed.
     */
    private const val AUTHENTICATED_BASE_URL_TAG: String = "AUTHENTICATED_BASE_URL"
    private const val OAUTH_BASE_URL_TAG: String = "OAUTH_BASE_URL"
    private const val TOKEN_EXCHANGE_BASE_URL_TAG: String = "TOKEN_EXCHANGE_BASE_URL"

    // Http client tags
    private const val ANONYMOUS_HTTP_CLIENT_TAG: String = "ANONYMOUS_HTTP_CLIENT"
    private const val AUTHENTICATED_HTTP_CLIENT_TAG: String = "AUTHENTICATED_HTTP_CLIENT"
    private const val OAUTH_HTTP_CLIENT_TAG: String = "OAUTH_HTTP_CLIENT"
    private const val TOKEN_EXCHANGE_HTTP_CLIENT_TAG: String = "TOKEN_EXCHANGE_HTTP_CLIENT"

    /**
     * The module name comes from the object's simple name. orEmpty only matters when simpleName is
     * null, which cannot happen for this named object.
     */
    val di = DI.Module(name = TokenProviderDataModule::class.simpleName.orEmpty()) {

        // Import needed modules
        import(KosStorageModule.TokenStorageModule.di)
        // DataSource
        bindSingleton<TokenProviderDataSource> {
            // The argument types come from the constructor's parameters. Each one must be bound
            // here, in the imported storage module, or in the container that includes this module,
            // or retrieval fails at runtime.
            DefaultTokenProviderDataSource(instance(), instance(), instance(), instance(), instance())
        }

        // Anonymous Token Api
        bindSingleton<AnonymousTokenApi> {
            // The tag must match the HttpClient binding below. No untagged HttpClient is bound in
            // this module.
            DefaultAnonymousTokenApi(instance(tag = ANONYMOUS_HTTP_CLIENT_TAG))
        }
        bindSingleton<HttpClient>(tag = ANONYMOUS_HTTP_CLIENT_TAG) {
            HttpClientFactory.getInstance(instance())
                .create(
                    baseUrl = instance(tag = ANONYMOUS_BASE_URL_TAG),
                    defaultHeaderMaps = FrescoHeaders,
                )
        }
        // The anonymous and token-exchange clients read the same kitchenOsBaseUrl. They stay
        // separate clients because they send different default headers: FrescoHeaders here and
        // OAuthHeaders below.
        bindSingleton<String>(tag = ANONYMOUS_BASE_URL_TAG) {
            instance<KosInternalConfigurationApi>().kitchenOsBaseUrl
        }

        // Authenticated Token Api
        bindSingleton<AuthenticatedTokenApi> {
            // Clock.System is passed directly rather than resolved. Any other Clock bound in the
            // container does not reach this API.
            DefaultAuthenticatedTokenApi(instance(tag = AUTHENTICATED_HTTP_CLIENT_TAG), Clock.System)
        }
        bindSingleton<HttpClient>(tag = AUTHENTICATED_HTTP_CLIENT_TAG) {
            HttpClientFactory.getInstance(instance())
                .create(
                    baseUrl = instance(tag = AUTHENTICATED_BASE_URL_TAG),
                    defaultHeaderMaps = CognitoDefaultHeaders
                )
        }
        bindSingleton<String>(tag = AUTHENTICATED_BASE_URL_TAG) {
            instance<KosInternalConfigurationApi>().cognitoBaseUrl
        }

        // OAuthAuthenticated Token Api
        bindSingleton<OAuthAuthenticatedTokenApi> {
            // The second argument is resolved by the type of the constructor's second parameter.
            DefaultOAuthAuthenticatedTokenApi(instance(tag = OAUTH_HTTP_CLIENT_TAG), instance())
        }
        bindSingleton<HttpClient>(tag = OAUTH_HTTP_CLIENT_TAG) {
            HttpClientFactory.getInstance(instance())
                .create(
                    baseUrl = instance(tag = OAUTH_BASE_URL_TAG),
                    defaultHeaderMaps = OAuthHeaders
                )
        }
        bindSingleton<String>(tag = OAUTH_BASE_URL_TAG) {
            instance<KosInternalConfigurationApi>().kitchenOsUserBaseUrl
        }

        // TokenExchangeApi
        bindSingleton<TokenExchangeApi> {
            DefaultTokenExchangeApi(instance(tag = TOKEN_EXCHANGE_HTTP_CLIENT_TAG), instance())
        }
        // This client shares OAuthHeaders with the OAuth client but uses kitchenOsBaseUrl instead
        // of kitchenOsUserBaseUrl.
        bindSingleton<HttpClient>(tag = TOKEN_EXCHANGE_HTTP_CLIENT_TAG) {
            HttpClientFactory.getInstance(instance())
                .create(
                    baseUrl = instance(tag = TOKEN_EXCHANGE_BASE_URL_TAG),
                    defaultHeaderMaps = OAuthHeaders
                )
        }
        bindSingleton<String>(tag = TOKEN_EXCHANGE_BASE_URL_TAG) {
            instance<KosInternalConfigurationApi>().kitchenOsBaseUrl
        }

        // Utils
        bindSingleton<Clock>(overrides = false) {
            // Constructors above that ask for a Clock by type get this system clock.
            Clock.System
        }
    }
}
