/*
 * Dagger factory that supplies a LanguageReceiver from ContextModule. Each get() calls the
 * module's provide method again, so this class does not decide whether one receiver is shared. A
 * null result throws NullPointerException through Preconditions.
 */
package io.didomi.sdk.core.injection.module;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.didomi.sdk.receivers.LanguageReceiver;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ContextModule_ProvideLanguageReceiverFactory implements Factory<LanguageReceiver> {
  private final ContextModule module;

  public ContextModule_ProvideLanguageReceiverFactory(ContextModule module) {
    this.module = module;
  }

  @Override
  public LanguageReceiver get() {
    return provideLanguageReceiver(module);
  }

  public static ContextModule_ProvideLanguageReceiverFactory create(ContextModule module) {
    return new ContextModule_ProvideLanguageReceiverFactory(module);
  }

  // Static path for callers that hold the module directly.
  public static LanguageReceiver provideLanguageReceiver(ContextModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageReceiver());
  }
}
