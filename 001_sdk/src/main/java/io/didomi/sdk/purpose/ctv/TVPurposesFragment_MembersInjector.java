/*
 * Injects a TVPurposesFragment with two dependencies, a TVPurposesViewModel and a UIProvider.
 * During injectMembers each one is drawn from its own Dagger provider and written to the matching
 * fragment field by a static setter. The two setters are independent, so either field can be set
 * alone.
 */
package io.didomi.sdk.purpose.ctv;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.ui.UIProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class TVPurposesFragment_MembersInjector implements MembersInjector<TVPurposesFragment> {
  private final Provider<TVPurposesViewModel> modelProvider;

  /**
   * Despite the name, this is a Provider that wraps a UIProvider, and its get() yields the
   * UIProvider itself.
   */
  private final Provider<UIProvider> uiProvider;

  public TVPurposesFragment_MembersInjector(Provider<TVPurposesViewModel> modelProvider,
      Provider<UIProvider> uiProvider) {
    this.modelProvider = modelProvider;
    this.uiProvider = uiProvider;
  }

  public static MembersInjector<TVPurposesFragment> create(
      Provider<TVPurposesViewModel> modelProvider, Provider<UIProvider> uiProvider) {
    return new TVPurposesFragment_MembersInjector(modelProvider, uiProvider);
  }

  /**
   * model is set before uiProvider, and neither value is checked for null.
   */
  @Override
  public void injectMembers(TVPurposesFragment instance) {
    injectModel(instance, modelProvider.get());
    injectUiProvider(instance, uiProvider.get());
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposesFragment.model")
  public static void injectModel(TVPurposesFragment instance, TVPurposesViewModel model) {
    instance.model = model;
  }

  @InjectedFieldSignature("io.didomi.sdk.purpose.ctv.TVPurposesFragment.uiProvider")
  public static void injectUiProvider(TVPurposesFragment instance, UIProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }
}
