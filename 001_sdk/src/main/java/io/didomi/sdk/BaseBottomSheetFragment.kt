/*
 * Gives the SDK's bottom sheet dialogs a shared setup from two subclass answers: whether the sheet
 * is enabled, and which theme provider to use. From these it picks a fullscreen or regular dialog
 * style, adds top padding, tints the sheet and forces it expanded and non-hideable. A back-press
 * callback is registered in onViewCreated and dropped in onDestroyView, and subclasses can swallow
 * back presses through shouldInterceptBack.
 */
package io.didomi.sdk

import android.content.res.ColorStateList
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal abstract class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    /**
     * Decides if the bottom sheet is enabled or not.
     */
    abstract fun isBottomSheetEnabled(): Boolean

    abstract fun getThemeProvider(): ThemeProvider

    /**
     * Lazy, so the subclass's abstract methods run on first read instead of during base
     * construction; the value then stays fixed for this instance, e.g. both true gives fullscreen,
     * either false gives the regular sheet.
     */
    private val fullscreen: Boolean by lazy {
        isBottomSheetEnabled() && getThemeProvider().shouldHideOptions()
    }
    open val isFullscreen: Boolean get() = fullscreen

    protected open fun shouldInterceptBack() = false

    private var backPressedCallback: OnBackPressedCallback? = null

    override fun getTheme(): Int {
        return if (isFullscreen) {
            R.style.Didomi_Theme_BottomSheetDialog_Fullscreen
        } else {
            R.style.Didomi_Theme_BottomSheetDialog
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keep a top margin above the sheet unless it is fullscreen
        if (!isFullscreen) {
            view.setPaddingDimens(
                0,
                R.dimen.didomi_bottom_sheet_top_margin,
                0,
                0
            )
        }
        registerBackPressCallback()
    }

    override fun onStart() {
        super.onStart()
        // Until the SDK is ready and the subclass enables the sheet, the dialog is left as
        // created, with no tint, sizing or behavior changes.
        if (!SdkStatus.isSdkReady() || !isBottomSheetEnabled()) return

        val container = dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet) ?: return

        // Tint the sheet background with the theme's background color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            ViewCompat.setBackgroundTintList(
                container,
                ColorStateList.valueOf(getThemeProvider().backgroundColorValue)
            )
        } else {
            (container.background as? LayerDrawable)?.getDrawable(0)?.setTint(
                getThemeProvider().backgroundColorValue
            )
        }

        if (isFullscreen) {
            // The container's params are cast to CoordinatorLayout params and stretched in place
            // to fill the parent in both directions.
            val params = container.layoutParams as CoordinatorLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
        }

        val behavior = BottomSheetBehavior.from(container)
        behavior.state = BottomSheetBehavior.STATE_EXPANDED // disable partial expansion
        behavior.isHideable = false // disable closing by swipe down
        behavior.peekHeight = 5000 // large enough to show the whole sheet
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The reference is cleared with the view, so the next onViewCreated registers a fresh
        // callback.
        backPressedCallback?.remove()
        backPressedCallback = null
    }

    private fun registerBackPressCallback() {
        val dialog = dialog as? ComponentDialog ?: return
        val callback = object : OnBackPressedCallback(enabled = true) {
            override fun handleOnBackPressed() {
                if (shouldInterceptBack()) return

                // Disable this callback so the back press goes to the default handling
                isEnabled = false
                dialog.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
        dialog.onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        backPressedCallback = callback
    }
}
