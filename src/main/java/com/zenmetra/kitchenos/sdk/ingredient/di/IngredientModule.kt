package com.zenmetra.kitchenos.sdk.ingredient.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object IngredientModule {
    val di = DI.Module(IngredientModule::class.simpleName ?: "") {}
}
