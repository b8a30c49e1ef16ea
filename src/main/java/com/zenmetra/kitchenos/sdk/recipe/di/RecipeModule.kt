package com.zenmetra.kitchenos.sdk.recipe.di

import org.kodein.di.DI

/**
 * Imported by CoreModule; the features of this module are not part of this build, so it binds
 * nothing.
 */
object RecipeModule {
    val di = DI.Module(RecipeModule::class.simpleName ?: "") {}
}
