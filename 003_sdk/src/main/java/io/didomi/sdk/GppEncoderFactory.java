/*
 * Builds GppEncoder objects from an Android Context and a JavaScriptEvaluator taken from
 * providers. get() fetches both and delegates to newInstance(), which calls the encoder
 * constructor. create() is the static entry point that wraps the two providers.
 */
package io.didomi.sdk;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import io.didomi.sdk.consent.GppEncoder;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class GppEncoderFactory implements Factory<GppEncoder> {
  private final Provider<Context> contextProvider;

  private final Provider<JavaScriptEvaluator> javaScriptEvaluatorProvider;

  public GppEncoderFactory(Provider<Context> contextProvider,
      Provider<JavaScriptEvaluator> javaScriptEvaluatorProvider) {
    this.contextProvider = contextProvider;
    this.javaScriptEvaluatorProvider = javaScriptEvaluatorProvider;
  }

  @Override
  public GppEncoder get() {
    // Each call returns a new encoder. The context is fetched before the evaluator, and this
    // factory keeps no instance of its own.
    return newInstance(contextProvider.get(), javaScriptEvaluatorProvider.get());
  }

  public static GppEncoderFactory create(Provider<Context> contextProvider,
      Provider<JavaScriptEvaluator> javaScriptEvaluatorProvider) {
    return new GppEncoderFactory(contextProvider, javaScriptEvaluatorProvider);
  }

  public static GppEncoder newInstance(Context context, JavaScriptEvaluator javaScriptEvaluator) {
    return new GppEncoder(context, javaScriptEvaluator);
  }
}
