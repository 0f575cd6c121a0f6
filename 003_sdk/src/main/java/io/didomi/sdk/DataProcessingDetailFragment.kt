/*
 * Shows one data-processing item on a TV screen and lets the user step between items with the left
 * and right D-pad keys. The first item comes from the fragment arguments and goes to the injected
 * description builder, which supplies the title, subtitle and description texts. A key press asks
 * the purpose view model to move its current index. If the move succeeds, the switcher animations
 * are set for that direction, the builder gets the item at the new index, and the texts and arrows
 * are refreshed. The binding exists only between onCreateView and onDestroyView.
 */
package io.didomi.sdk

import android.animation.LayoutTransition
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import javax.inject.Inject

internal class DataProcessingDetailFragment : Fragment() {

    companion object {
        /**
         * Stores the item as a Parcelable under the key that onViewCreated reads back.
         */
        fun newInstance(dataProcessing: ConsentItem): DataProcessingDetailFragment {
            return DataProcessingDetailFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data_processing", dataProcessing)
                }
            }
        }
    }

    @Inject
    internal lateinit var purposesModel: PurposeDetailViewModel

    @Inject
    internal lateinit var model: ConsentDescriptionBuilder

    /**
     * Nullable because the views exist only between onCreateView and onDestroyView.
     */
    private var binding: TvDataProcessingDetailBinding? = null

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both lateinit models are set before any later
        // lifecycle callback reads them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // The binding is kept in the field so the key handler and refresh helpers can reach the
        // views later.
        val binding = TvDataProcessingDetailBinding.inflate(layoutInflater, parent, false).also { this.binding = it }

        return binding.root
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // From API 33 the typed getParcelable overload is used. Older versions use the deprecated
        // untyped call with the same key.
        val dataProcessing = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("data_processing", ConsentItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            arguments?.getParcelable<ConsentItem>("data_processing")
        }

        // A missing argument stops setup with a Throwable, so the fragment should be created
        // through newInstance.
        model.selectedItem = dataProcessing ?: throw Throwable("DataProcessing is invalid")

        binding?.run {
            scrollView.setOnKeyListener(keyListener)
            // The factories create the TextViews each switcher swaps between; they must be set
            // before refreshViews calls setText.
            descriptionSwitcher.setFactory(::makeTextLargeView)
            subtitleSwitcher.setFactory(::makeActionTextView)
            // Enables CHANGING transitions so the container animates when its children change
            // size, for example after the texts are swapped.
            containerLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            titleText.text = model.additionalDataProcessingTitle
        }

        refreshViews()
    }

    /**
     * Kept in a field so the same listener is attached in onViewCreated and removed in
     * onDestroyView.
     */
    private val keyListener = View.OnKeyListener { view, keyCode, event -> handleKey(view, keyCode, event) }

    /**
     * Reacts only to key release. LEFT and RIGHT are consumed even when the view model cannot move
     * further, so no default handling runs at either end. Every other key returns false.
     */
    private fun handleKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when {
            keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP -> {
                if (purposesModel.moveToPreviousPurpose()) {
                    // animate texts out to the right, animate texts in from the left
                    binding?.subtitleSwitcher?.apply {
                        // The animations are set before selectCurrentItem calls setText, so the
                        // swap slides in the direction of the move.
                        setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
                    }
                    binding?.descriptionSwitcher?.apply {
                        setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
                    }

                    selectCurrentItem()
                }
                return true
            }

            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP -> {
                if (purposesModel.moveToNextPurpose()) {
                    // animate texts out to the left, animate texts in from the right
                    binding?.subtitleSwitcher?.apply {
                        setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
                    }
                    binding?.descriptionSwitcher?.apply {
                        setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
                    }

                    selectCurrentItem()
                }
                return true
            }
        }
        return false
    }

    /**
     * Builds the large-text views for the description switcher. Below API 23, the deprecated
     * setTextAppearance overload that takes a Context is needed.
     */
    private fun makeTextLargeView(): View {
        val textView = TextView(context)
        return textView.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.DidomiTVTextLarge)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(this@DataProcessingDetailFragment.context, R.style.DidomiTVTextLarge)
            }
        }
    }

    /**
     * Same as makeTextLargeView but with the action style; used for the subtitle switcher.
     */
    private fun makeActionTextView(): View {
        val textView = TextView(context)
        return textView.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setTextAppearance(R.style.DidomiTVTextAction)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(this@DataProcessingDetailFragment.context, R.style.DidomiTVTextAction)
            }
        }
    }

    /**
     * Redraws the subtitle, description and arrows from the current state of both models. Called
     * on first display and after each successful move.
     */
    private fun refreshViews() {
        updateTitle()
        updateDescription()
        updateArrows()
    }

    /**
     * Copies the view model's current entry into the description builder, then redraws everything
     * from it.
     */
    private fun selectCurrentItem() {
        val partnerLinks = purposesModel.sortedPartnerLinks
        val currentIndex = purposesModel.currentIndex

        // Only update the item if there's a valid index
        if (currentIndex in 0..partnerLinks.size) {
            model.selectedItem = partnerLinks[currentIndex]
        }

        refreshViews()
    }

    private fun updateTitle() {
        binding?.subtitleSwitcher?.apply {
            setText(model.name2)
        }
    }

    private fun updateDescription() {
        binding?.descriptionSwitcher?.apply {
            setText(model.descriptionText)
        }
    }

    /**
     * Sets arrow visibility from the item count and current index. For example, with 3 items,
     * index 0 shows only the right arrow, index 2 shows only the left arrow, and index 1 shows
     * both.
     */
    private fun updateArrows() {
        val binding = binding ?: return
        val itemsSize = purposesModel.sortedPartnerLinks.size
        val currentIndex = purposesModel.currentIndex

        // An empty or single-item list hides both arrows, since there is nowhere to move.
        if (itemsSize in 0..1) {
            binding.imageCtvDataProcessingDetailLeftArrowImage.visibility = View.INVISIBLE
            binding.imageCtvDataProcessingDetailRightArrowImage.visibility = View.INVISIBLE
        } else if (currentIndex == 0) {
            binding.imageCtvDataProcessingDetailRightArrowImage.visibility = View.VISIBLE
            binding.imageCtvDataProcessingDetailLeftArrowImage.visibility = View.INVISIBLE
        } else if (currentIndex == itemsSize - 1) {
            binding.imageCtvDataProcessingDetailRightArrowImage.visibility = View.INVISIBLE
            binding.imageCtvDataProcessingDetailLeftArrowImage.visibility = View.VISIBLE
        } else {
            binding.imageCtvDataProcessingDetailRightArrowImage.visibility = View.VISIBLE
            binding.imageCtvDataProcessingDetailLeftArrowImage.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key listener is removed and the binding dropped because the view hierarchy is gone,
        // while the fragment itself may remain.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }
}
