/*
 * Bottom-sheet dialog that hosts a WebView consent UI, driven by either widget parameters or a
 * deeplink version stored in its arguments. Dependencies are injected in onAttach. If the SDK is
 * not initialized or uiProvider was not injected, onViewCreated dismisses the sheet. Otherwise it
 * runs the matching WebViewHelper setup, hands the view model to the ViewHandler and loads content
 * through a WebViewController. onDestroyView either detaches the WebView so it can be cached or
 * destroys it, clears the handler's view model and may release the UI. The companion's show
 * methods refuse to add a second instance under the same tag.
 */
package io.didomi.sdk

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject

internal class WebViewUiFragment : ThemedBottomSheetFragment() {

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    override lateinit var themeProvider: ThemeProvider

    private var webViewController: WebViewController? = null
    private val webViewHelper = WebViewHelper()

    /**
     * Scoped to this fragment's own store and built with NewInstanceFactory, which needs a
     * no-argument constructor.
     */
    private val viewModel: WebViewUiViewModel by ViewModelLazy(
        WebViewUiViewModel::class,
        { viewModelStore },
        { ViewModelProvider.NewInstanceFactory() },
        { CreationExtras.Empty }
    )
    private val uiModel: WebViewUiModel by lazy { WebViewUiModel(viewModel) }
    private val argumentVersion: Int?
        get() = BundleHelper.getDeeplink(arguments)

    private val widgetParameters: DidomiWidgetParameters?
        get() = BundleHelper.getWidgetParameters(arguments)

    override val hasThemeProvider: Boolean
        get() = this::themeProvider.isInitialized

    override val dismissible: Boolean = true

    /**
     * The dialog cannot be cancelled by outside touches; back presses go through handleBack to the
     * view model instead.
     */
    init {
        isCancelable = false
    }

    /**
     * Always consumes the back press.
     */
    override fun handleBack(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.didomi_fragment_webview_ui,
            container,
            false
        ).also {
            it.setBackgroundColor(Color.TRANSPARENT)
        }
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If getUiComponent returns null, the fields stay
        // uninitialized, and hasThemeProvider and the isInitialized checks cover that case.
        getUiComponent(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isSdkInitialized() && this::uiProvider.isInitialized) {
            // Widget parameters take priority over a deeplink version, which takes priority over
            // the default setup; widget setup runs only when uiProvider is a ViewHandler.
            if (widgetParameters != null) {
                (uiProvider as? ViewHandler)?.run {
                    webViewHelper.setupWidget(this@WebViewUiFragment, this@run)
                }
            } else if (argumentVersion != null) {
                webViewHelper.setupWithVersion(this@WebViewUiFragment, uiProvider)
            } else {
                webViewHelper.setup(this@WebViewUiFragment, uiProvider)
            }

            // Hand the view model over to the view handler
            (uiProvider as? ViewHandler)?.setViewModel(viewModel)

            val webView = view.findViewById<WebView>(R.id.didomi_webview)?.also {
                it.setBackgroundColor(Color.TRANSPARENT)
            }
            webViewController = webView?.let { WebViewController(it, viewModel) }

            val parameters = widgetParameters
            // In widget mode with a controller, loadWidget runs and the early return skips load;
            // if no WebView was found, control falls through to load on a null controller, which
            // does nothing.
            if (parameters != null) {
                // Parameters from the view handler take precedence over the fragment arguments
                val params = (uiProvider as? ViewHandler)?.getWidgetParameters() ?: parameters
                webViewController?.let {
                    it.loadWidget(uiModel, params)
                    return
                }
            }
            webViewController?.load(uiModel, argumentVersion)
        } else {
            Log.w("Didomi SDK is not initialized, dismiss WebViewUIFragment")
            dismiss()
        }
    }

    override fun onDestroyView() {
        if (isSdkInitialized()) {
            // The WebView is kept (detached) only when BundleHelper allows caching and an activity
            // is still attached; in every other branch it is destroyed.
            if (BundleHelper.shouldCacheWebView(widgetParameters != null, viewModel.isWebSdkCached())) {
                if (activity != null) {
                    webViewController?.detach()
                } else {
                    webViewController?.destroy()
                }
            } else {
                webViewController?.destroy()
            }
        } else {
            webViewController?.destroy()
        }
        webViewController = null

        if (this::uiProvider.isInitialized) {
            (uiProvider as? ViewHandler)?.also {
                it.setViewModel(null)

                // Whether to release depends on widget mode and on whether the activity is
                // changing configuration, for example during a rotation.
                if (BundleHelper.shouldReleaseUi(
                        widgetParameters != null,
                        activity?.isChangingConfigurations == true
                    )
                ) {
                    it.releaseUi()
                }
            }
        }
        super.onDestroyView()
    }

    override fun getTheme(): Int {
        return R.style.Didomi_Theme_BottomSheetDialog_WebViewUI
    }

    companion object {
        private fun showFragment(fragmentManager: FragmentManager, arguments: Bundle?) {
            // Guards against stacking duplicate sheets when show is called twice.
            if (fragmentManager.findFragmentByTag("WebViewUIFragment") != null) {
                Log.w("Fragment with tag 'WebViewUIFragment' is already present")
                return
            }

            val bottomSheetFragment = WebViewUiFragment()
            bottomSheetFragment.arguments = arguments
            bottomSheetFragment.show(fragmentManager, "WebViewUIFragment")
        }

        fun show(fragmentManager: FragmentManager, version: Int? = null) {
            val bundle = BundleHelper.createDeeplinkBundle(version)
            showFragment(fragmentManager, bundle)
        }

        fun show(fragmentManager: FragmentManager, parameters: DidomiWidgetParameters) {
            val bundle = BundleHelper.createWidgetBundle(parameters)
            showFragment(fragmentManager, bundle)
        }
    }
}
