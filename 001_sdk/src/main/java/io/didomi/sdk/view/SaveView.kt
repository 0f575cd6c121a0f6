/*
 * A save button with a description text and a logo, styled from the theme when it is built.
 * Callers switch it between enableSave and disableSave. disableSave blanks and hides the
 * description, and enableSave restores it from the stored descriptionText. The descriptionText
 * setter updates the visible text only while the view is on screen, so values set while hidden
 * wait for enableSave.
 */
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.ThemeProvider
import io.didomi.sdk.applyLabelAndDescription
import io.didomi.sdk.applyLogoStyle
import io.didomi.sdk.setActiveStyle
import io.didomi.sdk.setInactiveStyle
import javax.inject.Inject

/**
 * A save button view with a description text and a logo
 */
internal class SaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(
    context,
    attrs,
    defStyle
) {
    @Inject
    lateinit var themeProvider: ThemeProvider

    /**
     * internal, so code in the same module can reach this view directly.
     */
    internal val logoImage: ImageView by lazy {
        findViewById<ImageView>(R.id.logo_bottom_bar_save)
    }

    internal val saveButton: Button by lazy {
        findViewById<Button>(R.id.button_save)
    }

    private val saveButtonDescriptionTextView: TextView by lazy {
        findViewById<TextView>(R.id.save_button_description)
    }

    init {
        // Injection comes before inflation and styling, because the theme calls just below read
        // the lateinit themeProvider and the lazy views.
        Didomi.getInstance().component.inject(this)
        LayoutInflater.from(context).inflate(R.layout.didomi_view_save, this, true)

        // Apply theme
        saveButtonDescriptionTextView.setTextColor(themeProvider.descriptionTextColor())
        logoImage.applyLogoStyle(themeProvider.logoStyle())
    }

    /**
     * Kept even when nothing is displayed, so enableSave can copy in the latest value.
     */
    var descriptionText: String? = null
        set(value) {
            field = value

            // isShown is false while this view or any ancestor is hidden or detached. The value is
            // then only stored, and enableSave applies it later.
            if (saveButtonDescriptionTextView.isShown) {
                saveButtonDescriptionTextView.text = field
                // New text can change the description's size, so the layout is measured again.
                requestLayout()
            }
        }

    fun setLabelAndDescription(
        label: String,
        description: String
    ) {
        saveButton.applyLabelAndDescription(label, description)
    }

    fun disableSave() {
        saveButton.setInactiveStyle()

        saveButtonDescriptionTextView.apply {
            text = null
            // INVISIBLE, unlike GONE, keeps the description's space, so the button does not shift
            // when saving is toggled.
            visibility = INVISIBLE
        }
    }

    fun enableSave() {
        saveButton.setActiveStyle()

        saveButtonDescriptionTextView.apply {
            // Picks up any value set while hidden; a null descriptionText shows no text.
            text = descriptionText
            visibility = VISIBLE
        }
    }
}
