/*
 * Base fragment that inflates a shared constraint layout and then, only when the SDK reports it is
 * initialized, runs three subclass hooks in a fixed order: views, observers, listeners. The
 * binding exists from onCreateView until onDestroyView, so subclasses must treat it as nullable.
 */
package io.didomi.sdk

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment

@StabilityInferred(parameters = 0)
internal abstract class BaseDisclosureFragment : Fragment() {
    protected var binding: ConstraintFragmentBinding? = null
        private set

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ConstraintFragmentBinding.inflate(inflater, parent, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If the SDK is not initialized, no hook runs and the inflated layout stays unbound.
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort ${this::class.simpleName}")
            return
        }
        setupViews()
        setupObservers()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        binding?.title?.let { AccessibilityUtils.postFocusAction(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drop the reference so the fragment does not keep the destroyed view hierarchy alive;
        // later reads see null.
        binding = null
    }

    abstract fun setupListeners()

    abstract fun setupViews()

    abstract fun setupObservers()
}
