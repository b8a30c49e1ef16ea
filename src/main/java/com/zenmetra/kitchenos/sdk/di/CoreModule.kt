/*
 * Builds the single Kodein container, sdkInjector, that KosSdk resolves its KitchenOS,
 * configuration and token-provider instances from, lazily on first access. The container imports
 * one module per SDK feature, then a private wrapper module that brings in
 * CoreImplementationModule. Every binding that KosSdk or init needs must come from one of these
 * imported modules.
 */
package com.zenmetra.kitchenos.sdk.di

import com.zenmetra.kitchenos.sdk.appliance.control.di.ApplianceControlModule
import com.zenmetra.kitchenos.sdk.appliance.di.ApplianceModule
import com.zenmetra.kitchenos.sdk.appliance.pairing.di.AppliancePairingModule
import com.zenmetra.kitchenos.sdk.appliance.state.di.ApplianceStateModule
import com.zenmetra.kitchenos.sdk.authentication.di.AuthenticationModule
import com.zenmetra.kitchenos.sdk.collections.di.CollectionsModule
import com.zenmetra.kitchenos.sdk.common.di.CommonModule
import com.zenmetra.kitchenos.sdk.configuration.di.ConfigurationModule
import com.zenmetra.kitchenos.sdk.cooking.session.di.CookingSessionModule
import com.zenmetra.kitchenos.sdk.ingredient.di.IngredientModule
import com.zenmetra.kitchenos.sdk.internal.configuration.di.InternalConfigurationModule
import com.zenmetra.kitchenos.sdk.lifecycle.di.LifecycleModule
import com.zenmetra.kitchenos.sdk.locale.di.LocaleModule
import com.zenmetra.kitchenos.sdk.media.di.MediaModule
import com.zenmetra.kitchenos.sdk.network.di.KosNetworkModule
import com.zenmetra.kitchenos.sdk.notification.events.di.NotificationEventsModule
import com.zenmetra.kitchenos.sdk.organization.di.OrganizationModule
import com.zenmetra.kitchenos.sdk.recipe.adaptation.di.RecipeAdaptationModule
import com.zenmetra.kitchenos.sdk.recipe.di.RecipeModule
import com.zenmetra.kitchenos.sdk.token_provider.di.TokenProviderModule
import com.zenmetra.kitchenos.sdk.user.appliances.di.UserAppliancesModule
import com.zenmetra.kitchenos.sdk.user.di.UserModule
import com.zenmetra.kitchenos.sdk.websocket.di.WebSocketModule
import org.kodein.di.DI

/**
 * This is an internal module that assembles the implementation of the SDK.
 * **/
object CoreModule {

    /**
     * Wraps CoreImplementationModule.di in a module named after this object, or an empty name when
     * simpleName is null. Importing it as the last entry of sdkInjector brings those core
     * implementation bindings in after all feature modules.
     */
    private val di = DI.Module(this::class.simpleName ?: "") {
        import(CoreImplementationModule.di)
    }
    
    /**
     * Each feature module is imported exactly once. Kodein by default rejects a second binding for
     * the same type unless overriding is allowed, so a type bound in two of these modules would
     * fail when the container is built rather than silently pick one.
     */
    val sdkInjector = DI {
        import(InternalConfigurationModule.di)
        import(CommonModule.di)
        import(LocaleModule.di)
        import(UserModule.di)
        import(ApplianceModule.di)
        import(AuthenticationModule.di)
        import(MediaModule.di)
        import(ConfigurationModule.di)
        import(TokenProviderModule.di)
        import(OrganizationModule.di)
        import(RecipeModule.di)
        import(RecipeAdaptationModule.di)
        import(WebSocketModule.di)
        import(NotificationEventsModule.di)
        import(CookingSessionModule.di)
        import(KosNetworkModule.di)
        import(ApplianceControlModule.di)
        import(CollectionsModule.di)
        import(LifecycleModule.di)
        import(ApplianceStateModule.di)
        import(UserAppliancesModule.di)
        import(IngredientModule.di)
        import(AppliancePairingModule.di)
        import(di)
    }
}
