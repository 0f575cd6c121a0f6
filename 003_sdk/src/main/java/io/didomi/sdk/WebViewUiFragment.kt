/*
 * Shows a full-screen, non-cancelable bottom sheet that hosts the consent notice in a web view.
 * onAttach injects the dependencies and links the screen controller to the model. onCreateView
 * then picks which UI state to observe from the deeplink argument. onViewCreated wraps the WebView
 * and attaches the JavaScript bridge. onDestroyView detaches or cleans the web view, then drops
 * the references.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentManager
import javax.inject.Inject

internal class WebViewUiFragment : BaseBottomSheetDialogFragment() {

    companion object {
        const val TAG = "WebViewUIFragment"
        private const val DEEPLINK_KEY = "deeplink"

        fun show(fragmentManager: FragmentManager, deeplinkView: Int? = null) {
            // Only one instance is shown per fragment manager; a repeated call while one is
            // present just logs a warning.
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                val f = WebViewUiFragment()
                // The argument is stored only when a deeplink view is given, so its presence later
                // selects the second UI state.
                deeplinkView?.let {
                    f.arguments = Bundle().apply {
                        putInt(DEEPLINK_KEY, it)
                    }
                }
                f.show(fragmentManager, TAG)
            } else {
                Log.w("Fragment with tag '" + TAG + "' is already present")
            }
        }
    }

    @Inject
    lateinit var model: WebNoticeViewModel

    @Inject
    lateinit var uiProvider: ScreenStateController

    private var webView: NoticeWebViewController? = null

    private val eventDispatcher = DialogFragmentFlowObserver()

    /**
     * Created lazily on first use, by which point onAttach has injected model.
     */
    private val presenter: WebConsentBridge by lazy {
        WebConsentBridge(model)
    }

    override val isFullscreen = true

    init {
        // Back presses reach the model through backPressedCallback rather than dismissing the
        // sheet.
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.didomi_fragment_webview_ui, container, false)

        if (arguments?.containsKey(DEEPLINK_KEY) == true) {
            eventDispatcher.observeSecondUiState(this, uiProvider)
        } else {
            eventDispatcher.observeFirstUiState(this, uiProvider)
        }
        view.setBackgroundColor(Color.TRANSPARENT)

        return view
    }

    @Inject
    override lateinit var themeProvider: ButtonStyleProvider

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach so model and uiProvider are set before any later
        // callback uses them; the controller link is cleared again in onDestroyView.
        dialogComponent()?.inject(this)
        (uiProvider as? ConsentScreenController)?.setController(model)
        super.onAttach(context)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        webView = view.findViewById<WebView>(R.id.didomi_webview)?.apply {
            setBackgroundColor(Color.TRANSPARENT)
        }?.let {
            NoticeWebViewController(it, model)
        }

        webView?.run {
            // Passes the deeplink view, or null when the fragment was shown without arguments.
            attachJavascriptInterface(presenter, arguments?.getInt(DEEPLINK_KEY))
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).also {
            (it as? ComponentDialog)?.let { componentDialog ->
                componentDialog.onBackPressedDispatcher.addCallback(componentDialog, backPressedCallback)
            }
        }
    }

    /**
     * Enabled from creation; it is tied to the dialog in onCreateDialog and removed in
     * onDestroyView.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            model.onBackPressed()
        }
    }

    override fun onDestroyView() {
        // If we are using our own "cached" version of the Web SDK, just detach it from the webview
        // so that will not be destroyed.
        if (model.isWebSdkCached()) {
            webView?.detach()
        } else {
            // If we are not using our cached version, perform some cleaning.
            if (activity != null) {
                webView?.setupNoticeBridge()
            }
        }
        super.onDestroyView()
        // Clearing the wrapper after the view is destroyed keeps no reference to the old WebView.
        webView = null
        (uiProvider as? ConsentScreenController)?.setController(null)
        backPressedCallback.remove()
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_BottomSheetDialog_WebViewUI
    }
}
