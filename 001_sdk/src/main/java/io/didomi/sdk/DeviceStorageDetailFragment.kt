/*
 * Pages through device storage disclosures on TV, one description at a time, using arrow buttons
 * or the left and right D-pad keys. Both view models come from the parent fragment's store, so the
 * selected index and the vendor focus index are shared with it. Each page move updates the
 * selection, shifts vendorFocusIndex by one, sets the slide direction of the description switcher
 * and then refreshes the title, arrows and focus. The binding exists only between onCreateView and
 * onDestroyView, and the binding-guarded helpers do nothing outside that span.
 */
package io.didomi.sdk

import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras

/**
 * TV fragment showing the device storage disclosures one at a time, navigated with the arrow buttons or the D-pad.
 */
internal class DeviceStorageDetailFragment : Fragment(), FocusableFragment {

    companion object

    private var binding: TvDeviceStorageDisclosureDetailBinding? = null

    /**
     * Read from the parent fragment's store, so changes to vendorFocusIndex here are seen by
     * anything else using that store.
     */
    private val pageViewModel: VendorDetailViewModel by ViewModelLazy(
        VendorDetailViewModel::class,
        { requireParentFragment().viewModelStore },
        { ViewModelFactoryProvider.instance },
        { CreationExtras.Empty }
    )

    private val disclosureViewModel: VendorDisclosureViewModel by ViewModelLazy(
        VendorDisclosureViewModel::class,
        { requireParentFragment().viewModelStore },
        { ViewModelFactoryProvider.instance },
        { CreationExtras.Empty }
    )

    private fun refreshUi() {
        // update title
        updateTitle()
        // update the arrows
        updateArrows()
        // request focus on content
        requestFocus()
    }

    private fun updateArrows() {
        binding?.let {
            val count = disclosureViewModel.items2?.count() ?: 0
            // With no items or a single item there is nowhere to go, so both arrows are hidden.
            // Otherwise, with 3 items, index 0 shows only the right arrow, index 1 shows both and
            // index 2 shows only the left.
            if (count <= 1) {
                it.buttonCtvDeviceStorageDisclosureDetailLeftArrow.visibility = View.INVISIBLE
                it.buttonCtvDeviceStorageDisclosureDetailRightArrow.visibility = View.INVISIBLE
                return
            }
            val currentIndex = (disclosureViewModel as StorageViewModel).selectedIndex
            it.buttonCtvDeviceStorageDisclosureDetailLeftArrow.visibility =
                if (currentIndex > 0) View.VISIBLE else View.INVISIBLE
            it.buttonCtvDeviceStorageDisclosureDetailRightArrow.visibility =
                if (currentIndex < count - 1) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun updateTitle() {
        binding?.let {
            // Setting text on the switcher shows the new description with the in and out
            // animations chosen by the last page move.
            it.descriptionSwitcher.setText(disclosureViewModel.buildDescription())
        }
    }

    private fun showPreviousPage() {
        val currentIndex = (disclosureViewModel as StorageViewModel).selectedIndex
        if (currentIndex > 0) {
            (disclosureViewModel as StorageViewModel).selectPrevious()
            // Kept in step with the selection, so the vendor focus index moves by one with each
            // page.
            pageViewModel.vendorFocusIndex--
            binding?.descriptionSwitcher?.apply {
                // The old text leaves to the right while the new text enters from the left,
                // matching backward movement.
                setInAnimation(context, R.anim.didomi_text_enter_from_left_alpha)
                setOutAnimation(context, R.anim.didomi_text_exit_to_right_alpha)
            }
            refreshUi()
        }
    }

    private fun showNextPage() {
        val count = disclosureViewModel.items2?.count()
        // When items2 is null, nothing happens.
        count?.let {
            val currentIndex = (disclosureViewModel as StorageViewModel).selectedIndex
            if (currentIndex < it - 1) {
                (disclosureViewModel as StorageViewModel).selectNext()
                pageViewModel.vendorFocusIndex++
                binding?.descriptionSwitcher?.apply {
                    setInAnimation(context, R.anim.didomi_text_enter_from_right_alpha)
                    setOutAnimation(context, R.anim.didomi_text_exit_to_left_alpha)
                }
                refreshUi()
            }
        }
    }

    private fun onPreviousClick(view: View) {
        showPreviousPage()
    }

    private fun onNextClick(view: View) {
        showNextPage()
    }

    private fun createTextView(): View {
        return TextView(context).apply {
            // The single-argument setTextAppearance exists only from API 23; older versions need
            // the overload that takes a context.
            if (Build.VERSION.SDK_INT >= 23) {
                setTextAppearance(R.style.DidomiTVTextLarge)
            } else {
                @Suppress("DEPRECATION")
                setTextAppearance(this@DeviceStorageDetailFragment.context, R.style.DidomiTVTextLarge)
            }
        }
    }

    /**
     * Both key down and key up of left and right are consumed, but only key up acts, so one press
     * moves exactly one page. Other keys return false and keep their default handling, such as
     * scrolling.
     */
    private fun onDpadKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showPreviousPage()
                }
                return true
            }
            KeyEvent.KEYCODE_DPAD_RIGHT -> {
                if (event.action == KeyEvent.ACTION_UP) {
                    showNextPage()
                }
                return true
            }
            else -> return false
        }
    }

    private val keyListener = View.OnKeyListener { view: View, i: Int, keyEvent: KeyEvent ->
        onDpadKey(view, i, keyEvent)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TvDeviceStorageDisclosureDetailBinding
            .inflate(layoutInflater, container, false)

        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.apply {
            // scroll view
            scrollView.setOnKeyListener(keyListener)

            // previous button
            buttonCtvDeviceStorageDisclosureDetailLeftArrow.apply {
                AccessibilityUtils
                    .applyAccessibility(
                        this,
                        (disclosureViewModel as StorageViewModel).previousButton
                    )
                setOnClickListener {
                    onPreviousClick(it)
                }
            }

            // next button
            buttonCtvDeviceStorageDisclosureDetailRightArrow.apply {
                AccessibilityUtils
                    .applyAccessibility(
                        this,
                        (disclosureViewModel as StorageViewModel).nextButton
                    )
                setOnClickListener {
                    onNextClick(it)
                }
            }

            // descriptionSwitcher
            descriptionSwitcher.setFactory(object : ViewSwitcher.ViewFactory {
                override fun makeView(): View {
                    return createTextView()
                }
            })

            // name
            titleView.apply {
                text = (disclosureViewModel as StorageViewModel).vendorName
            }
        }

        refreshUi()
    }

    /**
     * Scrolls back to the top for each new page, then gives accessibility focus when touch
     * exploration is on and ordinary focus otherwise.
     */
    override fun requestFocus() {
        val binding = this.binding ?: return

        val linearLayout = binding.scrollView ?: return

        linearLayout.scrollTo(0, 0)

        val context = linearLayout.context
        if (ContextUtils.isTouchExplorationEnabled(context)) {
            AccessibilityUtils.postFocusAction(linearLayout)
        } else {
            linearLayout.requestFocus()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the listener and dropping the binding keeps no view reference after the view is
        // destroyed.
        binding?.scrollView?.setOnKeyListener(null)
        binding = null
    }
}
