/*
 * Tests TokenStorage over the SQLDelight database. Tokens written through one instance are read
 * back through a second one with its own connection. A save replaces the earlier token of its
 * kind, deletes clear one kind or both, and a database that fails to open gives null on reads and
 * ignores writes. One test also seeds an authenticated token and checks that
 * TokenProviderDataSource emits it.
 */
package com.zenmetra.kitchenos.sdk.storage

import com.zenmetra.kitchenos.sdk.KitchenOS
import com.zenmetra.kitchenos.sdk.configuration.model.KosConfigurationValues
import com.zenmetra.kitchenos.sdk.di.CoreModule
import com.zenmetra.kitchenos.sdk.init
import com.zenmetra.kitchenos.sdk.storage.di.KosStorageModule
import com.zenmetra.kitchenos.sdk.storage.sqldelight.getKosSqlDelightDatabaseInstance
import com.zenmetra.kitchenos.sdk.token.provider.data.local.dao.toDao
import com.zenmetra.kitchenos.sdk.token.provider.data.local.dao.toDomain
import com.zenmetra.kitchenos.sdk.token.provider.domain.TokenProviderDataSource
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAnonymousToken
import com.zenmetra.kitchenos.sdk.token.provider.model.KosAuthenticatedToken
import com.zenmetra.kitchenos.sdk.token.provider.model.Unauthorized
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DI
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenStorageTest {

    private val anonymous = KosAnonymousToken(sessionId = "session-1", idToken = "anonymous-id-1")
    private val authenticated = KosAuthenticatedToken("access-1", 1_900_000_000, "id-1", "refresh-1", "Bearer")

    @Before
    fun createContentProvider() {
        // Runs before each test so that storage has its Application context.
        Robolectric.setupContentProvider(KosContentProvider::class.java)
    }

    /**
     * A storage as KosStorageModule binds it, in a container of its own, so over a new connection.
     */
    private fun newStorage() = DI { import(KosStorageModule.TokenStorageModule.di) }.direct.instance<TokenStorage>()

    @Test
    fun `tokens persist in the database file, a save replaces the earlier row and deletes clear`() = runBlocking {
        val storage = newStorage()
        // session-0 is saved and then overwritten, so reading back the anonymous token proves that
        // a save replaces rather than adds.
        storage.saveAnonymousToken(KosAnonymousToken("session-0", "anonymous-id-0").toDao())
        storage.saveAnonymousToken(anonymous.toDao())
        storage.saveAuthenticatedToken(authenticated.toDao())

        // A second storage over a new connection sees the writes, so they reached the database
        // file.
        val reopened = newStorage()
        assertEquals(anonymous, reopened.getAnonymousToken()?.toDomain())
        assertEquals(authenticated, reopened.getAuthenticatedToken()?.toDomain())

        reopened.deleteAuthenticatedToken()
        // A delete through one instance is seen by the other, and it removes only the
        // authenticated token.
        assertNull(storage.getAuthenticatedToken())
        assertEquals(anonymous, storage.getAnonymousToken()?.toDomain())
        storage.saveAuthenticatedToken(authenticated.toDao())
        reopened.deleteAllTokens()
        assertNull(storage.getAnonymousToken())
        assertNull(storage.getAuthenticatedToken())
    }

    @Test
    fun `a data source started over a stored authenticated token emits it`() = runBlocking {
        // init lets the container build the data source. The token is saved through the
        // container's storage before the data source is first asked for.
        KitchenOS.init(KosConfigurationValues("client-1", "test", "eu-west-1", "app://oauth"))
        CoreModule.sdkInjector.direct.instance<TokenStorage>().saveAuthenticatedToken(authenticated.toDao())

        val dataSource = CoreModule.sdkInjector.direct.instance<TokenProviderDataSource>()

        // tokenState may emit Unauthorized first, so the test waits up to 10 seconds for the first
        // other value.
        assertEquals(authenticated, withTimeout(10_000) { dataSource.tokenState.first { it != Unauthorized } })
    }

    @Test
    fun `a database that can't be opened reads null and writes nothing`() = runBlocking {
        // The opener throws, so the storage holds a database it can't open. Every call below must
        // return without throwing.
        val storage = DefaultTokenStorage(getKosSqlDelightDatabaseInstance { error("cannot open") })
        storage.saveAnonymousToken(anonymous.toDao())
        storage.saveAuthenticatedToken(authenticated.toDao())
        storage.deleteAllTokens()
        assertNull(storage.getAnonymousToken())
        assertNull(storage.getAuthenticatedToken())
    }
}
