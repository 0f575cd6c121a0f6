/*
 * Inflates a header layout into itself during construction, after filling its theme provider from
 * the SDK's injection component, and lets a caller configure it through setup. setup shows either
 * a logo image or a themed text title, never both, and shows the close button only when a close
 * action is given. The title branch reads themeProvider, so injection must finish before setup
 * runs.
 */
package io.didomi.sdk.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.ThemeProvider
import javax.inject.Inject

internal class HeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(
    context,
    attrs,
    defStyle
) {
    @Inject
    lateinit var themeProvider: ThemeProvider

    init {
        // Injection comes first because setup reads the lateinit themeProvider. The lazy view
        // fields resolve at first use, after inflate has attached the layout.
        Didomi.getInstance().component.inject(this)
        LayoutInflater.from(context).inflate(R.layout.didomi_view_header, this, true)
    }

    private val logo: ImageView by lazy {
        findViewById<ImageView>(R.id.image_header_logo)
    }

    private val title: TextView by lazy {
        findViewById<TextView>(R.id.text_header_title)
    }

    private val closeButton: ImageButton by lazy {
        findViewById<ImageButton>(R.id.button_header_close)
    }

    fun setup(
        logo: Int,
        title: String,
        onCloseClicked: (() -> Unit)? = null
    ) {
        val logoResourceId = logo
        // The close button shows only when the caller gives a close action
        closeButton.visibility = if (onCloseClicked == null) GONE else VISIBLE
        // The listener is set even when the button is hidden; with a null action a click does
        // nothing.
        closeButton.setOnClickListener { onCloseClicked?.invoke() }

        // Use the logo if there is one or use the title instead
        if (logoResourceId == 0) {
            this.logo.visibility = GONE
            this.title.apply {
                contentDescription = title
                text = title
                setTextColor(themeProvider.titleTextColor())
            }
        } else {
            this.logo.apply {
                // The title becomes the content description, so screen readers still announce it
                // when only the image shows.
                contentDescription = title
                setImageResource(logoResourceId)
            }

            // We won't need the title anymore
            this.title.visibility = GONE
        }
    }
}
