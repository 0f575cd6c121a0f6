/*
 * Shows the disclosure currently selected in the injected view model as themed title and value
 * pairs for name, type, domain, expiration and purposes. Dependencies are injected in onAttach,
 * the binding is inflated in onCreateView, and onViewCreated reads model.selectedDisclosure and
 * fills each section in turn. A section's title and value are both hidden when the model has
 * nothing to show for it. A swipe flag passed through newInstance arguments makes the title take
 * accessibility focus once the view is ready.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.models.DeviceStorageDisclosure
import javax.inject.Inject

/**
 * Device storage disclosure fragment used to show details of a disclosure like:
 * - Name
 * - Type
 * - Purpose
 * - Duration
 */
internal class DeviceStorageDisclosureFragment2 : Fragment() {
    /**
     * Injected in onAttach; supplies the selected disclosure and every label and formatted value
     * shown on screen.
     */
    @Inject
    lateinit var model: VendorStorageViewModel

    @Inject
    lateinit var themeProvider: ThemeProvider

    /**
     * Set in onCreateView; each update helper returns early while it is null, so they do nothing
     * without an inflated view.
     */
    private var binding: SelectedDisclosureContentBinding? = null

    /**
     * Also themes the title and sets its text, so it must run after onCreateView even when no
     * focus is requested.
     */
    @SuppressLint("AccessibilityFocus")
    private fun focusIfSwiped() {
        binding?.disclosureTitle?.apply {
            applyTheme(themeProvider.dialogStyleHelper.titleStyle)
            this.text = model.getVendorsDataStorageText()
            // Comparing with true treats missing arguments or a missing key as not swiped.
            if (arguments?.getBoolean("DISCLOSURE_CONTENT.WAS_SWIPED") == true) {
                // Posting defers the focus request until the view has been attached and laid out.
                post {
                    requestFocusAccessibly(this)
                }
            }
        }
    }

    /**
     * Unlike the other sections, purposes are hidden when the text is empty rather than when it is
     * null.
     */
    private fun updatePurposes(disclosure: DeviceStorageDisclosure) {
        val binding = binding ?: return
        val purposes = model.getPurposesText(disclosure)
        if (purposes.isNotEmpty()) {
            binding.disclosurePurposesTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                this.text = model.getUsedForPurposesLabel()
            }
            binding.disclosurePurposes.apply {
                applyTheme(themeProvider.dialogStyleHelper.textStyle)
                this.text = purposes
            }
        } else {
            binding.disclosurePurposesTitle.visibility = View.GONE
            binding.disclosurePurposes.visibility = View.GONE
        }
    }

    /**
     * A null duration hides both the expiration title and value; otherwise the label and text are
     * themed separately.
     */
    private fun updateExpiration(disclosure: DeviceStorageDisclosure) {
        val binding = binding ?: return
        val expiration = model.getDurationText(disclosure)
        if (expiration != null) {
            binding.disclosureExpirationTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                this.text = model.getExpirationLabel()
            }
            binding.disclosureExpiration.apply {
                applyTheme(themeProvider.dialogStyleHelper.textStyle)
                this.text = expiration
            }
        } else {
            binding.disclosureExpirationTitle.visibility = View.GONE
            binding.disclosureExpiration.visibility = View.GONE
        }
    }

    /**
     * Hides the domain pair when the model returns no domain for this disclosure.
     */
    private fun updateDomain(disclosure: DeviceStorageDisclosure) {
        val binding = binding ?: return
        val domain = model.getDisclosureDomain(disclosure)
        if (domain != null) {
            binding.disclosureDomainTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                this.text = model.getDomainLabel()
            }
            binding.disclosureDomain.apply {
                applyTheme(themeProvider.dialogStyleHelper.textStyle)
                this.text = domain
            }
        } else {
            binding.disclosureDomainTitle.visibility = View.GONE
            binding.disclosureDomain.visibility = View.GONE
        }
    }

    private fun updateType(disclosure: DeviceStorageDisclosure) {
        val binding = binding ?: return
        val type = model.getTypeText(disclosure)
        if (type != null) {
            binding.disclosureTypeTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                this.text = model.getTypeLabel()
            }
            binding.disclosureType.apply {
                applyTheme(themeProvider.dialogStyleHelper.textStyle)
                this.text = type
            }
        } else {
            binding.disclosureTypeTitle.visibility = View.GONE
            binding.disclosureType.visibility = View.GONE
        }
    }

    /**
     * Hides the name pair when the disclosure has no identifier to show.
     */
    private fun updateName(disclosure: DeviceStorageDisclosure) {
        val binding = binding ?: return
        val identifier = model.getDisclosureIdentifier(disclosure)
        if (identifier != null) {
            binding.disclosureNameTitle.apply {
                applyTheme(themeProvider.dialogStyleHelper.titleStyle)
                this.text = model.getNameLabel()
            }
            binding.disclosureName.apply {
                applyTheme(themeProvider.dialogStyleHelper.textStyle)
                this.text = identifier
            }
        } else {
            binding.disclosureNameTitle.visibility = View.GONE
            binding.disclosureName.visibility = View.GONE
        }
    }

    /**
     * Moves input focus, asks the accessibility service to focus the view and sends the focused
     * event, so a screen reader moves to and announces the title.
     */
    private fun requestFocusAccessibly(view: TextView) {
        view.apply {
            requestFocus()
            performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null)
            sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    /**
     * Injection runs before super.onAttach so model and themeProvider are set before any later
     * lifecycle callback uses them.
     */
    override fun onAttach(context: Context) {
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = SelectedDisclosureContentBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    /**
     * With no selected disclosure the inflated layout stays as it is, untitled and unfocused;
     * otherwise the title is set up before the sections are filled.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Get selected disclosure
        val disclosure = model.selectedDisclosure ?: return

        // Focus if the element was swiped
        focusIfSwiped()

        // Update UI
        updateName(disclosure)
        updateType(disclosure)
        updateDomain(disclosure)
        updateExpiration(disclosure)
        updatePurposes(disclosure)
    }

    /**
     * The argument key written here must match the one read in focusIfSwiped.
     */
    companion object {
        /**
         * Create a new disclosure content screen
         * @param wasSwiped A boolean that indicates whether the interaction was swiped
         */
        fun newInstance(wasSwiped: Boolean = false) =
            DeviceStorageDisclosureFragment2().apply {
                // wasSwiped defaults to false, so callers that omit it never trigger the focus
                // request.
                arguments = Bundle().apply {
                    putBoolean("DISCLOSURE_CONTENT.WAS_SWIPED", wasSwiped)
                }
            }
    }
}
