/*
 * Reads the device's locale, which is typed as possibly null.
 */
package com.zenmetra.kitchenos.sdk.locale

import com.zenmetra.kitchenos.sdk.locale.model.KosLocale

interface KosLocaleApi {
    fun getSystemLocale(): KosLocale?
}
