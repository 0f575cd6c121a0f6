package io.didomi.sdk;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;

import io.didomi.sdk.userinfo.UserInfoViewModel;

import javax.inject.Provider;

/**
 * Injects components into the provided object
 * 
 * @see UserInfoFragment
 */
@DaggerGenerated
public final class UserInfoFragment_MembersInjector implements MembersInjector<UserInfoFragment> {
    /**
     * Not resolved at construction; a null provider fails only when injectMembers runs.
     */
    private final Provider<UserInfoViewModel> modelProvider;

    public UserInfoFragment_MembersInjector(Provider<UserInfoViewModel> modelProvider) {
        this.modelProvider = modelProvider;
    }

    public static MembersInjector<UserInfoFragment> create(
            Provider<UserInfoViewModel> modelProvider
    ) {
        return new UserInfoFragment_MembersInjector(modelProvider);
    }

    /**
     * Injects the components into the provided object
     * 
     * @param instance The object to be injected with the components
     */
    @Override
    public void injectMembers(UserInfoFragment instance) {
        // A single lookup per injection; repeated calls overwrite the previous model.
        injectModel(instance, modelProvider.get());
    }

    /**
     * Injects the model property of the provided object
     *
     * Provides a way to inject specific properties
     *
     * @param instance The object to be injected with the components
     * @param model The value to be injected
     */
    @InjectedFieldSignature("io.didomi.sdk.UserInfoFragment.model")
    public static void injectModel(UserInfoFragment instance, UserInfoViewModel model) {
        // Direct write: a null instance throws NullPointerException, and the field must stay
        // visible from this package.
        instance.model = model;
    }
}
