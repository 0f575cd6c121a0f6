/*
 * JavaScriptEngine that never runs scripts: evaluate returns a failure ResultWrapper right away
 * without touching the continuation, and close does nothing. jsEnabled only chooses the message,
 * which includes Build.VERSION.SDK_INT when it is true.
 */
package io.didomi.sdk;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.coroutines.Continuation;

public final class UnsupportedJsEngine implements JavaScriptEngine {
    private final boolean jsEnabled;

    public UnsupportedJsEngine(boolean jsEnabled) {
        this.jsEnabled = jsEnabled;
    }

    @Override
    public void close() {
        // Nothing to clean up
    }

    @Nullable
    @Override
    public Object evaluate(
            @NonNull String script,
            @NonNull Continuation continuation
    ) {
        return ResultWrapper.Companion.failure(jsEnabled
                ? "JS engine doesn't support SDK version (" + Build.VERSION.SDK_INT + ")."
                : "JS engine should not be enabled.");
    }
}
