/*
 * Provides static checks on the view model factory returned by Didomi.Companion.getInstance(). One
 * method reports whether the factory is non-null; the other returns it or throws
 * IllegalStateException when it is null.
 */
package io.didomi.sdk;

public abstract class SdkStatus {
    public static final boolean isViewModelFactoryAvailable() {
        return io.didomi.sdk.Didomi.Companion.getInstance().getViewModelFactory() != null;
    }

    public static final androidx.lifecycle.ViewModelProvider.Factory requireViewModelFactory() {
        androidx.lifecycle.ViewModelProvider.Factory factory = io.didomi.sdk.Didomi.Companion.getInstance().getViewModelFactory();
        if (factory != null) {
            return factory;
        }
        throw new IllegalStateException("Didomi SDK is not initialized. Call Didomi.initialize() before accessing ViewModels.");
    }
}
