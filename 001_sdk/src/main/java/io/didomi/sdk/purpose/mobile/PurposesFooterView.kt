/*
 * Footer view for the purposes screen that inflates its own binding after XML inflation and
 * exposes its buttons and logo through nullable accessors. applyState sets visibility, the save or
 * description mode, the bulk-button enabled state and the logo tint in one pass. showSaveMode and
 * showDescriptionMode swap between an enabled save button and a disabled one with descriptionText
 * shown. The binding is cleared on detach and restored on reattach, so every accessor and call is
 * a no-op while detached.
 */
package io.didomi.sdk.purpose.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import io.didomi.sdk.FooterBinding
import io.didomi.sdk.ThemedTextStyles
import io.didomi.sdk.applyTheme
import io.didomi.sdk.applyTint
import io.didomi.sdk.disable
import io.didomi.sdk.enable

internal class PurposesFooterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    private var binding: FooterBinding? = null

    /**
     * Keeps the inflated binding across detach so reattach can restore it. It is set only in
     * onFinishInflate, which runs only for XML inflation, so a view built in code never gets a
     * binding.
     */
    private var inflatedBinding: FooterBinding? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = FooterBinding.inflate(LayoutInflater.from(context), this, true)
        inflatedBinding = binding
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reuses the binding from inflation instead of inflating again, which would add a second
        // footer layout.
        if (binding == null) {
            binding = inflatedBinding
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach all accessors return null and calls do nothing until the next attach.
        binding = null
    }

    /**
     * Example: shouldUseSaveButton true and saveButtonActive false give a disabled save button
     * with descriptionText shown, and the bulk buttons are hidden when makeBulkButtonsVisible is
     * false.
     */
    fun applyState(
        shouldUseSaveButton: Boolean,
        saveButtonActive: Boolean,
        makeBulkButtonsVisible: Boolean,
        makeBulkButtonsEnabled: Boolean? = null,
        footerLogoTint: Int? = null,
        preferencesTheme: ThemedTextStyles
    ) {
        // Make button(s) visible or invisible
        saveButton?.visibility = if (shouldUseSaveButton) View.VISIBLE else View.GONE
        agreeToAllButton?.visibility = if (makeBulkButtonsVisible) View.VISIBLE else View.GONE
        disagreeToAllButton?.visibility = if (makeBulkButtonsVisible) View.VISIBLE else View.GONE
        // Enable or disable save button
        if (shouldUseSaveButton) {
            if (saveButtonActive) {
                showSaveMode()
            } else {
                showDescriptionMode()
            }
            binding?.textDescription?.applyTheme(preferencesTheme.secondaryTitleStyle)
        } else {
            // Only hidden here; its text is left as is.
            binding?.textDescription?.visibility = View.GONE
        }
        // Make bulk action buttons enabled or disabled
        if (makeBulkButtonsEnabled != null) {
            if (makeBulkButtonsEnabled) {
                agreeToAllButton?.enable()
                disagreeToAllButton?.enable()
            } else {
                agreeToAllButton?.disable()
                disagreeToAllButton?.disable()
            }
        }
        logoImage?.let {
            // A null tint hides the logo instead of showing it untinted.
            if (footerLogoTint != null) {
                it.applyTint(footerLogoTint)
                it.visibility = View.VISIBLE
            } else {
                it.visibility = View.GONE
            }
        }
    }

    fun showSaveMode() {
        saveButton?.enable()
        binding?.textDescription?.let {
            it.text = null
            it.visibility = GONE
        }
    }

    fun showDescriptionMode() {
        saveButton?.disable()
        binding?.textDescription?.let {
            // Re-applies the stored text, because the setter skips the view while it is hidden.
            it.text = descriptionText
            it.visibility = VISIBLE
        }
    }

    internal val logoImage: ImageView?
        get() = binding?.imageLogo

    internal val saveButton: Button?
        get() = binding?.buttonSave

    internal val agreeToAllButton: Button?
        get() = binding?.buttonAgreeAll

    internal val disagreeToAllButton: Button?
        get() = binding?.buttonDisagreeAll

    var descriptionText: String? = null
        set(value) {
            field = value
            binding?.textDescription?.let { textView ->
                if (textView.visibility == View.VISIBLE) {
                    textView.text = field
                    // Lets the footer remeasure, since the new text may need a different height.
                    requestLayout()
                }
            }
        }
}
