package io.didomi.sdk.user.sync.model

/**
 * Sync failure reason: the server does not know the user yet (new user).
 */
internal class SyncUserUnknownThrowable : Throwable("User unknown from the server")
