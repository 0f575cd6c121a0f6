/*
 * Dagger factory that gets a ConsentStateHolder by calling provideConsentStateHolder on the stored
 * SdkModule2 each time get runs. The static method does the same for a caller that holds the
 * module directly.
 */
package io.didomi.sdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ProvidedConsentStateHolderFactory implements Factory<ConsentStateHolder> {
  private final SdkModule2 module;

  public ProvidedConsentStateHolderFactory(SdkModule2 module) {
    this.module = module;
  }

  @Override
  public ConsentStateHolder get() {
    return provideConsentStateHolder(module);
  }

  public static ProvidedConsentStateHolderFactory create(SdkModule2 module) {
    return new ProvidedConsentStateHolderFactory(module);
  }

  public static ConsentStateHolder provideConsentStateHolder(SdkModule2 instance) {
    // A null result from the module method becomes a NullPointerException here instead of reaching
    // the code that asked for the holder.
    return Preconditions.checkNotNullFromProvides(instance.provideConsentStateHolder());
  }
}
