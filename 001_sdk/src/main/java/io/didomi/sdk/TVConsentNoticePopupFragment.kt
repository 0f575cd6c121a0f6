package io.didomi.sdk

import android.app.Dialog
import android.arch.lifecycle.Observer
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.FragmentManager
import android.support.v4.widget.TextViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.view.ContextThemeWrapper
import android.support.v7.widget.AppCompatButton
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import io.didomi.sdk.common.ViewModelsFactory
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.notice.TVConsentNoticeViewModel
import io.didomi.sdk.utils.TextHelper

internal class TVConsentNoticePopupFragment : AppCompatDialogFragment() {

    private lateinit var logoImageView: ImageView
    private lateinit var rootView: View
    private lateinit var contentTextView: TextView
    private lateinit var agreeButton: AppCompatButton
    private lateinit var model: TVConsentNoticeViewModel

    /**
     * Constructing a Handler needs a Looper on the current thread, so this fragment must be
     * created on such a thread.
     */
    init {
        // The handler instance is not kept
        Handler()
    }

    private val agreeClickListener = View.OnClickListener {
        model.onAgreeButtonClicked()
    }

    private val disagreeClickListener = View.OnClickListener {
        model.onDisagreeButtonClicked()
    }

    private val learnMoreClickListener = View.OnClickListener {
        model.onLearnMoreButtonClicked()
        // The click is reported to the model before the try, so it is recorded even when showing
        // preferences throws.
        try {
            Didomi.getInstance().showPreferences(activity as AppCompatActivity?)
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    private val privacyClickListener = View.OnClickListener {
        (activity as? TVNoticeFragmentListener)?.onPrivacyPolicyClicked()
    }

    private val partnersClickListener = View.OnClickListener {
        model.onPartnersButtonClicked()
        // The click is reported to the model before the try, so it is recorded even when showing
        // the vendors preferences throws.
        try {
            Didomi.getInstance().showPreferences(activity as AppCompatActivity?, "vendors")
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (!::model.isInitialized) return
        // Observe the Logo bitmap to load it into the ImageView when set
        model.logoBitmapLiveData.observe(requireActivity(),
                Observer { bitmap: Bitmap? -> setLogoBitmap(bitmap) }
        )

        // Observe the Logo resource to load it into the ImageView when set
        model.logoResourceLiveData.observe(requireActivity(),
                Observer { resource: Int? ->
                    resource?.let { setLogoResource(it) }
                }
        )

        // We use a layout listener to trigger the layout resizing function
        contentTextView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Do not attempt to resize if screen estate is not with full-screen
                if (rootView.height < getScreenHeight()) {
                    return
                }
                resizeContentText()
                contentTextView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Compares the text's natural height at 14 sp with the height the layout gave the view. For
     * example, 260 px of text in a 200 px slot pins the height to 200 and turns on autosize. 150
     * px of text in the same slot shrinks the view to 150 px, with no autosize.
     */
    private fun resizeContentText() {
        // Get values
        val maxWidth = contentTextView.width
        val maxHeight = contentTextView.height
        val contentText = contentTextView.text
        val contentHeight = measureTextHeight(maxWidth, contentText)
        val params = contentTextView.layoutParams
        if (contentHeight > maxHeight) {
            // The content is too long or the text size is too big, set the autosize config
            params.height = maxHeight
            setContentTextAutoSize(contentTextView)
        } else {
            // Text is visible, reset the height
            params.height = contentHeight
        }
        contentTextView.layoutParams = params
    }

    /**
     * Set the auto-resize attributes to the view.
     * @param view
     */
    private fun setContentTextAutoSize(view: TextView) {
        // Auto-size into a range
        val autoSizeMinTextSize = 3 // 3 sp
        val autoSizeMaxTextSize = 14 // 14 sp
        val autoSizeStepSize = 1 // Step is at 1 sp precision
        val sizeUnit = TypedValue.COMPLEX_UNIT_SP
        // Uniform autosize picks the largest size from 3 to 14 sp, in 1 sp steps, that fits the
        // pinned height.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(view, autoSizeMinTextSize,
                autoSizeMaxTextSize, autoSizeStepSize, sizeUnit)
    }

    /**
     * Get the height of the current screen
     * @return
     */
    private fun getScreenHeight(): Int {
        // Get the screen height
        val windowManager = activity?.windowManager
        val display = windowManager?.defaultDisplay
        val size = Point().also {
            display?.getSize(it)
        }
        // With no activity, the point stays at 0, so this returns 0 and the height check above
        // never blocks the resize.
        return size.y
    }

    private fun setLogoBitmap(bitmap: Bitmap?) {
        // A null bitmap hides the logo. setLogoResource does not change visibility.
        if (bitmap == null) {
            logoImageView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.VISIBLE
            logoImageView.setImageBitmap(bitmap)
        }
    }

    private fun setLogoResource(resource: Int) {
        logoImageView.setImageResource(resource)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The dialog needs a context, so creating it while detached fails at once.
        val context = context ?: throw IllegalArgumentException("Context cannot be null")

        return Dialog(context, R.style.Theme_Didomi_TVDialog).apply {
            // The user needs to make a choice before continuing
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            // Remove the background from the dialog window frame
            window?.let {
                val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                // Zero insets with a transparent color remove the default window frame background.
                val insetDrawable = InsetDrawable(colorDrawable, 0, 0, 0, 0)
                it.setBackgroundDrawable(insetDrawable)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!::model.isInitialized) return null
        // Inflate layout and setup button listeners
        rootView = inflater.inflate(R.layout.fragment_tv_consent_notice, container, false)
        // contentTextView is found before setupContentText uses it. agreeButton must be set here,
        // before onResume requests focus on it.
        rootView.let { view ->
            // Find the content text view
            contentTextView = view.findViewById(R.id.text_view_content)

            // This will set the Logo image bitmap or Logo drawable if any will be set
            model.updateLogo()

            // Setup the disagree button if needed
            setupDisagreeButton()
            // Setup the agree button
            setupAgreeButton()
            // Setup the learn more button
            setupLearnMoreButton()
            // Setup the content text
            setupContentText()
            // Setup the privacy button
            setupPrivacyButton()
            // Setup the partners button
            setupPartnersButton()

            // Find the app logo image view
            logoImageView = view.findViewById(R.id.app_logo)
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        if (::agreeButton.isInitialized) agreeButton.requestFocus()
    }

    override fun dismiss() {
        (activity as? TVNoticeFragmentListener)?.onNoticeDismissed()
        // onCreate calls dismiss when the SDK is not ready, before model is assigned. Touching
        // model then would throw.
        if (::model.isInitialized) {
            model.onNoticeDismissed()
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {
            // Get the SDK instance
            val didomi = Didomi.getInstance().also {
                it.registerFragment(this)
            }

            // Create the notice view model from its factory
            val vmFactory = ViewModelsFactory.createTVConsentNoticeViewModelFactory(
                    didomi.configurationRepository, didomi.eventsRepository,
                    didomi.languagesHelper, didomi.uiStateRepository)
            model = vmFactory.getModel(activity) as TVConsentNoticeViewModel
        } catch (ex: DidomiNotReadyException) {
            Log.w("Trying to create fragment when SDK is not ready; abort.")
            // We have an issue, we dismiss the dialog
            dismiss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerFragment in onCreate.
        Didomi.getInstance().unregisterFragment(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupAgreeButton() {
        rootView.let {
            agreeButton = it.findViewById(R.id.button_agree)
            agreeButton.text = model.agreeButtonLabel
            agreeButton.setOnClickListener(agreeClickListener)
        }
    }

    private fun setupDisagreeButton() {
        rootView.let {
            val disagreeButton = it.findViewById<AppCompatButton>(R.id.button_disagree)
            // A type of 0 hides the disagree button. Its listener and label are only set when it
            // is shown.
            if (model.disagreeButtonType == 0) {
                disagreeButton.visibility = View.GONE
            } else {
                disagreeButton.visibility = View.VISIBLE
                disagreeButton.setOnClickListener(disagreeClickListener)
                disagreeButton.text = model.getDisagreeButtonLabel(false)
            }
        }
    }

    private fun setupLearnMoreButton() {
        rootView.let {
            val learnMoreButton = it.findViewById<AppCompatButton>(R.id.button_learn_more)
            learnMoreButton.setOnClickListener(learnMoreClickListener)
            learnMoreButton.text = model.getLearnMoreButtonLabel(false)
        }
    }

    private fun setupContentText() {
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

        // Strip the links from the text
        val htmlNoLinks = TextHelper.getHtmlWithoutLinks(TextHelper.noTrailingWhiteLines(Html.fromHtml(model.popupContentText)).toString())
        contentTextView.text = htmlNoLinks
    }


    private fun setupPrivacyButton() {
        rootView.let {
            // Setup the privacy button, always enabled
            val privacyButton = it.findViewById<AppCompatButton>(R.id.button_privacy)
            privacyButton.setOnClickListener(privacyClickListener)
            privacyButton.text = model.privacyButtonLabel
        }
    }

    private fun setupPartnersButton() {
        rootView.let {
            // Setup the partners button, always enabled
            val partnersButton = it.findViewById<AppCompatButton>(R.id.button_partners)
            partnersButton.setOnClickListener(partnersClickListener)
            partnersButton.text = model.partnersButtonLabel
        }
    }

    /**
     * Uses a separate TextView, so measuring never changes the visible one. Its 14 sp size must
     * match setupContentText, or the comparison in resizeContentText is off.
     */
    private fun measureTextHeight(maxWidth: Int, text: CharSequence?): Int {
        // Create a new TextView here
        val contentTextView = TextView(ContextThemeWrapper(context, R.style.DidomiTVTextLarge)).apply {
            // Set the text content and text size
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            includeFontPadding = false
            setText(text)
        }
        // The width is fixed to the real view's width. The height is left unbounded, so the result
        // is the full height the wrapped text needs.
        contentTextView.measure(
                View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return contentTextView.measuredHeight
    }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_POPUP"

        fun show(fragmentManager: FragmentManager): TVConsentNoticePopupFragment {
            return TVConsentNoticePopupFragment().apply {
                isCancelable = false
                fragmentManager.beginTransaction().let {
                    it.add(this, TAG)
                    // Allows showing after the host state is saved. The add can then be lost if
                    // that state is restored.
                    it.commitAllowingStateLoss()
                }
            }
        }
    }
}
