/*
 * Builds PurposesViewModel instances for Dagger from ten dependency providers covering API events,
 * configuration, consent, context, events, languages, resources, user choices, UI and vendors. The
 * constructor and create only store the providers. get resolves each one, in the order the fields
 * are declared, and forwards the results to newInstance. newInstance calls the view model
 * constructor with that same argument order. Nothing is cached, so each get call yields a newly
 * constructed view model.
 */
package io.didomi.sdk.purpose.mobile;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import io.didomi.sdk.ContextHelper;
import io.didomi.sdk.VendorRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.consent.ConsentRepository;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.ui.UIProvider;
import io.didomi.sdk.utils.UserChoicesInfoProvider;

import javax.inject.Provider;

@DaggerGenerated
public final class PurposesViewModel_Factory implements Factory<PurposesViewModel> {
    private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

    private final Provider<ConfigurationRepository> configurationRepositoryProvider;

    private final Provider<ConsentRepository> consentRepositoryProvider;

    private final Provider<ContextHelper> contextHelperProvider;

    private final Provider<EventsRepository> eventsRepositoryProvider;

    private final Provider<LanguagesHelper> languagesHelperProvider;

    private final Provider<ResourcesHelper> resourcesHelperProvider;

    /**
     * Despite its name this field holds a Provider of a UserChoicesInfoProvider; get unwraps it
     * once, like every other field.
     */
    private final Provider<UserChoicesInfoProvider> userChoicesInfoProvider;

    /**
     * Likewise a Provider, whose get yields the UIProvider passed on to the view model.
     */
    private final Provider<UIProvider> uiProvider;

    private final Provider<VendorRepository> vendorRepositoryProvider;

    public PurposesViewModel_Factory(
            Provider<ApiEventsRepository> apiEventsRepositoryProvider,
            Provider<ConfigurationRepository> configurationRepositoryProvider,
            Provider<ConsentRepository> consentRepositoryProvider,
            Provider<ContextHelper> contextHelperProvider,
            Provider<EventsRepository> eventsRepositoryProvider,
            Provider<LanguagesHelper> languagesHelperProvider,
            Provider<ResourcesHelper> resourcesHelperProvider,
            Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
            Provider<UIProvider> uiProvider,
            Provider<VendorRepository> vendorRepositoryProvider) {
        this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
        this.configurationRepositoryProvider = configurationRepositoryProvider;
        this.consentRepositoryProvider = consentRepositoryProvider;
        this.contextHelperProvider = contextHelperProvider;
        this.eventsRepositoryProvider = eventsRepositoryProvider;
        this.languagesHelperProvider = languagesHelperProvider;
        this.resourcesHelperProvider = resourcesHelperProvider;
        this.userChoicesInfoProvider = userChoicesInfoProvider;
        this.uiProvider = uiProvider;
        this.vendorRepositoryProvider = vendorRepositoryProvider;
    }

    /**
     * Same as calling the constructor. All ten parameter types are distinct, so a provider passed
     * in the wrong slot fails to compile rather than wiring the wrong dependency.
     */
    public static PurposesViewModel_Factory create(
            Provider<ApiEventsRepository> apiEventsRepositoryProvider,
            Provider<ConfigurationRepository> configurationRepositoryProvider,
            Provider<ConsentRepository> consentRepositoryProvider,
            Provider<ContextHelper> contextHelperProvider,
            Provider<EventsRepository> eventsRepositoryProvider,
            Provider<LanguagesHelper> languagesHelperProvider,
            Provider<ResourcesHelper> resourcesHelperProvider,
            Provider<UserChoicesInfoProvider> userChoicesInfoProvider,
            Provider<UIProvider> uiProvider,
            Provider<VendorRepository> vendorRepositoryProvider) {
        return new PurposesViewModel_Factory(apiEventsRepositoryProvider, configurationRepositoryProvider, consentRepositoryProvider, contextHelperProvider, eventsRepositoryProvider, languagesHelperProvider, resourcesHelperProvider, userChoicesInfoProvider, uiProvider, vendorRepositoryProvider);
    }

    /**
     * Lets code that already holds the ten dependencies build a view model without providers. It
     * is the only call to the PurposesViewModel constructor in this class, so any change to that
     * constructor's parameter list must be matched here and in get.
     */
    public static PurposesViewModel newInstance(
            ApiEventsRepository apiEventsRepository,
            ConfigurationRepository configurationRepository,
            ConsentRepository consentRepository,
            ContextHelper contextHelper,
            EventsRepository eventsRepository,
            LanguagesHelper languagesHelper,
            ResourcesHelper resourcesHelper,
            UserChoicesInfoProvider userChoicesInfoProvider,
            UIProvider uiProvider,
            VendorRepository vendorRepository) {
        return new PurposesViewModel(apiEventsRepository, configurationRepository, consentRepository, contextHelper, eventsRepository, languagesHelper, resourcesHelper, userChoicesInfoProvider, uiProvider, vendorRepository);
    }

    @Override
    public PurposesViewModel get() {
        // Java evaluates these arguments left to right. If one provider's get throws, the
        // providers after it are never asked and no view model is built.
        return newInstance(apiEventsRepositoryProvider.get(), configurationRepositoryProvider.get(), consentRepositoryProvider.get(), contextHelperProvider.get(), eventsRepositoryProvider.get(), languagesHelperProvider.get(), resourcesHelperProvider.get(), userChoicesInfoProvider.get(), uiProvider.get(), vendorRepositoryProvider.get());
    }
}
