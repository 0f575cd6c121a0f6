/*
 * Shows one additional data processing on a TV screen and lets D-pad left and right step through
 * the list held by the shared purposes view model. The fragment starts from a parcelled
 * DataProcessing in its arguments, which becomes the detail model's selected item before any view
 * is filled. Key presses reach the scroll view's listener. When the purposes model's move
 * succeeds, both text switchers get slide animations, the item at the new index is copied into the
 * detail model, and title, description and arrows are redrawn. Injection in onCreate must finish
 * before onCreateView reads either model.
 */
package io.didomi.sdk.purpose.ctv

import android.animation.LayoutTransition
import android.os.Build
import android.os.Build.VERSION.SDK_INT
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
import io.didomi.sdk.R
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.models.DataProcessing
import javax.inject.Inject

internal class TVAdditionalDataProcessingDetailFragment : Fragment() {

    companion object {
        const val TAG = "io.didomi.dialog.ADDITIONAL_DATA_PROCESSING_DETAIL"

        /**
         * Create a new instance of this component.
         */
        fun newInstance(dataProcessing: DataProcessing): TVAdditionalDataProcessingDetailFragment {
            // The DataProcessing travels in the arguments bundle under the same key that
            // onCreateView reads back, so the two keys must stay equal.
            return TVAdditionalDataProcessingDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data_processing", dataProcessing)
                }
            }
        }
    }

    /**
     * Owns the list and the current index; this fragment only reads them and asks it to move the
     * index.
     */
    @Inject
    lateinit var purposesModel: TVPurposesViewModel

    /**
     * Detail view model whose selectedItem supplies the name, description and header text.
     */
    @Inject
    lateinit var model: TVDataProcessingDetailsViewModel

    private lateinit var rootView: View
    private lateinit var descriptionTextSwitcher: TextSwitcher
    private lateinit var titleTextSwitcher: TextSwitcher
    private lateinit var scrollView: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, which uses both injected models.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.fragment_tv_data_processing_detail, parent, false)

        // Restore the data processing
        val dataProcessing: DataProcessing = arguments?.getParcelable("data_processing") ?: throw Throwable("DataProcessing is invalid")
        // Set before updateHeader and updateViews so that their text comes from this item.
        model.selectedItem = dataProcessing
        scrollView = rootView.findViewById(R.id.data_processing_scroll_view)
        // Key handling sits on the scroll view, so it only fires while that view has focus.
        scrollView.setOnKeyListener(onKeyListener)

        descriptionTextSwitcher = rootView.findViewById(R.id.data_processing_description_legal)
        // The factory builds the TextViews that the switcher alternates between; setText needs
        // them, so both factories are set before updateViews runs.
        descriptionTextSwitcher.setFactory {
            createDescriptionView()
        }
        titleTextSwitcher = rootView.findViewById(R.id.data_processing_title)
        titleTextSwitcher.setFactory {
            createTitleView()
        }

        updateHeader()
        updateViews()

        // Setup smooth transitions when the text of text switchers are updated
        rootView.findViewById<LinearLayout>(R.id.data_processing_container).layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        return rootView
    }

    /**
     * Copies the item at the purposes model's current index into the detail model, then redraws
     * every view; it is called only after a move has succeeded.
     */
    private fun selectCurrentItem() {
        val dataProcessingList = purposesModel.getAdditionalDataProcessingList()
        val currentIndex = purposesModel.currentDataProcessingIndex

        if (currentIndex in 0..dataProcessingList.size) {
            model.selectedItem = dataProcessingList[currentIndex]
        }

        updateViews()
    }

    private fun updateViews() {
        updateTitle()
        updateDescription()
        updateArrows()
    }

    /**
     * Arrows follow the current index. With a list of 3, index 0 shows only the right arrow, index
     * 2 only the left, and index 1 both.
     */
    private fun updateArrows() {
        val rightArrowImageView = rootView.findViewById<ImageView>(R.id.data_processing_right_arrow_image)
        val leftArrowImageView = rootView.findViewById<ImageView>(R.id.left_arrow_image)

        val dataProcessingListCount = purposesModel.getAdditionalDataProcessingList().size

        // Hide/Show arrows according to the position of the data processing
        when (dataProcessingListCount) {
            in 0..1 -> {
                // Hide both arrows if there is zero or one data processing available
                leftArrowImageView.visibility = View.INVISIBLE
                rightArrowImageView.visibility = View.INVISIBLE
            }
            else -> {
                val currentIndex = purposesModel.currentDataProcessingIndex

                when (currentIndex) {
                    0 -> {
                        // Show right arrow
                        // Hide left arrow
                        rightArrowImageView.visibility = View.VISIBLE
                        // INVISIBLE rather than GONE keeps each arrow's space, so the layout does
                        // not shift.
                        leftArrowImageView.visibility = View.INVISIBLE
                    }
                    // Tested after the 0 branch, so with two items index 0 shows the right arrow
                    // and index 1 the left.
                    dataProcessingListCount - 1 -> {
                        // Hide right arrow
                        // Show left arrow
                        rightArrowImageView.visibility = View.INVISIBLE
                        leftArrowImageView.visibility = View.VISIBLE
                    }
                    else -> {
                        // Show both arrows
                        rightArrowImageView.visibility = View.VISIBLE
                        leftArrowImageView.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    private fun updateTitle() {
        titleTextSwitcher.setText(model.name)
    }

    private fun updateHeader() {
        rootView.findViewById<TextView>(R.id.data_processing_header_title).text = model.additionalDataProcessingHeaderLabel

    }

    private fun updateDescription() {
        // A non-blank description gets a trailing newline so the legal text starts on its own
        // line, e.g. "Ads" and "Legal" give "Ads\nLegal"; a blank description is prepended
        // unchanged.
        val description = model.description.let {
            if (it.isNotBlank()) {
                "$it\n"
            } else {
                it
            }
        } + model.descriptionLegal

        descriptionTextSwitcher.setText(description)
    }

    override fun onDestroyView() {
        // Clearing the listener drops its reference to this fragment once the view is gone.
        scrollView.setOnKeyListener(null)
        super.onDestroyView()
    }

    /**
     * Handle key presses
     */
    private val onKeyListener = View.OnKeyListener { v, keyCode, event ->
        handleKeyEvent(v, keyCode, event)
    }

    /**
     * Handle key event
     */
    private fun handleKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only the ACTION_UP of left or right is consumed. The matching ACTION_DOWN and every
        // other key return false, so default handling still runs.
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    // When the move reports false, the key is still consumed but the views are
                    // left as they are.
                    if (purposesModel.moveDataProcessingPrevious()) {
                        // Animations are set before selectCurrentItem because setText uses
                        // whichever animations are set at that moment; moving left brings new text
                        // in from the left.
                        descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                        descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)

                        titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_left_alpha)
                        titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_right_alpha)

                        selectCurrentItem()
                    }
                    return true
                }
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    if (purposesModel.moveDataProcessingNext()) {
                        descriptionTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                        descriptionTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)

                        titleTextSwitcher.setInAnimation(context, R.anim.text_enter_from_right_alpha)
                        titleTextSwitcher.setOutAnimation(context, R.anim.text_exit_to_left_alpha)

                        selectCurrentItem()
                    }
                    return true
                }
            }
        }
        return false
    }

    private fun createDescriptionView(): View {
        val textView = TextView(context)
        // setTextAppearance(Int) exists only from API 23; older devices use the overload that
        // takes a Context.
        if (SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.DidomiTVTextLarge)
        } else {
            textView.setTextAppearance(context, R.style.DidomiTVTextLarge)
        }

        return textView
    }

    private fun createTitleView(): View {
        val textView = TextView(context)
        if (SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.DidomiTVTextAction)
        } else {
            textView.setTextAppearance(context, R.style.DidomiTVTextAction)
        }

        return textView
    }
}
