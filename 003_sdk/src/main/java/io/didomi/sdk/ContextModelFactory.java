/*
 * Supplies DcsEncoder objects for dependency injection. get() takes an Android Context and a
 * JavaScriptEvaluator from its two providers and hands them to the DcsEncoder constructor,
 * building a new encoder on each call.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata({})
@DaggerGenerated
public final class ContextModelFactory implements Factory<DcsEncoder> {
    private final Provider<Context> contextProvider;

    private final Provider<JavaScriptEvaluator> settingsProviderProvider;

    public ContextModelFactory(Provider<Context> contextProvider,
            Provider<JavaScriptEvaluator> settingsProviderProvider) {
        this.contextProvider = contextProvider;
        this.settingsProviderProvider = settingsProviderProvider;
    }

    public static ContextModelFactory create(Provider<Context> contextProvider,
            Provider<JavaScriptEvaluator> settingsProviderProvider) {
        return new ContextModelFactory(contextProvider, settingsProviderProvider);
    }

    // Static entry that skips the providers when both dependencies are already at hand.
    public static DcsEncoder newInstance(Context context,
            JavaScriptEvaluator javascriptEvaluator) {
        return new DcsEncoder(context, javascriptEvaluator);
    }

    @Override
    public DcsEncoder get() {
        // The Context provider is read first, then the evaluator provider, and nothing is cached
        // between calls.
        return newInstance(contextProvider.get(), settingsProviderProvider.get());
    }
}
