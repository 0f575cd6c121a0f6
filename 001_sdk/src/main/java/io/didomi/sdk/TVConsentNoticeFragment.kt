/*
 * Shows the consent notice on TV as a non-cancelable dialog fragment backed by a
 * TVConsentNoticeViewModel. onCreate builds the view model from the Didomi singleton's
 * repositories. If the SDK is not ready, the fragment dismisses at once and leaves the view model
 * unset, which is why later lifecycle methods first check isInitialized. onCreateView binds labels
 * and click listeners, onViewCreated observes the logo LiveData, and while the fragment is resumed
 * a noticeState flow dismisses the dialog on false. Clicks are reported to the view model, and
 * learn-more and partners also open the preferences screen.
 */
package io.didomi.sdk

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatButton
import androidx.core.widget.TextViewCompat
import io.didomi.sdk.common.ViewModelsFactory
import io.didomi.sdk.exceptions.DidomiNotReadyException
import io.didomi.sdk.notice.TVConsentNoticeViewModel
import io.didomi.sdk.utils.TextHelper
import io.didomi.sdk.utils.extension.registerStateFlow
import kotlinx.coroutines.Job

class TVConsentNoticeFragment : AppCompatDialogFragment() {

    /**
     * Assigned only in onCreate when no DidomiNotReadyException occurs. Uses outside onCreate are
     * guarded by isInitialized or come from listeners attached after the guard in onCreateView.
     */
    private lateinit var viewModel: TVConsentNoticeViewModel

    /**
     * These references are nullable because they are set in onCreateView and cleared in
     * onDestroyView.
     */
    private var logoView: ImageView? = null
    private var agreeButton: AppCompatButton? = null
    private var selectButton: AppCompatButton? = null
    private var contentView: TextView? = null
    /**
     * Holds the noticeState collection started in onResume so that onPause can cancel it.
     */
    private var stateJob: Job? = null
    /**
     * Listeners are created once per fragment and reused whenever the view is rebuilt; each one
     * only forwards to a private handler below.
     */
    private val agreeClickListener = View.OnClickListener { onAgreeClicked() }
    private val disagreeClickListener = View.OnClickListener { onDisagreeClicked() }
    private val learnMoreClickListener = View.OnClickListener { onLearnMoreClicked() }
    private val selectFocusChangeListener = View.OnFocusChangeListener { view, hasFocus -> onSelectFocusChanged(view, hasFocus) }

    private val privacyClickListener = View.OnClickListener { onPrivacyClicked() }
    private val partnersClickListener = View.OnClickListener { onPartnersClicked() }

    companion object {
        const val TAG = "io.didomi.dialog.CONSENT_POPUP"
    }

    /**
     * A null bitmap hides the logo and any other bitmap shows it. showLogoResource applies the
     * same rule to a resource ID.
     */
    private fun showLogoBitmap(bitmap: Bitmap?) {
        if (bitmap == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageBitmap(bitmap)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun showLogoResource(resourceId: Int?) {
        if (resourceId == null) {
            logoView?.visibility = View.GONE
        } else {
            logoView?.setImageResource(resourceId)
            logoView?.visibility = View.VISIBLE
        }
    }

    private fun setupAgreeButton(view: View) {
        agreeButton = view.findViewById(R.id.button_agree)
        agreeButton?.text = viewModel.agreeButtonLabel
        agreeButton?.setOnClickListener(agreeClickListener)
    }

    private fun setupSelectButton(view: View) {
        selectButton = view.findViewById(R.id.button_select)
        selectButton?.let {
            // Make sure the select button is focused, but differently depending on Android version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // isFocusedByDefault exists only from API 26 (O); earlier versions request focus
                // directly instead.
                it.isFocusedByDefault = true
            } else {
                it.requestFocus()
            }
            it.text = viewModel.selectText
            it.onFocusChangeListener = selectFocusChangeListener
        }
    }

    private fun setupDisagreeButton(view: View) {
        val disagreeButton = view.findViewById<AppCompatButton>(R.id.button_disagree)
        // Only type 0 hides the disagree button. Any other value shows it as a plain button
        // labelled with getDisagreeButtonLabel(false); there is no link or highlight variant here.
        if (viewModel.disagreeButtonType == 0) {
            disagreeButton?.visibility = View.GONE
        } else {
            disagreeButton?.visibility = View.VISIBLE
            disagreeButton?.setOnClickListener(disagreeClickListener)
            disagreeButton?.text = viewModel.getDisagreeButtonLabel(false)
        }
    }

    private fun setupLearnMoreButton(view: View) {
        val learnMoreButton = view.findViewById<AppCompatButton>(R.id.button_learn_more)
        learnMoreButton?.setOnClickListener(learnMoreClickListener)
        learnMoreButton?.text = viewModel.getLearnMoreButtonLabel(false)
    }

    private fun setupContent(view: View) {
        contentView = view.findViewById(R.id.text_view_content)
        contentView?.let {
            // Make sure it's not bigger than the screen
            it.maxHeight = it.resources.displayMetrics.heightPixels - (300 * it.resources.displayMetrics.scaledDensity).toInt()
            val spannedText = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(viewModel.popupContentText, Html.FROM_HTML_MODE_LEGACY)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(viewModel.popupContentText)
            }
            // trim().toString() turns the parsed Spanned into a plain String, dropping every span,
            // before TextHelper.getHtmlWithoutLinks builds the displayed text.
            it.text = TextHelper.getHtmlWithoutLinks(spannedText.trim().toString())
            // Make sure the font size is resized dynamically to fit the view
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(it, 3, 14, 1, TypedValue.COMPLEX_UNIT_SP)
        }
    }

    private fun setupPrivacyButton(view: View) {
        val privacyButton = view.findViewById<AppCompatButton>(R.id.button_privacy)
        privacyButton?.setOnClickListener(privacyClickListener)
        privacyButton?.text = viewModel.privacyButtonLabel
    }

    private fun setupPartnersButton(view: View) {
        val partnersButton = view.findViewById<AppCompatButton>(R.id.button_partners)
        partnersButton?.setOnClickListener(partnersClickListener)
        partnersButton?.text = viewModel.partnersButtonLabel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If anything in this block throws DidomiNotReadyException, viewModel stays unassigned.
        // The fragment then dismisses itself, and every later lifecycle method sees an
        // uninitialized viewModel.
        try {
            Didomi.getInstance().run {
                viewModel = ViewModelsFactory.createTVConsentNoticeViewModelFactory(
                    configurationRepository,
                    apiEventsRepository,
                    eventsRepository,
                    languagesHelper,
                    resourcesHelper,
                    uiStateRepository
                ).getModel(this@TVConsentNoticeFragment.activity)
            }
        } catch (e: DidomiNotReadyException) {
            Log.w("Trying to create fragment when SDK is not ready; abort.")
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Canceling by back key and by outside touch is disabled, so the notice closes only
        // through dismiss. The window background is made transparent so that only the layout's own
        // drawing shows.
        val dialog = Dialog(requireContext(), R.style.Theme_Didomi_TVDialog)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 0, 0, 0, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_tv_consent_notice, parent, false)
        // Without a view model, the bare layout is returned with no labels or listeners, because
        // dismiss has already been called from onCreate.
        if (!::viewModel.isInitialized) return view

        logoView = view.findViewById(R.id.app_logo)
        // updateLogo runs here, before the logo observers are attached in onViewCreated.
        viewModel.updateLogo()

        setupSelectButton(view)
        setupDisagreeButton(view)
        setupAgreeButton(view)
        setupLearnMoreButton(view)
        setupContent(view)
        setupPrivacyButton(view)
        setupPartnersButton(view)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!::viewModel.isInitialized) return

        // The observers are bound to viewLifecycleOwner so they stop with the view; onDestroyView
        // also removes them explicitly.
        viewModel.logoBitmapLiveData.observe(viewLifecycleOwner) { showLogoBitmap(it) }
        viewModel.logoResourceLiveData.observe(viewLifecycleOwner) { showLogoResource(it) }
    }

    override fun onResume() {
        // Each resume starts a fresh collection through registerStateFlow and keeps its Job.
        // onPause cancels that Job, so a false noticeState causes a dismiss only while the
        // fragment is resumed.
        super.onResume()
        // Dismiss the notice if the state flow emits any false value
        stateJob = registerStateFlow(
            Didomi.getInstance()
                .uiProvider
                .noticeState
        ) { if (!it) dismiss() }
    }

    override fun onPause() {
        stateJob?.cancel()
        super.onPause()
    }

    /**
     * First notifies the activity if it implements TVNoticeFragmentListener, then notifies the
     * view model only if it was created, and finally closes the dialog. onCreate also takes this
     * path when the SDK is not ready.
     */
    override fun dismiss() {
        (activity as? TVNoticeFragmentListener)?.onNoticeDismissed()
        if (::viewModel.isInitialized) viewModel.onNoticeDismissed()
        super.dismiss()
    }

    override fun onDestroyView() {
        if (::viewModel.isInitialized) {
            viewModel.logoBitmapLiveData.removeObservers(viewLifecycleOwner)
            viewModel.logoResourceLiveData.removeObservers(viewLifecycleOwner)
        }
        // Clearing these references keeps the fragment from holding views of a destroyed
        // hierarchy; the next onCreateView binds new ones.
        logoView = null
        contentView = null
        agreeButton = null
        selectButton = null
        super.onDestroyView()
    }

    private fun onAgreeClicked() {
        viewModel.onAgreeButtonClicked()
    }

    private fun onDisagreeClicked() {
        viewModel.onDisagreeButtonClicked()
    }

    /**
     * The click is reported to the view model before the preferences screen opens. If the SDK is
     * not ready, the exception is only printed and the notice stays open.
     */
    private fun onLearnMoreClicked() {
        viewModel.onLearnMoreButtonClicked()
        try {
            Didomi.getInstance().showPreferences(activity)
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * The view model records the click, and the activity handles the privacy policy itself if it
     * implements TVNoticeFragmentListener.
     */
    private fun onPrivacyClicked() {
        viewModel.onPrivacyPolicyButtonClicked()
        (activity as? TVNoticeFragmentListener)?.onPrivacyPolicyClicked()
    }

    private fun onPartnersClicked() {
        viewModel.onPartnersButtonClicked()
        try {
            // Works like learn-more, except that the preferences are opened with the "vendors"
            // argument.
            Didomi.getInstance().showPreferences(activity, "vendors")
        } catch (e: DidomiNotReadyException) {
            e.printStackTrace()
        }
    }

    /**
     * Nothing in this fragment re-enables the button, so once it loses focus it stays inactive
     * until onCreateView builds a new view.
     */
    private fun onSelectFocusChanged(view: View, hasFocus: Boolean) {
        // When the select button loses focus, we want it to remain disabled
        // so that it's not clickable anymore.
        if (!hasFocus) {
            view.isFocusable = false
            view.isEnabled = false
        }
    }
}
