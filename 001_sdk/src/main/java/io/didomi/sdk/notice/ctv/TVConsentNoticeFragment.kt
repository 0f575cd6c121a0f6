/*
 * Shows the TV consent notice as a non-cancelable full-screen dialog and forwards each button
 * press to the injected view model, which records the action. The view model also supplies the
 * labels and the logo. In onCreateView the buttons are wired and the logo load starts, and
 * onViewCreated then observes the two logo LiveData streams. While the fragment is resumed, it
 * collects the UI provider's notice state and closes itself when that state turns false. Closing
 * tells the host activity and the view model before the dialog is removed, and onDestroyView
 * clears the view references.
 */
package io.didomi.sdk.notice.ctv

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat
import io.didomi.sdk.Didomi
import io.didomi.sdk.R
import io.didomi.sdk.common.extension.toHtml
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.core.injection.DidomiComponentProvider
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.ui.UIProvider
import io.didomi.sdk.utils.TextHelper
import io.didomi.sdk.utils.extension.registerStateFlow
import javax.inject.Inject
import kotlinx.coroutines.Job

internal class TVConsentNoticeFragment : AppCompatDialogFragment() {

    /**
     * Filled in by injection in onCreate, so it must not be read earlier, for example from a
     * constructor or a field initializer.
     */
    @Inject
    lateinit var model: io.didomi.sdk.notice.ctv.TVConsentNoticeViewModel

    @Inject
    lateinit var uiProvider: UIProvider

    /**
     * These view references live only between onCreateView and onDestroyView, where they are set
     * back to null.
     */
    private var logoView: ImageView? = null
    private var contentView: TextView? = null
    private var agreeButton: AppCompatButton? = null
    private var selectButton: AppCompatButton? = null

    /**
     * Started in onResume and cancelled in onPause, so the notice state is only watched while the
     * dialog is in the foreground.
     */
    private var stateJob: Job? = null

    private val agreeClickListener = View.OnClickListener {
        model.onAgreeButtonClicked()
    }

    private val disagreeClickListener = View.OnClickListener {
        model.onDisagreeButtonClicked()
    }

    /**
     * Records the click first, then asks the SDK singleton to open the preferences screen. If the
     * SDK is not ready, the exception is only printed and nothing opens.
     */
    private val learnMoreClickListener = View.OnClickListener {
        model.onLearnMoreButtonClicked()
        try {
            Didomi.getInstance().showPreferences(activity)
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * The safe cast means a host activity that does not implement TVNoticeFragmentListener is not
     * notified, but the click is still recorded.
     */
    private val privacyClickListener = View.OnClickListener {
        model.onPrivacyPolicyButtonClicked()
        (activity as? TVNoticeFragmentListener)?.onPrivacyPolicyClicked()
    }

    /**
     * Works like the learn-more listener, but it passes "vendors" to showPreferences to choose the
     * screen that opens.
     */
    private val partnersClickListener = View.OnClickListener {
        model.onPartnersButtonClicked()
        try {
            Didomi.getInstance().showPreferences(activity, "vendors")
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs here, before onCreateView, because onCreateView calls the model right
        // away.
        DidomiComponentProvider.component.inject(this)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Back presses and outside touches can't close the dialog, so it only goes away through
        // dismiss. The transparent window background lets the layout draw its own.
        return Dialog(requireContext(), R.style.Theme_Didomi_TVDialog).apply {
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_tv_consent_notice, parent, false).apply {
            // Setup logo
            logoView = findViewById(R.id.app_logo)
            // The result is posted to LiveData before any observer exists. The observers added in
            // onViewCreated still get the latest value once they become active.
            model.updateLogo()

            // Setup select button
            setupSelectButton(this)

            // Setup disagree button
            setupDisagreeButton(this)

            // Setup agree button
            setupAgreeButton(this)

            // Setup learn more button
            setupLearnMoreButton(this)

            // Setup content text view
            setupContentText(this)

            // Setup privacy button
            setupPrivacyButton(this)

            // Setup partners button
            setupPartnersButton(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to the view lifecycle, so no updates reach a view that has been
        // destroyed.
        model.logoBitmapLiveData.observe(viewLifecycleOwner) { setLogoBitmap(it) }
        model.logoResourceLiveData.observe(viewLifecycleOwner) { setLogoResource(it) }
    }

    override fun onResume() {
        super.onResume()
        stateJob = registerStateFlow(uiProvider.noticeState) {
            // Because the fragment's own dismiss override runs here, a state change also notifies
            // the activity and the model.
            if (!it) dismiss()
        }
    }

    override fun onPause() {
        // The job is cancelled before super.onPause so that no dismiss can fire once the fragment
        // is leaving the foreground.
        stateJob?.cancel()
        super.onPause()
    }

    /**
     * The host activity is told first, then the model marks the notice as hidden, and only then is
     * the dialog removed.
     */
    override fun dismiss() {
        (activity as? TVNoticeFragmentListener)?.onNoticeDismissed()
        model.onNoticeDismissed()
        super.dismiss()
    }

    override fun onDestroyView() {
        // This runs before super.onDestroyView, while viewLifecycleOwner can still be read.
        model.logoBitmapLiveData.removeObservers(viewLifecycleOwner)
        model.logoResourceLiveData.removeObservers(viewLifecycleOwner)

        logoView = null
        contentView = null
        agreeButton = null
        selectButton = null

        super.onDestroyView()
    }

    private fun setLogoBitmap(bitmap: Bitmap?) {
        // A null bitmap hides the logo instead of showing an empty image.
        if (bitmap == null) logoView?.visibility = View.GONE else {
            logoView?.setImageBitmap(bitmap)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setLogoResource(resourceId: Int?) {
        // A null id hides the logo. The model only posts positive ids, so in practice this branch
        // is only a guard.
        if (resourceId == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageResource(resourceId)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setupSelectButton(view: View) {
        val button = view.findViewById<AppCompatButton>(R.id.button_select)
        selectButton = button?.apply {
            // isFocusedByDefault exists only from API 26. The posted requestFocus below also
            // covers older versions, and it runs once the button is attached.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isFocusedByDefault = true
            }
            post {
                focusButton(this)
            }
            text = model.selectText
            // When focus leaves, the button becomes unfocusable and disabled, so D-pad navigation
            // can never return to it.
            setOnFocusChangeListener { v, hasFocus -> onSelectFocusChanged(v, hasFocus) }
        }
    }

    private fun setupDisagreeButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_disagree)?.let { button ->
            val showDisagree = model.denyButtonType != AppConfiguration.Notice.DenyOptions.ButtonFormat.NONE
            // The disagree button is hidden when the configured deny format is NONE. In that case
            // it gets no listener.
            if (showDisagree) {
                button.visibility = View.VISIBLE
                button.setOnClickListener(disagreeClickListener)
                button.text = model.getDisagreeButtonLabel(false)
            } else button.visibility = View.GONE
        }
    }

    private fun setupAgreeButton(view: View) {
        agreeButton = view.findViewById<AppCompatButton>(R.id.button_agree)?.apply {
            text = model.agreeButtonLabel
        }
        // If the layout has no agree button, agreeButton stays null and no listener is set.
        agreeButton?.setOnClickListener(agreeClickListener)
    }

    private fun setupLearnMoreButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_learn_more)?.let { button ->
            button.setOnClickListener(learnMoreClickListener)
            button.text = model.getLearnMoreButtonLabel(false)
        }
    }

    private fun setupContentText(view: View) {
        contentView = view.findViewById<TextView>(R.id.text_view_content)?.apply {
            // The text may use the screen height minus 300 sp worth of pixels. For example, 1080
            // px tall with scaledDensity 2.0 gives 1080 - 600 = 480 px.
            val maxHeight = resources.displayMetrics.heightPixels - (300 * resources.displayMetrics.scaledDensity).toInt()
            setMaxHeight(maxHeight)
            // The popup text is converted to HTML and trimmed, then passed through
            // TextHelper.getHtmlWithoutLinks before it is shown.
            text = TextHelper.getHtmlWithoutLinks(model.popupContentText.toHtml().trim().toString())
            // Uniform auto-size shrinks the text from 14 sp down to 3 sp, in 1 sp steps, so long
            // content fits within the height cap.
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 3, 14, 1, TypedValue.COMPLEX_UNIT_SP)
        }
    }

    private fun setupPrivacyButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_privacy)?.let { button ->
            button.setOnClickListener(privacyClickListener)
            button.text = model.privacyButtonLabel
        }
    }

    private fun setupPartnersButton(view: View) {
        view.findViewById<AppCompatButton>(R.id.button_partners)?.let { button ->
            button.setOnClickListener(partnersClickListener)
            button.text = model.partnersButtonLabel
        }
    }

    /**
     * Gives the focus back to the privacy button, which opened the privacy screen now closed.
     */
    fun requestCloseFocus() {
        // Does nothing when the fragment has no view, for example after onDestroyView.
        view?.findViewById<AppCompatButton>(R.id.button_privacy)?.requestFocus()
    }

    private fun focusButton(button: AppCompatButton) {
        button.requestFocus()
    }

    private fun onSelectFocusChanged(view: View, hasFocus: Boolean) {
        // Only losing focus changes anything. Gaining focus leaves the button as it is.
        if (!hasFocus) {
            view.apply {
                isFocusable = false
                isEnabled = false
            }
        }
    }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_POPUP"
    }
}
