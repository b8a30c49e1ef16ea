package com.zenmetra.kitchenos.sdk.recipe.adaptation.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object RecipeAdaptationModule {
    val di = DI.Module(RecipeAdaptationModule::class.simpleName ?: "") {}
}
