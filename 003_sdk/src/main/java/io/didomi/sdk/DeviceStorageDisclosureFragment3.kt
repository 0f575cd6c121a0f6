/*
 * Shows one device storage disclosure at a time on a TV screen, and the D-pad left and right keys
 * step through the list held by disclosuresModel. Key events from the scroll view reach
 * handleKeyEvent. It moves the selection, keeps model.highlightIndex in step, and sets
 * direction-specific animations on both text switchers. It then calls updateUi, which refreshes
 * the arrows, the detail text and the subtitle. The selection lives in disclosuresModel, reached
 * by casting it to VendorStorageViewModel. Injection in onAttach must happen before the view is
 * built, and the binding exists only while the view does.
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

/**
 * A [Fragment] to display information part of a device storage disclosure
 */
internal class DeviceStorageDisclosureFragment3 : Fragment() {

    /**
     * Injected in onAttach; being lateinit, any read before injection throws.
     */
    @Inject
    lateinit var model: VendorDetailViewModel
    /**
     * Holds the disclosure list and the current selection; the selection methods are reached by
     * casting it to VendorStorageViewModel.
     */
    @Inject
    lateinit var disclosuresModel: DeviceStorageFormatter
    /**
     * Non-null only between onCreateView and onDestroyView, so every UI helper goes through
     * binding?. and does nothing once the view is gone.
     */
    private var binding: TvDeviceStorageDisclosureDetailBinding? = null

    /**
     * Kept as a field so the same listener can be set in onViewCreated and cleared in
     * onDestroyView.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event -> handleKeyEvent(v, keyCode, event) }

    /**
     * Refreshes all three view parts from the current selection; called after each selection
     * change and once when the view is built.
     */
    private fun updateUi() {
        updateNavigationArrows()
        updateDetailText()
        updateSubtitle()
    }

    private fun updateNavigationArrows() {
        binding?.let {
            val list = disclosuresModel.getDisclosures()

            // With no list or a single item there is nothing to step to, so both arrows are
            // hidden.
            if (list == null || list.size < 2) {
                it.leftArrowImage.visibility = View.INVISIBLE
                it.rightArrowImage.visibility = View.INVISIBLE
            } else {
                val selectedPosition = (disclosuresModel as VendorStorageViewModel).getSelectedPosition()

                // Example with 3 items: position 0 shows only the right arrow, position 2 only the
                // left, and position 1 both.
                if (selectedPosition == 0) {
                    it.rightArrowImage.visibility = View.VISIBLE
                    it.leftArrowImage.visibility = View.INVISIBLE
                } else if (selectedPosition == list.size - 1) {
                    it.rightArrowImage.visibility = View.INVISIBLE
                    it.leftArrowImage.visibility = View.VISIBLE
                } else {
                    it.rightArrowImage.visibility = View.VISIBLE
                    it.leftArrowImage.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun updateDetailText() {
        val selectedDisclosure = (disclosuresModel as VendorStorageViewModel).getSelectedDisclosure()
        // With no selection the previously shown text stays in place.
        if (selectedDisclosure != null) {
            val detailText = disclosuresModel.getDomainAndDuration(selectedDisclosure)
            binding?.descriptionLegalSwitcher?.setText(detailText)
        }
    }

    private fun updateSubtitle() {
        binding?.subtitleSwitcher?.setText(disclosuresModel.describeStorage())
    }

    private fun handleKeyEvent(v: View, keyCode: Int, event: KeyEvent): Boolean {
        // Only key releases are handled; an ACTION_DOWN for either arrow falls through to return
        // false.
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.action == KeyEvent.ACTION_UP) {
            val selectedPosition = (disclosuresModel as VendorStorageViewModel).getSelectedPosition()
            // At the first item nothing moves, but the event is still consumed.
            if (selectedPosition > 0) {
                (disclosuresModel as VendorStorageViewModel).selectPrevious()
                // Update the position of the highlighted item in the list
                model.highlightIndex = model.highlightIndex - 1
                // Animations are set before updateUi so its setText calls slide the new text in
                // from the left and the old text out to the right.
                binding?.subtitleSwitcher?.apply {
                    setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                    setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
                }

                binding?.descriptionLegalSwitcher?.apply {
                    setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                    setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
                }

                updateUi()
            }
            return true
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.action == KeyEvent.ACTION_UP) {
            // If the list is null the let block is skipped, and the key is still consumed.
            disclosuresModel.getDisclosures()?.size?.let {
                // Stops at the last index; for example, with 3 items it moves only from positions
                // 0 and 1.
                if ((disclosuresModel as VendorStorageViewModel).getSelectedPosition() < it - 1) {
                    (disclosuresModel as VendorStorageViewModel).selectNext()
                    // Update the position of the highlighted item in the list
                    model.highlightIndex = model.highlightIndex + 1
                    binding?.subtitleSwitcher?.apply {
                        setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
                    }

                    binding?.descriptionLegalSwitcher?.apply {
                        setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                        setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
                    }

                    updateUi()
                }
            }
            return true
        }
        return false
    }

    override fun onAttach(context: Context) {
        // Fields are injected before super.onAttach, so they are ready before onCreateView and
        // onViewCreated read them.
        Didomi.getInstance().component.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            TvDeviceStorageDisclosureDetailBinding.inflate(layoutInflater, container, false).also {
                binding = it
            }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            scrollView.setOnKeyListener(keyListener)
            // The Factories are used to create the view that will be displayed when text changes via setText
            descriptionLegalSwitcher.setFactory {
                TextView(context).apply {
                    // setTextAppearance(int) exists only from API 23; older devices use the
                    // overload that takes a Context.
                    if (Build.VERSION.SDK_INT >= 23) {
                        setTextAppearance(R.style.DidomiTVTextLarge)
                    } else {
                        @Suppress("DEPRECATION")
                        setTextAppearance(this@DeviceStorageDisclosureFragment3.context, R.style.DidomiTVTextLarge)
                    }
                }
            }

            subtitleSwitcher.setFactory {
                TextView(context).apply {
                    if (Build.VERSION.SDK_INT >= 23) {
                        setTextAppearance(R.style.DidomiTVTextAction)
                    } else {
                        @Suppress("DEPRECATION")
                        setTextAppearance(this@DeviceStorageDisclosureFragment3.context, R.style.DidomiTVTextAction)
                    }
                }
            }

            // Lets the container animate its size when the switched text changes length.
            container.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
            titleText.text = (disclosuresModel as VendorStorageViewModel).getVendorName()
        }
        // Runs after both factories are set, because a ViewSwitcher needs its factory to make the
        // views that setText writes into.
        updateUi()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the listener before dropping the binding, so the scroll view keeps no lambda that
        // points back to this fragment.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }

    companion object
}
