/*
 * Shows a TV detail screen for one additional data processing item, with left and right navigation
 * through a list. Two activity-scoped view models work together: PurposeDetailViewModel owns the
 * list and the cursor, and AdditionalDataProcessingViewModel holds the selected item and builds
 * the description. A D-pad press or an arrow click moves the cursor. selectCurrentItem then copies
 * the item under the cursor into the detail view model, and refreshContent redraws the text, the
 * arrows and the focus. The binding exists only between onCreateView and onDestroyView, so the UI
 * helpers return early while it is null.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras

class TvDataProcessingDetailFragment : Fragment(), FocusableFragment {

    // Shared with the hosting screen so that the cursor follows the list it was opened from
    private val navigationLazy = ViewModelLazy(
        PurposeDetailViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelFactory.instance.factory },
        { CreationExtras.Empty }
    )
    /**
     * Resolved on first read from the activity's store, so it must not be read before the fragment
     * is attached.
     */
    private val navigationViewModel: PurposeDetailViewModel
        get() {
            return navigationLazy.value
        }

    /**
     * Also scoped to the activity, so the selected item outlives this fragment's view.
     */
    private val detailLazy = ViewModelLazy(
        AdditionalDataProcessingViewModel::class,
        { requireActivity().viewModelStore },
        { ViewModelFactory.instance.factory },
        { CreationExtras.Empty }
    )
    private val detailViewModel: AdditionalDataProcessingViewModel
        get() {
            return detailLazy.value
        }

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: DataProcessingDetailBinding? = null

    /**
     * An out-of-range cursor (for example -1, or 3 with 3 items) keeps the previous selection, but
     * the UI is still refreshed.
     */
    private fun selectCurrentItem() {
        val vendors = navigationViewModel.getSortedVendorsByName()
        val cursorIndex = navigationViewModel.getCursorIndex()
        if (cursorIndex in 0 until vendors.size) {
            detailViewModel.setSelectedItem(vendors[cursorIndex])
        }
        refreshContent()
    }

    private fun refreshContent() {
        updateTitle()
        updateArrows()
        requestFocus()
    }

    /**
     * With 0 or 1 items both arrows are hidden. Otherwise, cursor 0 of 3 shows only the right
     * arrow and cursor 2 of 3 only the left.
     */
    private fun updateArrows() {
        val binding = binding ?: return
        val vendorsCount = navigationViewModel.getSortedVendorsByName().size
        if (vendorsCount <= 1) {
            // INVISIBLE rather than GONE keeps the arrows' space, so the layout does not shift.
            binding.buttonCtvDataProcessingDetailLeftArrow.visibility = View.INVISIBLE
            binding.buttonCtvDataProcessingDetailRightArrow.visibility = View.INVISIBLE
        } else {
            binding.buttonCtvDataProcessingDetailLeftArrow.visibility =
                if (navigationViewModel.getCursorIndex() > 0) View.VISIBLE else View.INVISIBLE
            binding.buttonCtvDataProcessingDetailRightArrow.visibility =
                if (navigationViewModel.getCursorIndex() < vendorsCount - 1) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun updateTitle() {
        val descriptionSwitcher = binding?.descriptionSwitcher ?: return
        descriptionSwitcher.setText(detailViewModel.buildDescriptionText())
    }

    private fun showPrevious() {
        // Animations are set only when selectPreviousPurpose returns true, and they must be set
        // before selectCurrentItem changes the text.
        if (navigationViewModel.selectPreviousPurpose()) {
            binding?.descriptionSwitcher?.apply {
                setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
            }
            selectCurrentItem()
        }
    }

    private fun showNext() {
        // Mirrors showPrevious, with the slide direction reversed.
        if (navigationViewModel.selectNextPurpose()) {
            binding?.descriptionSwitcher?.apply {
                setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
            }
            selectCurrentItem()
        }
    }

    /**
     * Both horizontal keys are consumed on down and up, but the handler acts only on ACTION_UP, so
     * one press moves one step. Other keys fall through to the scroll view.
     */
    private val keyListener = View.OnKeyListener { _, keyCode, event ->
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showPrevious()
                }
                true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showNext()
                }
                true
            }
            else -> {
                false
            }
        }
    }

    /**
     * Builds the child views the switcher alternates between, using the Context overload of
     * setTextAppearance below API 23.
     */
    private fun createTextView(): TextView {
        val textView = TextView(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(R.style.DidomiTVTextLarge)
        } else {
            textView.setTextAppearance(context, R.style.DidomiTVTextLarge)
        }
        return textView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataProcessingDetailBinding.inflate(layoutInflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Make sure Didomi has been initialized. If not, abort
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, abort TVAdditionalDataProcessingDetailFragment")
            // Returning here leaves the view inflated with no listeners or content.
            return
        }

        val arguments = arguments
        val dataProcessing: ConfigItem?

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 adds the typed getParcelable overload; older levels use the deprecated
            // untyped one.
            dataProcessing = arguments?.getParcelable("data_processing", ConfigItem::class.java)
        } else {
            @Suppress("DEPRECATION")
            dataProcessing = arguments?.getParcelable("data_processing")
        }

        // Setup UI
        detailViewModel.run {
            // Without an item in the arguments a Throwable is thrown here, so the fragment is
            // expected to be created through newInstance.
            setSelectedItem(dataProcessing ?: throw Throwable("DataProcessing is invalid"))
        }

        binding?.apply {
            // The key listener sits on the scroll view because requestFocus gives that view the
            // focus.
            scrollView.setOnKeyListener(keyListener)

            // Previous arrow
            buttonCtvDataProcessingDetailLeftArrow.applyAccessibility(detailViewModel.getPreviousButtons())
            buttonCtvDataProcessingDetailLeftArrow.setOnClickListener { showPrevious() }

            // Next arrow
            buttonCtvDataProcessingDetailRightArrow.applyAccessibility(detailViewModel.getNextButtons())
            buttonCtvDataProcessingDetailRightArrow.setOnClickListener { showNext() }

            // The factory is set before the first setText, which happens in refreshContent.
            descriptionSwitcher.setFactory { createTextView() }

            titleView.text = detailViewModel.getAdditionalDataProcessingLabel()
        }

        // Refresh the content - show the current item
        refreshContent()
    }

    /**
     * Resets scrolling to the top. With touch exploration on, focus goes through postFocusAction;
     * otherwise it is requested at once.
     */
    override fun requestFocus() {
        val text = binding?.scrollView ?: return
        text.scrollTo(0, 0)
        if (text.context.isTouchExplorationEnabled()) {
            text.postFocusAction()
        } else {
            text.requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The key listener is cleared before the binding is released, so no key event reaches the
        // helpers after the view is gone.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    companion object Factory {
        /**
         * Stores the item under the key that onViewCreated reads back.
         */
        fun newInstance(dataProcessing: ConfigItem): TvDataProcessingDetailFragment {
            val fragment = TvDataProcessingDetailFragment()
            fragment.arguments = Bundle().apply {
                putParcelable("data_processing", dataProcessing)
            }
            return fragment
        }
    }
}
