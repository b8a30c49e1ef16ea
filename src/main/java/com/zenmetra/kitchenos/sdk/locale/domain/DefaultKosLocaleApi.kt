/*
 * Reads the JVM's default locale on every call, so a later change of that default shows in the
 * next result.
 */
package com.zenmetra.kitchenos.sdk.locale.domain

import com.zenmetra.kitchenos.sdk.locale.KosLocaleApi
import com.zenmetra.kitchenos.sdk.locale.model.KosLocale
import java.util.Locale

internal class DefaultKosLocaleApi : KosLocaleApi {
    override fun getSystemLocale(): KosLocale? = KosLocale(Locale.getDefault().toLanguageTag())
}
