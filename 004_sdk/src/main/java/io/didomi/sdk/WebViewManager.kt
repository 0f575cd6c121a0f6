/*
 * Drives a WebView that loads a bundled HTML page and shows a consent notice or widget by
 * injecting JavaScript into it. The constructor registers this manager as the view model's current
 * webView and locks down the WebView settings. loadWidget installs a JavaScript bridge and
 * clients, and onPageFinished sets isLoaded, injects the opening script and may show a pending
 * widget. release and dismissWidget unregister from the view model only while it still points at
 * this instance, so an older manager cannot clear a newer one's registration.
 */
package io.didomi.sdk

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Handler
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

internal class WebViewManager(
    private var webView: WebView?,
    viewModel: ConsentViewModel? = null,
) : JsInjectionTarget {

    /**
     * Set to true by onPageFinished or setLoaded. injectJavascript checks it, so scripts sent
     * before the page finishes are dropped with a debug log, not queued.
     */
    private var isLoaded = false
    private val viewModel: ConsentViewModel

    init {
        // A view model passed in is used first. Otherwise one is built with the SDK singleton's
        // factory, and if that factory is null the constructor throws IllegalStateException.
        this.viewModel = viewModel ?: Didomi.getInstance().viewModelFactory?.create(ConsentViewModel::class.java)
            ?: throw IllegalStateException("Didomi SDK is not initialized. Cannot create WebViewUIViewModel.")
        // A manager constructed later on the same view model replaces this registration, which the
        // identity checks in onPageFinished, release and dismissWidget rely on.
        this.viewModel.webView = this

        webView?.let { wv ->
            val settings = wv.settings
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.allowContentAccess = false
            settings.allowFileAccess = false
            @Suppress("DEPRECATION")
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                @Suppress("DEPRECATION")
                settings.allowFileAccessFromFileURLs = false
                @Suppress("DEPRECATION")
                settings.allowUniversalAccessFromFileURLs = false
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                settings.safeBrowsingEnabled = true
            }
        }
    }

    private fun logJsError(message: String) {
        Log.e("Javascript error: $message")
    }

    /**
     * The result is returned from shouldOverrideUrlLoading. False lets the WebView navigate to
     * internal URLs itself. True cancels the load and hands the URL to an ACTION_VIEW intent. It
     * stays true even when no activity handles the intent or webView is null.
     */
    private fun openUrl(url: String): Boolean {
        // Internal URLs are left to the WebView itself
        if (viewModel.isInternalUrl(url)) {
            return false
        }

        // By default, open the link externally
        webView?.let { wv ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            try {
                wv.context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Log.e("No activity found to open url: $url", e)
            }
        }
        return true
    }

    fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    override fun isLoaded(): Boolean {
        return isLoaded
    }

    fun getViewModel(): ConsentViewModel {
        return viewModel
    }

    /**
     * Passes widgetSize as null, so onPageFinished builds its script from the parameters.
     */
    fun loadWidget(
        javaScriptInterface: Any,
        widgetParameters: DidomiWidgetParameters,
    ) {
        loadWidget(javaScriptInterface, parameters = widgetParameters)
    }

    /**
     * dismissWidget calls this with both size and parameters null, so onPageFinished falls back to
     * buildOpenNoticeJs(null).
     */
    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    fun loadWidget(
        javaScriptInterface: Any,
        widgetSize: Int? = null,
        parameters: DidomiWidgetParameters? = null,
    ) {
        webView?.let { wv ->
            wv.addJavascriptInterface(javaScriptInterface, "androidInterface")
            wv.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            wv.webChromeClient = object : WebChromeClient() {
                /**
                 * Logs JS errors.
                 */
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    // Only ERROR messages and above are logged here. Every message still goes on
                    // to the default handler.
                    if (consoleMessage.messageLevel() >= ConsoleMessage.MessageLevel.ERROR) {
                        logJsError(consoleMessage.message())
                    }

                    return super.onConsoleMessage(consoleMessage)
                }
            }

            wv.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // This is set before injecting, otherwise injectJavascript would drop the
                    // opening script.
                    isLoaded = true
                    // With parameters, for example from the two-argument loadWidget,
                    // buildOpenWidgetJs is used. Without them, buildOpenNoticeJs(widgetSize) is
                    // used, and widgetSize may be null.
                    val javascript = parameters?.let(viewModel::buildOpenWidgetJs)
                        ?: viewModel.buildOpenNoticeJs(widgetSize)
                    injectJavascript(javascript)

                    // A pending widget is shown only while this manager is still registered. After
                    // release, dismissWidget or a newer manager's registration, it is skipped.
                    if (viewModel.webView === this@WebViewManager) {
                        viewModel.showPendingWidget()
                    }
                }

                override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                    // errorCode and description are read on API 23 and above; below that the
                    // error's toString is logged.
                    val errorMessage: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        "${error?.errorCode} - ${error?.description}"
                    } else {
                        error.toString()
                    }
                    Log.e("Error while loading Web SDK Notice: $errorMessage")
                }

                override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                    super.onReceivedSslError(view, handler, error)
                    val url = error?.url
                    val errorCode = error?.primaryError
                    Log.e("SSL error for url $url, code: $errorCode")
                }

                // Both overloads go through openUrl. A null URL becomes an empty string before the
                // internal check.
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    return openUrl(request?.url?.toString().orEmpty())
                }

                /**
                 * Same handling for the String-based callback.
                 */
                @Suppress("OverridingDeprecatedMember")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return openUrl(url.orEmpty())
                }
            }

            // If webView is null, no clients are installed and isLoaded is reset instead.
            wv.loadUrl("file:///android_asset/webview/web_sdk.html")
        } ?: run {
            isLoaded = false
        }
    }

    /**
     * Posting happens on the caller's thread, but the script runs later on the main thread. The
     * log line is written even when webView is null, and script results are ignored because the
     * callback is null.
     */
    override fun injectJavascript(javascriptString: String) {
        try {
            if (isLoaded) {
                val wv = webView
                if (wv != null) {
                    // Bridge methods run on a WebView background thread. Posting to the main
                    // looper lets them inject scripts too.
                    Handler(wv.context.mainLooper).post {
                        wv.evaluateJavascript(javascriptString, null)
                    }
                }
                Log.d("JS injection completed.")
            } else {
                Log.d("Page is not loaded yet, JS was not injected.")
            }
        } catch (e: Exception) {
            Log.e("Error while injecting JS: ${e.message}", e)
        }
    }

    /**
     * Unregisters from the view model if still current and detaches the bridge. The WebView itself
     * is not destroyed here.
     */
    fun release() {
        if (viewModel.webView === this) {
            viewModel.webView = null
            viewModel.clearPendingWidget()
        }
        // With webView set to null, later loadWidget and injectJavascript calls do nothing to the
        // view.
        webView?.removeJavascriptInterface("androidInterface")
        webView?.settings?.domStorageEnabled = false
        webView = null
    }

    /**
     * Reloads the page with a bridge that steps the UI along. Notice shown leads to
     * showPreferences(), preferences shown leads to toggleFirstSlider(), and any agree or disagree
     * click, or a missing slider, ends the flow. Unregistering first stops onPageFinished from
     * showing a pending widget.
     */
    fun dismissWidget() {
        if (viewModel.webView === this) {
            viewModel.webView = null
            viewModel.clearPendingWidget()
        }
        loadWidget(
            object {
                @JavascriptInterface
                fun onNoticeShown() {
                    injectJavascript("showPreferences();")
                }

                @JavascriptInterface
                fun onPreferencesShown() {
                    injectJavascript("toggleFirstSlider();")
                }

                @JavascriptInterface
                fun onSliderNotPresent() {
                    onWidgetDismissed()
                }

                @JavascriptInterface
                fun onPreferencesClickPurposeAgree(purposeId: String) {
                    onWidgetDismissed()
                }

                @JavascriptInterface
                fun onPreferencesClickPurposeDisagree(purposeId: String) {
                    onWidgetDismissed()
                }

                @JavascriptInterface
                fun onPreferencesClickCategoryAgree(categoryId: String) {
                    onWidgetDismissed()
                }

                @JavascriptInterface
                fun onPreferencesClickCategoryDisagree(categoryId: String) {
                    onWidgetDismissed()
                }

                // This method has no @JavascriptInterface annotation, so page JS cannot call it
                // directly. release is posted to the main thread because callers arrive off it.
                fun onWidgetDismissed() {
                    viewModel.onWidgetClosed()
                    webView?.let { wv ->
                        Handler(wv.context.mainLooper).post {
                            this@WebViewManager.release()
                        }
                    }
                }
            },
            null,
            null,
        )
    }
}
