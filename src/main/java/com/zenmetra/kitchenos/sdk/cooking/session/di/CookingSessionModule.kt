/*
 * Publishes a Kodein module whose only content is the session implementation module's bindings.
 */
package com.zenmetra.kitchenos.sdk.cooking.session.di

import org.kodein.di.DI

object CookingSessionModule {
  /**
   * Named after this object; simpleName is nullable, so a fallback is supplied.
   */
  val di = DI.Module(CookingSessionModule::class.simpleName ?: "") {
    import(CookingSessionImplementationModule.di)
  }
}
