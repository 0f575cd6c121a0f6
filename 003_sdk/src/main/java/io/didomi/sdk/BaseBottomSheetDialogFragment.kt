/*
 * Base class for bottom sheet dialogs whose theme, padding and sheet size all depend on a lazily
 * computed fullscreen flag read from the theme provider. getTheme picks the dialog style,
 * onViewCreated adds top padding only when the sheet is not fullscreen, and onStart finds the
 * sheet view, tints its background, sizes it and forces it open. Subclasses supply themeProvider,
 * and it must be usable by the time the dialog asks for its theme, because that is when fullscreen
 * is first read.
 */
package io.didomi.sdk

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

internal abstract class BaseBottomSheetDialogFragment : BottomSheetDialogFragment() {

    abstract val themeProvider: ThemeProvider

    /**
     * True if the view has to be fullscreen
     */
    open val fullscreen by lazy {
        // Computed once by lazy, so a later change in the provider's custom text no longer changes
        // the theme, padding or sheet size of this fragment.
        themeProvider.hasCustomText()
    }

    override fun getTheme(): Int {
        return if (fullscreen) {
            R.style.Didomi_Theme_BottomSheetDialog_Fullscreen
        } else {
            R.style.Didomi_Theme_BottomSheetDialog
        }
    }

    /**
     * Sets the appropriate padding for the view depending on [fullscreen] property
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!fullscreen) {
            view.setPaddingFromDimens(top = R.dimen.didomi_bottom_sheet_top_margin)
        }
    }

    /**
     * Sets the background color of the bottom sheet, its size when fullscreen, and expands it
     */
    override fun onStart() {
        super.onStart()
        dialog?.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let {
            // Each API level tints the sheet a different way: API 22 and above use a tint list,
            // API 21 tints the first layer of a LayerDrawable, and older versions set the color of
            // that first layer. The older branch casts the layer to ColorDrawable, which throws if
            // the layer is another kind of drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(themeProvider.whiteColor))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ((it.background as? LayerDrawable)?.getDrawable(0))?.setTint(themeProvider.whiteColor)
            } else {
                (it.background as? LayerDrawable)?.let { ld ->
                    (ld.getDrawable(0) as ColorDrawable).color = themeProvider.whiteColor
                }
            }

            if (fullscreen) {
                // The cast requires the sheet's parent to be a CoordinatorLayout; MATCH_PARENT in
                // both directions makes the sheet fill the dialog.
                val layoutParams = (it.layoutParams as CoordinatorLayout.LayoutParams)
                layoutParams.width = CoordinatorLayout.LayoutParams.MATCH_PARENT
                layoutParams.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
            }

            val behavior = BottomSheetBehavior.from(it)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            // Opening the sheet expanded and making it non-hideable stops the user from dragging
            // it away.
            behavior.isHideable = false

            // A peek height this large keeps the collapsed position from cutting the sheet shorter
            // than its content.
            behavior.peekHeight = 5000 // in pixels
        }
    }
}
