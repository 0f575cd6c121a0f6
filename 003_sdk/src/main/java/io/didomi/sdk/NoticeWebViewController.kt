/*
 * Drives a WebView that shows the local web notice page and exchanges calls with it in both
 * directions. The constructor takes an explicit WebNoticeViewModel or injects one when the SDK is
 * ready; only with a model does it register itself on the model and apply the WebView settings.
 * attachJavascriptInterface exposes a bridge object, installs clients and loads the asset page;
 * onPageFinished then sets pageLoaded and runs the model's init script. Scripts enter through
 * evaluate, which drops them until pageLoaded is true, and the bridge's fallback path ends by
 * running detach on the main thread.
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
import javax.inject.Inject

/**
 * Controller view, it is attached to a specific instance of WebView and
 * make use of @see WebNoticeViewModel to populate it.
 */
@Suppress("TooManyFunctions")
internal class NoticeWebViewController : JavascriptEvaluator {
    private var webView: WebView?
    @Inject
    lateinit var model: WebNoticeViewModel
    /**
     * Gate for evaluate; set only by onPageFinished, and reset to false when attach is called
     * without a WebView.
     */
    var pageLoaded = false

    constructor(webView: WebView?, modelOverride: WebNoticeViewModel? = null) {
        this.webView = webView

        if (modelOverride != null) {
            this.model = modelOverride
        } else {
            // Inject the model once the SDK is ready
            Didomi.getInstance().let { didomi ->
                if (didomi.isReady) {
                    // If the SDK is not ready and no override is given, model stays uninitialized
                    // and the block below is skipped, leaving the WebView settings untouched.
                    didomi.getComponent().inject(this)
                }
            }
        }

        // If model is properly initialized
        if (this::model.isInitialized) {
            model.setWebView(this)
            configureWebSettings()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebSettings() {
        webView?.settings?.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            loadWithOverviewMode = true // fit content into webview
            useWideViewPort = true
            cacheMode = WebSettings.LOAD_DEFAULT

            // Content and file access are switched off; the file-URL flags are only set on API 29
            // and below, and Safe Browsing only on API 26 and above.
            allowContentAccess = false
            allowFileAccess = false
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                safeBrowsingEnabled = true
            }
        }
    }

    private fun logJavascriptError(message: String) {
        Log.e("Javascript error: $message")
    }

    private fun openExternalUrl(url: String): Boolean {
        // Notice URLs keep loading in the WebView
        if (model.isNoticeUrl(url)) {
            // Returning false lets the WebView load the URL itself.
            return false
        }

        // Otherwise send to browser
        try {
            webView?.context?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (exception: ActivityNotFoundException) {
            Log.e("No activity found to open url $url", exception)
        }
        // True tells the WebView not to load the URL, including when no activity could open it.
        return true
    }

    /**
     * Attaches the given bridge object to the WebView and loads the local notice page.
     */
    @SuppressLint("JavascriptInterface")
    fun attachJavascriptInterface(javaScriptInterface: Any, preferredMode: Int? = null) {
        webView?.apply {
            // Page scripts reach the bridge under this name; detach removes it by the same name.
            addJavascriptInterface(javaScriptInterface, "androidInterface")
            setLayerType(View.LAYER_TYPE_SOFTWARE, null) // disable hardware acceleration
            webChromeClient = object : WebChromeClient() {
                override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                    // Logs messages whose level sits at or after ERROR in the MessageLevel enum
                    // order.
                    if (consoleMessage.messageLevel().compareTo(ConsoleMessage.MessageLevel.ERROR) >= 0) {
                        logJavascriptError(consoleMessage.message())
                    }
                    return super.onConsoleMessage(consoleMessage)
                }
            }
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    // pageLoaded must be set before the init script is evaluated, or evaluate
                    // would drop it.
                    pageLoaded = true
                    evaluate(model.buildInitScript(preferredMode))
                }

                override fun onReceivedError(
                    view: WebView?,
                    request: WebResourceRequest?,
                    error: WebResourceError?,
                ) {
                    val description = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        "${error?.errorCode} - ${error?.description}"
                    } else "$error"

                    Log.e("Error while loading SDK Notice: $description")
                }

                override fun onReceivedSslError(
                    view: WebView?,
                    handler: SslErrorHandler?,
                    error: SslError?,
                ) {
                    // The default WebViewClient handling cancels the load, so SSL errors are only
                    // logged.
                    super.onReceivedSslError(view, handler, error)
                    val url = error?.url
                    val errorCode = error?.primaryError
                    Log.e("SSL error for url $url, code: $errorCode")
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?,
                ): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // On API 21 and above every navigation goes through openExternalUrl; a
                        // missing request or URL becomes an empty string.
                        return openExternalUrl(request?.url?.toString() ?: "")
                    }

                    return super.shouldOverrideUrlLoading(view, request)
                }

                @Deprecated("Deprecated in Java")
                @Suppress("DEPRECATION")
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    return openExternalUrl(url ?: "")
                }
            }
            loadUrl("file:///android_asset/webview/web_sdk.html")
        } ?: run {
            // Without a WebView no page will load, so later evaluate calls are dropped.
            pageLoaded = false
        }
    }

    fun detach() {
        // The model is unlinked first, if this is still its WebView. Nulling webView last makes
        // later evaluate calls do nothing.
        if (model.webView === this) model.webView = null
        webView?.removeJavascriptInterface("androidInterface")
        webView?.settings?.domStorageEnabled = false
        webView = null
    }

    /**
     * Executes the supplied Javascript string in the attached web view.
     * @param javascriptString JS to inject into page loaded by WebView.
     */
    override fun evaluate(javascriptString: String) {
        try {
            if (pageLoaded) {
                webView?.let { web ->
                    val mainLooper = Handler(web.context.mainLooper)
                    // WebView methods must run on the UI thread, and evaluate is also reached from
                    // bridge callbacks on a background thread, so the script is posted to the main
                    // looper; the view captured here is used even if detach runs first.
                    mainLooper.post {
                        web.evaluateJavascript(javascriptString, null)
                    }
                }
                // Logged once the script is queued, before it has actually run.
                Log.d("JS injection completed.")
            } else {
                Log.d("Page is not loaded yet, JS was not injected.")
            }
        } catch (exception: Exception) {
            Log.e("Error while injecting JS: ${exception.message}", exception)
        }
    }

    /**
     * This object is passed as web view bridge via @see `attachJavascriptInterface` method,
     * the page calls its methods when notice events happen.
     */
    fun setupNoticeBridge() {
        // The page flow: onNoticeShown asks for showPreferences, onPreferencesShown asks for
        // toggleFirstSlider, and a missing slider or any purpose agree or disagree click ends in
        // handleFallback.
        attachJavascriptInterface(object {
            @JavascriptInterface
            fun onNoticeShown() {
                evaluate("showPreferences();")
            }

            @JavascriptInterface
            fun onPreferencesShown() {
                evaluate("toggleFirstSlider();")
            }

            @JavascriptInterface
            fun onSliderNotPresent() {
                handleFallback()
            }

            @JavascriptInterface
            fun onPreferencesClickPurposeAgree(purposeId: String) {
                handleFallback()
            }

            @JavascriptInterface
            fun onPreferencesClickPurposeDisagree(purposeId: String) {
                handleFallback()
            }

            /**
             * Marks the web SDK state in the model and detaches the WebView on the main thread.
             */
            @Suppress("unused")
            fun handleFallback() {
                // Without @JavascriptInterface the page cannot call this directly; detach is
                // posted to the main thread because bridge calls arrive off it.
                model.markWebSdkCached()
                webView?.run {
                    Handler(context.mainLooper).post { detach() }
                }
            }
        })
    }

    companion object
}
