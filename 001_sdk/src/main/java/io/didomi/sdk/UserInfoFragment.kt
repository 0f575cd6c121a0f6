/*
 * Shows a bottom sheet with the user information: a header, a title, one VendorItemView per detail
 * item from the view model, and a copy button. Dependencies are injected in onAttach.
 * onViewCreated dismisses at once if the SDK is not initialized and otherwise binds every view
 * from the view model and theme. Tapping copy puts the view model's copyable text on the
 * clipboard, swaps the copy button for a copied message, and schedules a Timer that swaps them
 * back on the UI thread two seconds later. The binding lives only between onCreateView and
 * onDestroyView, where the timer is also cancelled.
 */
package io.didomi.sdk

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras

import android.widget.TextView

import io.didomi.sdk.core.injection.annotation.Inject

import java.util.Timer
import java.util.TimerTask

/**
 * Class responsible for displaying the user information
 */
internal class UserInfoFragment : BaseBottomSheetFragment() {

    @Inject
    override lateinit var themeProvider: ThemeStyleProvider

    private var binding: FragmentUserInfoBinding? = null

    override fun isBottomSheetEnabled(): Boolean {
        // True only once injection has set the theme provider; if getComponentOrDismiss returned
        // null in onAttach, inject never ran and this stays false.
        return ::themeProvider.isInitialized
    }

    /**
     * Built with NewInstanceFactory and empty creation extras, so the view model comes from its
     * no-argument constructor and is scoped to this fragment's view model store.
     */
    private val viewModel: UserInformationViewModel by ViewModelLazy(
        UserInformationViewModel::class,
        { viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so injected fields are set before the base
        // fragment's attach logic runs.
        getComponentOrDismiss(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUserInfoBinding.inflate(inflater, container, false)
        // Kept in a nullable field so later callbacks, including the copy timer, can tell whether
        // the view still exists.
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Dismiss if the SDK is not initialized
        if (!SdkStatus.isInitialized()) {
            Log.w("Didomi SDK is not initialized, dismiss UserInfoFragment")
            // Returning right after dismiss skips the binding below, which reads view model and
            // theme values.
            dismiss()
            return
        }

        binding?.run {
            userInfoHeader.apply {
                bind(
                    logoProvider = viewModel.logoProvider,
                    viewLifecycleOwner = viewLifecycleOwner,
                    mainText = viewModel.userInformationText,
                    themeProvider = themeProvider.spacingHelper
                )
            }

            headerCloseButton.apply {
                applyAccessibility(state = viewModel.closeDialogState)
                applyTint(colorStateList = themeProvider.brightColorValue)
                setOnClickListener { onCloseClicked(it) }
            }
            title.apply {
                applyTheme(theme = themeProvider.spacingHelper.titleTheme)
                text = viewModel.title
            }
            val context = content.context
            // One VendorItemView is added per detail item; an empty list leaves the content
            // container empty.
            for (item in viewModel.detailItems) {
                val view = VendorItemView(context)
                view.bind(item, themeProvider.spacingHelper.itemTheme)
                content.addView(view)
            }
            contentFrame.applyRoundedBorder(strokeColor = themeProvider.secondaryTextColorValue)

            userInfoCopiedImage.apply {
                applyAccessibility(state = viewModel.copyDialogState)
                applyTint(colorStateList = themeProvider.brightColorValue)
                setOnClickListener { onCopyClicked(it) }
            }
            userInfoCopiedText.apply {
                applyTheme(theme = themeProvider.spacingHelper.copyTheme)
                text = viewModel.copiedMessage
                // Starts invisible so only the copy button shows until a copy; INVISIBLE rather
                // than GONE keeps its space in the layout.
                visibility = View.INVISIBLE
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Same check as onViewCreated: when the SDK was not initialized, the header was never
        // bound, so there is nothing to stop observing.
        if (SdkStatus.isInitialized()) {
            viewModel.logoProvider.stopObserving(viewLifecycleOwner)
        }

        // Cleared so a copy timeout that fires later finds no binding and changes nothing.
        binding = null

        // Cancel the timer
        copyResetTimer?.cancel()
    }

    /**
     * Called when the close button was clicked.
     */
    private fun onCloseClicked(view: View) {
        dismiss()
    }

    /**
     * Called when the copy button was clicked.
     */
    private fun onCopyClicked(view: View) {
        copyUserInfo()
    }

    /**
     * Focus a text view for accessibility
     */
    private fun focusTextView(textView: TextView) = textView.requestFocus()

    /**
     * Focus a button view for accessibility
     */
    private fun focusButton(button: AppCompatImageButton) = button.requestFocus()

    /**
     * The most recently scheduled reset timer, or null before the first copy.
     */
    private var copyResetTimer: Timer? = null

    /**
     * Hide the copied message and display the copy button again.
     */
    private fun showCopiedState(binding: FragmentUserInfoBinding) {
        val copiedTextView = binding.userInfoCopiedText
        // Reverses the swap made in copyUserInfo: the copied message fades out to invisible and
        // the copy button fades back in.
        copiedTextView.fadeOut(50, View.INVISIBLE)

        val copyImageView = binding.userInfoCopiedImage
        copyImageView.fadeIn(50)

        // move focus to copy button for accessibility tools
        copyImageView.post { focusButton(copyImageView) }
    }

    /**
     * Called from the Timer's background thread, so the view update is posted to the UI thread;
     * reading the binding first makes this a no-op once the view is destroyed.
     */
    private fun onCopyTimeout() {
        // Reset the view state
        binding?.let {
            requireActivity().runOnUiThread {
                showCopiedState(it)
            }
        }
    }

    /**
     * Copy the user information to the clipboard.
     */
    private fun copyUserInfo() {
        // If the view is already gone, only the clipboard copy and timer scheduling below still
        // run.
        binding?.run {
            // Update the view
            val copyImageView = userInfoCopiedImage
            copyImageView.fadeOut(50, View.INVISIBLE)
            val copiedTextView = userInfoCopiedText
            copiedTextView.fadeIn(50)

            // Focus is requested in a post so it happens after the current work on the view's
            // queue, letting accessibility tools announce the copied message.
            copiedTextView.post { focusTextView(copiedTextView) }
        }

        // Copy to clipboard
        ContextCompat.getSystemService(requireContext(), ClipboardManager::class.java)?.setPrimaryClip(
            ClipData.newPlainText(viewModel.title, viewModel.copyableText)
        )

        // Cancel if already scheduled
        copyResetTimer?.cancel()

        // Schedule that we clear this state after some time
        val timerTask: TimerTask = object : TimerTask() {
            override fun run() {
                onCopyTimeout()
            }
        }
        val timer = Timer()
        // Each copy cancels any earlier timer and schedules a new one, so the reset follows the
        // last tap: taps at 0 ms and 1500 ms reset once, at 3500 ms.
        timer.schedule(timerTask, 2000L)
        copyResetTimer = timer
    }

    companion object {
        /**
         * Display the fragment on that fragment manager
         */
        fun show(fragmentManager: FragmentManager) {
            // The same "UserInfoFragment" tag is used when showing, so a second call while the
            // sheet is present logs a warning instead of stacking another one.
            if (fragmentManager.findFragmentByTag("UserInfoFragment") != null) {
                Log.w("Fragment with tag 'UserInfoFragment' is already present")
                return
            }
            val fragment = UserInfoFragment()
            fragment.show(
                fragmentManager,
                "UserInfoFragment"
            )
        }
    }
}
