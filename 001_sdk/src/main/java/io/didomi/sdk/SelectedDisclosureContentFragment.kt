/*
 * Shows the details of the storage item selected in a StorageViewModel scoped to the activity, so
 * it reads the selection shared with other fragments of that activity. Dependencies are injected
 * in onAttach, the layout is inflated in onCreateView, and onViewCreated binds the title and then
 * one label/value pair per field. Each pair is hidden when the view model has no value for it, and
 * otherwise both views are styled through themeProvider. The swipe flag given to newInstance only
 * decides whether accessibility focus moves to the title.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.compose.runtime.internal.StabilityInferred
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject

@StabilityInferred(parameters = 0)
class SelectedDisclosureContentFragment : Fragment() {

    companion object {
        // Keys for the arguments' bundle
        private const val WAS_SWIPED_KEY = "DISCLOSURE_CONTENT.WAS_SWIPED"

        /**
         * Create a new instance of the [SelectedDisclosureContentFragment].
         * @param wasSwiped: Whether the fragment was opened by swipe or by click.
         * @return A new instance of [SelectedDisclosureContentFragment].
         */
        fun newInstance(wasSwiped: Boolean = false): SelectedDisclosureContentFragment {
            // The flag travels in the arguments bundle, so it is restored when the system
            // recreates the fragment.
            return SelectedDisclosureContentFragment().apply {
                arguments = Bundle().also {
                    it.putBoolean(WAS_SWIPED_KEY, wasSwiped)
                }
            }
        }
    }

    /**
     * Set in onAttach through the SDK component, before any view is bound; every bind helper
     * styles views with it.
     */
    @Inject
    internal lateinit var themeProvider: ThemeStyleProvider
    /**
     * Resolved from the activity's ViewModelStore, so every fragment of the same activity gets one
     * shared instance and its selectedItem.
     */
    private val viewModel: StorageViewModel by ViewModelLazy(
        StorageViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )

    /**
     * Set in onCreateView; every bind helper returns early while it is null.
     */
    private var binding: SelectedDisclosureContentBinding? = null

    /**
     * Style the title, set its text and focus it for accessibility when reached by swiping.
     */
    private fun bindTitle() {
        val b = binding ?: return
        val titleView = b.title
        titleView.applyStyle(themeProvider.spacingHelper.titleStyle())
        titleView.text = viewModel.vendorsDataStorageTitle

        // A missing arguments bundle returns here, just as "not swiped" does; a bundle without the
        // key yields false.
        val wasSwiped = arguments?.getBoolean(WAS_SWIPED_KEY) ?: return
        if (wasSwiped) {
            // Move the accessibility focus to the title once the view is laid out
            titleView.post {
                titleView.requestFocus()
                // The focus action and the event are both sent so that accessibility services move
                // to the title and announce it, not just input focus.
                titleView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
                titleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
            }
        }
    }

    /**
     * A null flag label hides both opt-out views; otherwise the label comes from optOutLabel and
     * the value from the item.
     */
    private fun bindOptOut(item: DeviceStorageItem) {
        val b = binding ?: return
        val optOutValue = viewModel.getItemFlagLabel(item)
        if (optOutValue == null) {
            b.optOutTitle.visibility = View.GONE
            b.optOut.visibility = View.GONE
            return
        }

        b.optOutTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.optOutLabel
        }

        b.optOut.apply {
            applyStyle(themeProvider.spacingHelper.contentStyle())
            text = optOutValue
        }
    }

    /**
     * An empty purpose list hides the section. Otherwise each name becomes a BulletTextView given
     * its position, e.g. names [Ads, Analytics] add two rows with idx 0 and 1.
     */
    private fun bindPurposes(item: DeviceStorageItem) {
        val b = binding ?: return
        val purposes = viewModel.getItemPurposeNames(item)

        if (purposes.isEmpty()) {
            b.purposesTitle.visibility = View.GONE
            b.purposes.visibility = View.GONE
            return
        }

        b.purposesTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.usedForPurposesLabel
        }

        // Add the purposes items
        b.purposes.apply {
            purposes.forEachIndexed { idx, purposeName ->
                addView(
                    BulletTextView(context).apply {
                        bindItem(idx, purposeName, themeProvider.spacingHelper)
                    }
                )
            }
            // Runs once, after every purpose row has been added to the container.
            applyCollectionInfo(this)
        }
    }

    private fun bindName(item: DeviceStorageItem) {
        val b = binding ?: return
        val nameValue = viewModel.getItemName(item)
        // Unlike the other fields, the name pair is hidden on an empty string rather than null,
        // because getItemName returns a non-null String.
        if (nameValue.isEmpty()) {
            b.nameTitle.visibility = View.GONE
            b.name.visibility = View.GONE
            return
        }

        b.nameTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.nameLabel
        }

        b.name.apply {
            applyStyle(themeProvider.spacingHelper.contentStyle())
            text = nameValue
        }
    }

    private fun bindType(item: DeviceStorageItem) {
        val b = binding ?: return
        val typeValue = viewModel.getStorageTypeLabel(item)
        if (typeValue == null) {
            b.typeTitle.visibility = View.GONE
            b.type.visibility = View.GONE
            return
        }

        b.typeTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.typeLabel
        }

        b.type.apply {
            applyStyle(themeProvider.spacingHelper.contentStyle())
            text = typeValue
        }
    }

    private fun bindDomain(item: DeviceStorageItem) {
        val b = binding ?: return
        // The domain value comes from getItemDescription; a null result hides the domain pair.
        val domainValue = viewModel.getItemDescription(item)
        if (domainValue == null) {
            b.domainTitle.visibility = View.GONE
            b.domain.visibility = View.GONE
            return
        }

        b.domainTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.domainLabel
        }

        b.domain.apply {
            applyStyle(themeProvider.spacingHelper.contentStyle())
            text = domainValue
        }
    }

    private fun bindExpiration(item: DeviceStorageItem) {
        val b = binding ?: return
        val expirationValue = viewModel.getItemStoragePeriod(item)
        if (expirationValue == null) {
            b.expirationTitle.visibility = View.GONE
            b.expiration.visibility = View.GONE
            return
        }

        b.expirationTitle.apply {
            applyStyle(themeProvider.spacingHelper.titleStyle())
            text = viewModel.expirationLabel
        }

        b.expiration.apply {
            applyStyle(themeProvider.spacingHelper.contentStyle())
            text = expirationValue
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so themeProvider is ready for all later lifecycle
        // callbacks; when getComponent returns null, nothing is injected.
        Didomi.getInstance().getComponent()?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return SelectedDisclosureContentBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without initialization, nothing is bound and the layout keeps its default content.
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort SelectedDisclosureContentFragment")
            return
        }

        // With no selected item, the whole layout, title included, stays unbound.
        val item = viewModel.selectedItem ?: return

        bindTitle()
        bindName(item)
        bindType(item)
        bindDomain(item)
        bindExpiration(item)
        bindPurposes(item)
        bindOptOut(item)
    }
}
