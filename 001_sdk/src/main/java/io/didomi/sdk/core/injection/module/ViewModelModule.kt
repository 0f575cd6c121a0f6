package io.didomi.sdk.core.injection.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import io.didomi.sdk.core.injection.annotation.ViewModelKey
import io.didomi.sdk.core.injection.factory.ViewModelFactory
import io.didomi.sdk.purpose.ctv.TVPurposesViewModel
import io.didomi.sdk.purpose.mobile.PurposesViewModel

/**
 * A module that provides view model components.
 */
@Module
internal abstract class ViewModelModule {

    /**
     * Bind a [ViewModelFactory] as the implementation for a [ViewModelProvider.Factory].
     */
    @Binds
    internal abstract fun bindViewModelFactory(factory: ViewModelFactory): ViewModelProvider.Factory

    /**
     * Bind the [PurposesViewModel].
     */
    @Binds
    @IntoMap
    @ViewModelKey(PurposesViewModel::class)
    abstract fun bindsPurposesViewModel(purposesViewModel: PurposesViewModel): ViewModel

    /**
     * Bind the [TVPurposesViewModel].
     */
    @Binds
    @IntoMap
    @ViewModelKey(TVPurposesViewModel::class)
    abstract fun bindsTVPurposesViewModel(tvPurposesViewModel: TVPurposesViewModel): ViewModel
}
