/*
 * Shows the consent UI in a full-screen, non-cancelable bottom sheet that holds a WebView.
 * onAttach injects the UI and theme providers. onViewCreated picks how the provider displays the
 * UI, wraps the WebView in a WebViewManager that shares this fragment's view model, and loads
 * either widget parameters or a widget size. onDestroyView picks release or dismissWidget for the
 * manager and decides whether the provider keeps its state.
 */
package io.didomi.sdk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject

internal class WebViewUIFragment : BaseBottomSheetFragment() {

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    override lateinit var themeProvider: ThemeProvider

    private var webViewManager: WebViewManager? = null
    private val uiDisplayer = UiDisplayer()
    /**
     * Scoped to this fragment's ViewModelStore. requireNotNull throws on first access if the SDK
     * has no factory.
     */
    private val viewModel: ConsentViewModel by ViewModelLazy(
        ConsentViewModel::class,
        { viewModelStore },
        { requireNotNull(Didomi.getInstance().viewModelFactory) },
        { CreationExtras.Empty },
    )
    /**
     * Passed to loadWidget as the page's JavaScript bridge.
     */
    private val uiState: WebViewUiState by lazy { WebViewUiState(viewModel) }

    /**
     * Both values are read from the arguments bundle on every access.
     */
    private val widgetSize: Int?
        get() = WidgetArguments.getWidgetSize(arguments)

    private val widgetParameters: DidomiWidgetParameters?
        get() = WidgetArguments.getWidgetParameters(arguments)

    override val hasThemeProvider: Boolean
        get() = ::themeProvider.isInitialized

    override val isFullScreen: Boolean = true

    init {
        // Back presses and outside touches do not close the dialog. Back is routed to the view
        // model through onBackPressed instead.
        isCancelable = false
    }

    override fun onBackPressed(): Boolean {
        viewModel.onBackPressed()
        // Mark event as consumed
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val contentView: View =
            inflater.inflate(R.layout.didomi_fragment_webview_ui, container, false)
        contentView.setBackgroundColor(0)
        return contentView
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_BottomSheetDialog_WebViewUI
    }

    override fun onAttach(context: Context) {
        // If no component is found, the injected fields stay uninitialized. hasThemeProvider and
        // the check in onViewCreated handle that case.
        ViewAttachHelper.findComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (!SdkStatus.isInitialized || !::uiProvider.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss WebViewUIFragment")
            dismiss()
            return
        }

        val parameters = widgetParameters
        // Parameters take precedence over size. With parameters, nothing is displayed unless the
        // provider is a WebViewUiProvider. A size selects displayWidget, and with neither, display
        // is used.
        if (parameters != null) {
            (uiProvider as? WebViewUiProvider)?.let { provider ->
                uiDisplayer.displayWebView(this, provider)
            }
        } else if (widgetSize != null) {
            uiDisplayer.displayWidget(this, uiProvider)
        } else {
            uiDisplayer.display(this, uiProvider)
        }

        (uiProvider as? WebViewUiProvider)?.setViewModel(viewModel)

        view.findViewById<WebView?>(R.id.didomi_webview)?.let { webView ->
            webView.setBackgroundColor(0)
            webViewManager = WebViewManager(webView, viewModel)
        }

        // Parameters held by the provider are preferred, and the bundle copy is the fallback. Both
        // return paths exit, so the size-based load below runs only when there are no parameters.
        widgetParameters?.let { fallbackParameters ->
            val effectiveParameters = (uiProvider as? WebViewUiProvider)?.consumeWidgetParameters() ?: fallbackParameters
            webViewManager?.loadWidget(uiState, effectiveParameters) ?: return
            return
        }

        webViewManager?.loadWidget(uiState, widgetSize)
    }

    override fun onDestroyView() {
        // dismissWidget runs only when the SDK is initialized, the web SDK is not cached, and an
        // activity is still attached. Every other case just releases the manager.
        if (SdkStatus.isInitialized) {
            if (viewModel.isWebSdkCached()) {
                webViewManager?.release()
            } else if (this.activity != null) {
                webViewManager?.dismissWidget()
            } else {
                webViewManager?.release()
            }
        } else {
            webViewManager?.release()
        }
        webViewManager = null
        if (::uiProvider.isInitialized) {
            (uiProvider as? WebViewUiProvider)?.let { provider ->
                provider.setViewModel(null)
                // The provider's state is cleared unless shouldRetainState, given whether this is
                // a dynamic widget and whether the activity is changing configuration, says to
                // keep it.
                val shouldRetain = WidgetArguments.shouldRetainState(
                    isDynamicWidget = widgetParameters != null,
                    isConfigurationChanging = activity?.isChangingConfigurations == true,
                )
                if (!shouldRetain) {
                    provider.clearState()
                }
            }
        }

        super.onDestroyView()
    }

    companion object {
        private const val TAG = "WebViewUIFragment"

        fun show(fragmentManager: FragmentManager, widgetSize: Int? = null) {
            showFragment(fragmentManager, WidgetArguments.toBundle(widgetSize))
        }

        fun show(fragmentManager: FragmentManager, parameters: DidomiWidgetParameters) {
            showFragment(fragmentManager, WidgetArguments.toBundle(parameters))
        }

        private fun showFragment(fragmentManager: FragmentManager, args: Bundle?) {
            // Skips showing if a fragment with this tag is already in the manager, so a second
            // sheet does not stack on the first.
            if (fragmentManager.findFragmentByTag(TAG) != null) {
                Log.w("Fragment with tag '$TAG' is already present")
                return
            }

            WebViewUIFragment().apply {
                arguments = args
            }.show(fragmentManager, TAG)
        }
    }
}
