/*
 * A ConstraintLayout footer that inflates a save button, a logo and a description text, then
 * styles them from the injected theme provider. show and hide switch the button's enabled state
 * together with the description's visibility. descriptionText is kept so that show can restore it.
 * The binding exists only from onFinishInflate until onDetachedFromWindow, so every accessor
 * returns null outside that span.
 */
package io.didomi.sdk.purpose.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import io.didomi.sdk.Didomi
import io.didomi.sdk.LogoHelper
import io.didomi.sdk.PurposeSaveBinding
import io.didomi.sdk.TextViewHelper
import io.didomi.sdk.ThemeProvider
import io.didomi.sdk.disable
import io.didomi.sdk.enable
import io.didomi.sdk.setupButton
import javax.inject.Inject

internal class PurposeSaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    @Inject
    lateinit var themeProvider: ThemeProvider

    private var binding: PurposeSaveBinding? = null
    internal val logoImage: ImageView?
        get() = binding?.imageLogo
    internal val saveButton: Button?
        get() = binding?.buttonSave
    var descriptionText: String? = null
        set(value) {
            field = value
            binding?.textDescription?.apply {
                // The text is pushed only while the description is visible; a hidden view keeps
                // the stored value until show applies it.
                if (visibility == VISIBLE) {
                    text = value
                    this@PurposeSaveView.requestLayout()
                }
            }
        }

    init {
        if (!isInEditMode) {
            // Injection is skipped in the layout editor's preview, so themeProvider stays
            // uninitialized there; onFinishInflate returns early in edit mode so it never touches
            // it.
            Didomi.getInstance().component.inject(this)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = PurposeSaveBinding.inflate(LayoutInflater.from(context), this, true)

        if (isInEditMode) {
            return
        }

        binding?.textDescription?.let {
            TextViewHelper.applyStyle(it, themeProvider.textStyles().descriptionStyle())
        }
        logoImage?.let {
            LogoHelper.applyLogo(it, themeProvider.logo())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // After detach, every call that goes through binding does nothing, because the binding is
        // not inflated again on re-attach.
        binding = null
    }

    /**
     * Returns null when the button is not bound.
     */
    fun setSaveButtonLabels(label: String, description: String): Unit? =
        saveButton?.setupButton(label, description)

    fun hide() {
        saveButton?.disable()
        binding?.textDescription?.apply {
            text = null
            visibility = GONE
        }
    }

    fun show() {
        saveButton?.enable()
        binding?.textDescription?.apply {
            text = descriptionText
            visibility = VISIBLE
        }
    }
}
