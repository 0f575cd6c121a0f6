/*
 * Bottom sheet dialog that lists the injected UserInfoModel's info items and lets the user copy
 * its content. Pressing copy fades the copy button out and the copied text in, and puts a
 * plain-text clip of model.title and model.content on the clipboard. It also starts a Timer that
 * swaps the two views back after MAX_VISIBLE_MS on the UI thread. The binding and timer are meant
 * to live only between onCreateView and onDestroyView, and show() refuses to add a second instance
 * while one with the same tag is present.
 */
package io.didomi.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

/**
 * Fragment to show user information
 */
class UserInfoFragment : BaseBottomSheetDialogFragment() {

    @Inject
    lateinit var model: UserInfoModel

    /**
     * Theme provider
     */
    @Inject
    internal lateinit var themeProvider: ThemeProvider

    /**
     * Return the theme provider
     */
    override fun getThemeProvider(): ThemeProvider {
        return themeProvider
    }

    /**
     * Holds the pending revert task; each copy replaces it, and onDestroyView cancels it.
     */
    private var refreshTimer: Timer? = null

    override fun onAttach(context: Context) {
        // The view callbacks read model and themeProvider, so injection must happen here; the safe
        // call skips it when dialogComponent() yields null.
        dialogComponent()?.inject(this)

        super.onAttach(context)
    }

    private var binding: UserInfoBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = UserInfoBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Returns without binding anything if the view binding is already gone.
        val binding = binding ?: return

        binding.header.apply {
            showLogo(model.logoProvider, viewLifecycleOwner, model.logoUrl)
        }

        binding.headerCloseButton.apply {
            applyContentDescription(model.closeAccessibility)
            applyColorFilter(
                themeProvider.getContrastColor()
            )
            setOnClickListener {
                dismiss()
            }
        }

        binding.title.apply {
            applyTheme(themeProvider.getDialogStyleHelper().getTitleStyle())
            text = model.title
        }

        binding.content.apply {
            // One TextItemView is added per info item, in model order, all sharing the dialog text
            // style.
            for (item in model.infoItems) {
                val itemView = TextItemView(context)
                itemView.bindItem(
                    item,
                    themeProvider.getDialogStyleHelper().getTextStyle()
                )
                addView(itemView)
            }
        }

        binding.contentFrame.apply {
            setRoundedStrokeBackground(themeProvider.getPrimaryColorAlpha179())
        }

        binding.copiedImage.apply {
            applyContentDescription(model.copyAccessibility)
            applyColorFilter(themeProvider.getContrastColor())
            setOnClickListener {
                copyUserInfo()
            }
        }

        binding.copiedText.apply {
            applyTheme(themeProvider.getDialogStyleHelper().getCopiedTextStyle())
            text = model.copiedText
            // INVISIBLE keeps its layout space, so fading it in later does not shift the frame.
            visibility = View.INVISIBLE
        }
    }

    private fun copyUserInfo() {
        binding?.let { binding ->
            binding.copiedImage.let {
                // The button fades out after a short delay while the confirmation fades in, and
                // focus then moves to the confirmation so D-pad focus does not remain on the
                // hidden button.
                fadeOut(it, duration = 50, startDelay = 4)
            }
            binding.copiedText.let {
                fadeIn(it, duration = 50)

                it.post {
                    focusTextView(it)
                }
            }
        }

        // If the clipboard service is unavailable the write is skipped without error, but the
        // confirmation still shows.
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.setPrimaryClip(
            ClipData.newPlainText(model.title, model.content)
        )

        // Cancelling the previous timer makes repeated copies restart the 2000 ms window instead
        // of stacking reverts.
        refreshTimer?.cancel()
        refreshTimer = Timer().apply {
            schedule(
                object : TimerTask() {
                    override fun run() {
                        // TimerTask runs on the Timer's background thread, so runUiUpdate must
                        // switch to the UI thread before touching views.
                        runUiUpdate()
                    }
                },
                MAX_VISIBLE_MS
            )
        }
    }

    // Swaps the copied confirmation back to the copy button
    private fun runUiUpdate() {
        // The binding is captured before posting; if the view is already destroyed, nothing is
        // reverted.
        val binding = binding ?: return

        requireActivity().runOnUiThread {
            binding.copiedText.let {
                fadeOut(it, duration = 50, startDelay = 4)
            }
            binding.copiedImage.let {
                fadeIn(it, duration = 50)

                it.post {
                    focusButton(it)
                }
            }
        }
    }

    private fun focusButton(button: AppCompatImageButton) {
        button.requestFocus()
    }

    private fun focusTextView(textView: TextView) {
        textView.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Logo observers tied to this view lifecycle owner are removed before the binding is
        // dropped.
        model.logoProvider.removeLogoObservers(viewLifecycleOwner)
        binding = null
        // Cancelling the timer keeps a pending revert from running against a destroyed view.
        refreshTimer?.cancel()
    }

    companion object {
        /**
         * The copied confirmation stays visible for this many milliseconds before reverting.
         */
        private const val MAX_VISIBLE_MS = 2000L

        /**
         * A fragment TAG is used to prevent multiple instances of this fragment from being shown at
         * the same time.
         */
        private const val FRAGMENT_TAG = "UserInfoFragment"

        fun show(fragmentManager: FragmentManager) {
            // When a fragment with this tag already exists, only a warning is logged and nothing
            // new is shown.
            if (fragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
                val instance = UserInfoFragment()
                instance.show(fragmentManager, FRAGMENT_TAG)
            } else {
                Log.w("Fragment with tag '$FRAGMENT_TAG' is already present")
            }
        }

    }
}
