/*
 * Shows a vendor's device-storage disclosures on TV one at a time, with the vendor name as header,
 * the subtitle label as title and the selected disclosure's description as body. Key-up events for
 * left and right on the scroll view move the selection in disclosuresModel. Each move shifts
 * model.detailFocusedPosition by the same step, sets slide animations matching the direction and
 * redraws the title, description and arrows. The injected models must exist before onCreateView,
 * which reads them while building the view.
 */
package io.didomi.sdk

import android.animation.LayoutTransition
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextSwitcher
import android.widget.TextView
import androidx.fragment.app.Fragment
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.vendors.TVDeviceStorageDisclosuresViewModel
import io.didomi.sdk.vendors.TVVendorsViewModel
import javax.inject.Inject

internal class TVVendorDisclosuresDetailFragment : Fragment() {

    @Inject
    lateinit var model: TVVendorsViewModel
    @Inject
    lateinit var disclosuresModel: TVDeviceStorageDisclosuresViewModel

    private lateinit var rootView: View
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here because onCreateView reads both lateinit models. Touching them
        // before this call throws UninitializedPropertyAccessException.
        DidomiComponentProvider.component.inject(this)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(
            R.layout.fragment_tv_data_processing_detail, container, false
        ).apply {
            this@TVVendorDisclosuresDetailFragment.rootView = this
            scrollView = findViewById(R.id.data_processing_scroll_view)
            scrollView.setOnKeyListener(keyListener)
            descriptionTextSwitcher = findViewById(R.id.data_processing_description_legal)
            // Each factory must be set before updateViews runs below, since TextSwitcher.setText
            // writes into child views that only the factory creates.
            descriptionTextSwitcher.setFactory { createDescriptionView() }
            titleTextSwitcher = findViewById(R.id.data_processing_title)
            titleTextSwitcher.setFactory { createTitleView() }
            updateVendorName()
            updateViews()
            val dataProcessingContainer = findViewById<LinearLayout>(R.id.data_processing_container)
            // Enabling CHANGING animates the container's resize when a new description has a
            // different length.
            dataProcessingContainer.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        }
    }

    override fun onDestroyView() {
        // Detaching the listener stops key events from reaching the lambda and its view fields
        // after the view is gone.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    /**
     * Only the key-up event of the left or right key is consumed, and it is consumed even at a
     * boundary where nothing changes. Any other key, including left or right key-down, returns
     * false so the default handling still applies.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        when {
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT && (event.action == KeyEvent.ACTION_UP) -> {
                // At index 0 there is no previous disclosure, so the key is swallowed without any
                // change.
                if (disclosuresModel.selectedIndex > 0) {
                    disclosuresModel.selectPreviousDisclosure()
                    // Keeps the vendors model's focused position in step with the disclosure
                    // index.
                    model.detailFocusedPosition--
                    descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)

                    titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                    titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)

                    updateViews()
                }
            }
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && (event.action == KeyEvent.ACTION_UP) -> {
                disclosuresModel.getDisclosuresList()?.let {
                    // With 3 disclosures the indices run 0..2, so right only moves from 0 or 1. A
                    // null list also swallows the key without any change.
                    if (disclosuresModel.selectedIndex < it.size - 1) {
                        disclosuresModel.selectNextDisclosure()
                        model.detailFocusedPosition++
                        descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                        descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)

                        titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                        titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)

                        updateViews()
                    }
                }
            }
            else -> return@OnKeyListener false
        }
        true
    }

    private fun updateViews() {
        updateSubtitle()
        updateDescription()
        updateNavigationArrows()
    }

    private fun updateNavigationArrows() {
        val rightArrow = rootView.findViewById<ImageView>(R.id.data_processing_right_arrow_image)
        val leftArrow = rootView.findViewById<ImageView>(R.id.left_arrow_image)
        // A null list counts as zero disclosures, so both arrows are hidden.
        val disclosuresSize = disclosuresModel.getDisclosuresList()?.size ?: 0
        // Hide the arrows if:
        // - There are no disclosures
        // - There is only one disclosure
        if (disclosuresSize in 0..1) {
            leftArrow.visibility = View.INVISIBLE
            rightArrow.visibility = View.INVISIBLE
            return
        }

        // Here the size is at least 2, so index 0 and the last index never match the same branch.
        when (disclosuresModel.selectedIndex) {
            // Hide back arrow if the selected disclosure is the first one
            0 -> {
                rightArrow.visibility = View.VISIBLE
                leftArrow.visibility = View.INVISIBLE
            }
            // Hide next arrow if the selected disclosure is the last one
            disclosuresSize - 1 -> {
                rightArrow.visibility = View.INVISIBLE
                leftArrow.visibility = View.VISIBLE
            }
            // Show both arrows
            else -> {
                rightArrow.visibility = View.VISIBLE
                leftArrow.visibility = View.VISIBLE
            }
        }
    }

    private fun updateSubtitle() {
        titleTextSwitcher.setText(disclosuresModel.getSubtitleLabel())
    }

    private fun updateVendorName() {
        rootView.findViewById<TextView>(R.id.data_processing_header_title).text = disclosuresModel.vendorName
    }
    
    private fun updateDescription() {
        // When nothing is selected, the switcher keeps its previous text.
        disclosuresModel.selectedDisclosure?.let {
            descriptionTextSwitcher.setText(disclosuresModel.getDisclosureDescription(it))
        }
    }

    private fun createDescriptionView(): View {
        return TextView(context).apply {
            // API 23 added setTextAppearance(int). Older versions need the deprecated overload
            // that takes a Context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.DidomiTVTextLarge)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(context, R.style.DidomiTVTextLarge)
            }
        }
    }

    /**
     * Builds each title child of the switcher with the action text style, using the same version
     * split as createDescriptionView.
     */
    private fun createTitleView(): View {
        return TextView(context).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.DidomiTVTextAction)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(context, R.style.DidomiTVTextAction)
            }
        }
    }

    companion object {
        const val TAG = "io.didomi.dialog.VENDOR_DISCLOSURES_DETAIL"
    }
}
