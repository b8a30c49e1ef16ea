package com.zenmetra.kitchenos.sdk.storage

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * Android creates this provider, declared in the library's manifest, when the app starts; it keeps
 * the [Application] for the SDK's storage. It serves no data.
 */
class KosContentProvider : ContentProvider() {

    /**
     * Android calls this before Application.onCreate, so application is set before app code can
     * reach the SDK.
     */
    override fun onCreate(): Boolean {
        // as? leaves application null, rather than throwing, when the context is not an
        // Application.
        application = context?.applicationContext as? Application
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?,
    ): Cursor? = null

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        /**
         * Null until the provider is created, for example under Robolectric until
         * setupContentProvider runs.
         */
        var application: Application? = null
            private set
    }
}
