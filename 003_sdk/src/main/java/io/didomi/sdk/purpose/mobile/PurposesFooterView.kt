/*
 * Shows the purposes footer, which has save, agree-to-all and disagree-to-all buttons and a
 * description under save. The ThemeProvider is injected in init, and onFinishInflate then uses it
 * to theme the description and tint the logo. The binding is created once at inflation, cleared on
 * detach and restored on attach. While it is null, every button accessor and update call does
 * nothing. updateButtons sets which controls are shown. showDescription and hideDescription keep
 * the save button's enabled state paired with whether the description is shown.
 */
package io.didomi.sdk.purpose.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible

import io.didomi.sdk.Didomi
import io.didomi.sdk.PurposesFooterBinding
import io.didomi.sdk.ThemeProvider
import io.didomi.sdk.applyColorFilter
import io.didomi.sdk.applyTheme
import io.didomi.sdk.disable
import io.didomi.sdk.enable

import javax.inject.Inject

internal class PurposesFooterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    @Suppress("MemberVisibilityCanBePrivate")
    @Inject
    lateinit var themeProvider: ThemeProvider

    /**
     * Null before inflation and while detached, and every accessor reads through it.
     */
    private var binding: PurposesFooterBinding? = null

    /**
     * Keeps the single inflated binding across detach so that onAttachedToWindow can restore it.
     */
    private var inflatedBinding: PurposesFooterBinding? = null

    internal val logoImage: ImageView?
        get() = binding?.logo

    internal val saveButton: Button?
        get() = binding?.saveButton

    internal val agreeToAllButton: Button?
        get() = binding?.agreeButton

    internal val disagreeToAllButton: Button?
        get() = binding?.disagreeButton

    /**
     * The value is always stored, but it is pushed to the view only while the description is
     * visible. Otherwise showDescription applies the stored text later.
     */
    var descriptionText: String? = null
        set(description) {
            field = description
            binding?.saveDescription?.let { saveDescription ->
                if (saveDescription.isVisible) {
                    saveDescription.text = description
                    requestLayout()
                }
            }
        }

    init {
        if (!isInEditMode) {
            // Runs before onFinishInflate, which reads themeProvider. In edit mode both the
            // injection and the theming are skipped.
            Didomi.getInstance().component.inject(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // The binding is created only here, because inflation runs only once; it is cleared on
        // detach and restored on the next attach.
        binding = PurposesFooterBinding.inflate(LayoutInflater.from(context), this, true)
        inflatedBinding = binding
        if (!isInEditMode) {
            binding?.saveDescription?.let {
                it.applyTheme(themeProvider.textTheme.descriptionStyle)
            }
            logoImage?.let {
                it.applyColorFilter(themeProvider.logoColor)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restores only when the binding is null, so the first attach after inflation keeps the
        // binding already set.
        if (binding == null) {
            binding = inflatedBinding
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding = null
    }

    /**
     * If saveVisible is true and saveEnabled is false, save is disabled and the stored description
     * is shown. If saveVisible is false, only the description is hidden. A null bulkButtonsEnabled
     * leaves the enabled state of the bulk buttons unchanged.
     */
    fun updateButtons(
            saveVisible: Boolean,
            saveEnabled: Boolean,
            bulkButtonsVisible: Boolean,
            bulkButtonsEnabled: Boolean? = null
    ) {
        saveButton?.isVisible = saveVisible
        agreeToAllButton?.isVisible = bulkButtonsVisible
        disagreeToAllButton?.isVisible = bulkButtonsVisible

        if (saveVisible) {
            if (saveEnabled) {
                hideDescription()
            } else {
                showDescription()
            }
        } else {
            // The description is hidden directly instead of through hideDescription, which would
            // also enable the hidden save button.
            binding?.saveDescription?.isGone = true
        }
        bulkButtonsEnabled?.let { enabled ->
            if (enabled) {
                agreeToAllButton?.enable()
                disagreeToAllButton?.enable()
            } else {
                agreeToAllButton?.disable()
                disagreeToAllButton?.disable()
            }
        }
    }

    /**
     * The inverse of showDescription: save becomes enabled while the description text is cleared
     * and hidden.
     */
    fun hideDescription() {
        saveButton?.enable()
        binding?.saveDescription?.let { saveDescription ->
            saveDescription.text = null
            saveDescription.isGone = true
        }
    }

    fun showDescription() {
        saveButton?.disable()
        binding?.saveDescription?.let { saveDescription ->
            saveDescription.text = descriptionText
            saveDescription.isVisible = true
        }
    }
}
