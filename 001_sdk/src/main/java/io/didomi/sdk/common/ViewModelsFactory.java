/*
 * Builds the phone and TV device storage disclosures view models with their four shared
 * dependencies and attaches them to an activity's or fragment's view model store. A static creator
 * fixes the target class and stores the dependencies in order. getModel hands this factory to a
 * ViewModelProvider, which calls create only when the store has no instance of that class yet, so
 * later calls return the stored model and ignore this factory's arguments.
 */
package io.didomi.sdk.common;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.vendors.DeviceStorageDisclosuresViewModel;
import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel;

public class ViewModelsFactory<ModelType extends ViewModel> extends ViewModelProvider.NewInstanceFactory {

    private final Class<ModelType> viewModelClass;

    /**
     * Holds configuration, vendors, languages and resources in that order, the order create casts
     * them by index; only the two static creators call the constructor.
     */
    private final Object[] constructorArgs;

    private ViewModelsFactory(Class<ModelType> viewModelClass, Object... constructorArgs) {
        this.viewModelClass = viewModelClass;
        this.constructorArgs = constructorArgs;
    }

    /**
     * The argument order passed below must match the indices that create reads.
     */
    public static ViewModelsFactory<DeviceStorageDisclosuresViewModel> createDeviceStorageDisclosuresViewModelFactory(
            ConfigurationRepository configurationRepository,
            VendorRepository vendorRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper) {
        return new ViewModelsFactory<>(
                DeviceStorageDisclosuresViewModel.class,
                configurationRepository,
                vendorRepository,
                languagesHelper,
                resourcesHelper
        );
    }

    public static ViewModelsFactory<TVDeviceStorageDisclosuresViewModel> createTVDeviceStorageDisclosuresViewModelFactory(
            ConfigurationRepository configurationRepository,
            VendorRepository vendorRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper) {
        return new ViewModelsFactory<>(
                TVDeviceStorageDisclosuresViewModel.class,
                configurationRepository,
                vendorRepository,
                languagesHelper,
                resourcesHelper
        );
    }

    public ModelType getModel(FragmentActivity fragmentActivity) {
        // The provider looks up by viewModelClass, so create receives that same class.
        return new ViewModelProvider(fragmentActivity.getViewModelStore(), this).get(viewModelClass);
    }

    public ModelType getModel(Fragment fragment) {
        return new ViewModelProvider(fragment.getViewModelStore(), this).get(viewModelClass);
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Compares classes by identity, so a subclass of either model class falls through to
        // super.create.
        if (modelClass == DeviceStorageDisclosuresViewModel.class) {
            return (T) new DeviceStorageDisclosuresViewModel(
                    (ConfigurationRepository) constructorArgs[0],
                    (VendorRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2],
                    (ResourcesHelper) constructorArgs[3]
            );
        } else if (modelClass == TVDeviceStorageDisclosuresViewModel.class) {
            return (T) new TVDeviceStorageDisclosuresViewModel(
                    (ConfigurationRepository) constructorArgs[0],
                    (VendorRepository) constructorArgs[1],
                    (LanguagesHelper) constructorArgs[2],
                    (ResourcesHelper) constructorArgs[3]
            );
        } else {
            // Any other class goes to the default factory, which instantiates it through its
            // no-argument constructor.
            return super.create(modelClass);
        }
    }
}
