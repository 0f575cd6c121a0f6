/*
 * Shows a full-screen, non-cancelable bottom sheet that hosts a WebView. The arguments bundle
 * selects one of three modes: widget parameters, a deep-link index, or neither. The mode decides
 * which state flow FragmentStateCollector collects and what WebViewController.show receives.
 * Injection happens in onAttach and must succeed before onViewCreated does any work. When the view
 * is destroyed, the controller is either destroyed or detached, and the active widget on a
 * WidgetDisplayManager is cleared and possibly hidden.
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
import androidx.lifecycle.viewmodel.CreationExtras
import io.didomi.sdk.core.injection.annotation.Inject

internal class WebViewUiFragment : BaseBottomSheetFragment() {

    @Inject
    lateinit var uiProvider: UiProvider

    @Inject
    override lateinit var themeProvider: ThemeProvider

    private var webViewController: WebViewController? = null

    /**
     * Scoped to this fragment's own viewModelStore and built by the shared ViewModelFactory with
     * empty creation extras.
     */
    private val viewModel: WebViewModel by ViewModelLazy(
        WebViewModel::class,
        { viewModelStore },
        { ViewModelFactory.instance },
        { CreationExtras.Empty }
    )
    private val uiState: WebViewUiState by lazy { WebViewUiState(viewModel) }

    private val uiHelper: FragmentStateCollector = FragmentStateCollector()
    /**
     * Re-read from the arguments bundle on every access rather than cached.
     */
    private val initialIndex: Int?
        get() = WebViewUiHelper.getDeepLink(arguments)

    private val widgetParameters: DidomiWidgetParameters?
        get() = WebViewUiHelper.getWidgetParameters(arguments)

    override val isFullscreen: Boolean = true

    init {
        // Stops the sheet from being dismissed by back presses or outside taps. Back is routed to
        // the view model through shouldInterceptBack instead.
        isCancelable = false
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach. If no component is returned, uiProvider stays
        // uninitialized, which onViewCreated checks for.
        getComponentOrDismiss(this)?.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.didomi_fragment_webview_ui, container, false)
        view.setBackgroundColor(Color.TRANSPARENT)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Closes immediately when the SDK is not ready or injection did not happen, so nothing
        // below touches uiProvider uninitialized.
        if (!SdkStatus.isInitialized || !::uiProvider.isInitialized) {
            Log.w("Didomi SDK is not initialized, dismiss WebViewUIFragment")
            dismiss()
            return
        }
        // Widget parameters take precedence over a deep-link index. In widget mode, no flow is
        // collected when uiProvider is not a WidgetDisplayManager.
        if (widgetParameters != null) {
            (uiProvider as? WidgetDisplayManager)?.let { widgetDisplayManager ->
                uiHelper.collectMutableStateFlow(this, widgetDisplayManager)
            }
        } else if (initialIndex != null) {
            uiHelper.collectSecondStateFlow(this, uiProvider)
        } else {
            uiHelper.collectStateFlow(this, uiProvider)
        }

        (uiProvider as? WidgetDisplayManager)?.setActiveWidget(viewModel)

        // The controller is only created when the WebView is found. Otherwise the later show calls
        // do nothing through the safe calls.
        view.findViewById<WebView>(R.id.didomi_webview)
            ?.let {
                it.setBackgroundColor(Color.TRANSPARENT)
                webViewController = WebViewController(it, viewModel)
            }
        if (widgetParameters != null) {
            // Prefers the parameters the manager currently holds and falls back to those passed in
            // the arguments.
            val widgetParam =
                (uiProvider as? WidgetDisplayManager)?.getWidgetParameters() ?: widgetParameters
            webViewController?.show(uiState, widgetParam)
        } else {
            webViewController?.show(uiState, initialIndex)
        }
    }

    override fun getTheme(): Int = R.style.Didomi_Theme_BottomSheetDialog_WebViewUI

    override fun isBottomSheetEnabled() = ::themeProvider.isInitialized

    /**
     * Always consumes the back press and leaves the reaction to the view model.
     */
    override fun shouldInterceptBack(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    override fun onDestroyView() {

        // The controller is detached, keeping its WebView, only when the SDK is initialized, the
        // web SDK is not cached and an activity is attached. Every other case destroys it.
        if (!SdkStatus.isInitialized) {
            webViewController?.destroy()
        } else {
            if (viewModel.isWebSdkCached()) {
                webViewController?.destroy()
            } else if (activity != null) {
                webViewController?.detach()
            } else {
                webViewController?.destroy()
            }
        }
        // Cleared so no later callback reaches a destroyed or detached controller.
        webViewController = null
        if (::uiProvider.isInitialized) {
            (uiProvider as? WidgetDisplayManager)?.let { manager ->
                manager.setActiveWidget(null)
                val isWidgetRequested = widgetParameters != null
                val isChangingConfigurations = activity?.isChangingConfigurations == true
                // Whether to hide is decided from the widget request and whether the activity is
                // recreating for a configuration change.
                if (WebViewUiHelper.shouldOpenWidget(isWidgetRequested, isChangingConfigurations)) {
                    manager.hideWidget()
                }
            }
        }
        super.onDestroyView()
    }

    companion object {
        /**
         * Show the fragment composed of a dialog containing a WebView
         *
         * @param fragmentManager The Fragment Manager
         */
        fun show(fragmentManager: FragmentManager, integer: Int? = null) {
            showFragment(fragmentManager, WebViewUiHelper.createDeepLinkBundle(integer))
        }

        fun showWithParameters(
            fragmentManager: FragmentManager,
            parameters: DidomiWidgetParameters
        ) {
            showFragment(fragmentManager, WebViewUiHelper.createWidgetBundle(parameters))
        }

        private fun showFragment(fragmentManager: FragmentManager, bundle: Bundle?) {
            // The fixed tag means at most one instance can be added to a given FragmentManager. A
            // second request only logs a warning.
            if (fragmentManager.findFragmentByTag("WebViewUIFragment") == null) {
                val fragment = WebViewUiFragment().apply {
                    arguments = bundle
                }
                fragment.show(fragmentManager, "WebViewUIFragment")
            } else {
                Log.w("Fragment with tag 'WebViewUIFragment' is already present")
            }
        }
    }
}
