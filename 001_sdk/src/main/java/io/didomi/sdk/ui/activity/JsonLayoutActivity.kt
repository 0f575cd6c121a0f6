/*
 * Hosts a Compose screen that renders one layer of a layout schema loaded from the SDK
 * configuration, picked from intent extras or restored from saved state. onCreate must inject
 * dependencies and load the layout before any layer is chosen, and the activity finishes if either
 * step fails. The current layer name is Compose state, so showLayer, switchLayer and goToLayer
 * redraw the screen by writing it. Back presses go through NavigationResolver, which moves to
 * another layer, stays, or leads to finishing, and onDestroy clears the notice and sub-screen
 * visibility flags.
 */
package io.didomi.sdk.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import io.didomi.sdk.ConfigLoader
import io.didomi.sdk.Didomi
import io.didomi.sdk.LanguageCompositionLocal
import io.didomi.sdk.LanguageUtils
import io.didomi.sdk.Layer
import io.didomi.sdk.Layout2
import io.didomi.sdk.LanguagesHelper
import io.didomi.sdk.Log
import io.didomi.sdk.LayoutScreen
import io.didomi.sdk.ScreenType
import io.didomi.sdk.ScreenVisibility
import io.didomi.sdk.UiProvider
import io.didomi.sdk.config.ui.LayoutComponent
import io.didomi.sdk.core.injection.annotation.Inject
import io.didomi.sdk.findLayerByName
import io.didomi.sdk.findLayerByRole
import io.didomi.sdk.getLayerName
import io.didomi.sdk.getLayerRole

/**
 * Host activity for JSON layout-driven notice and preferences UI.
 *
 * The displayed layer is chosen from the launching intent (layer name or initial role).
 * State survives configuration changes via savedInstanceState.
 */
internal class JsonLayoutActivity : ComponentActivity() {

    @Inject
    lateinit var configurationRepository: ConfigLoader

    @Inject
    lateinit var languagesHelper: LanguagesHelper

    @Inject
    lateinit var uiProvider: UiProvider

    /**
     * Backed by mutableStateOf, so each write from showLayer or goToLayer recomposes LayoutScreen
     * with the new layer.
     */
    private var layerName by mutableStateOf("")
    private var layout: Layout2? = null
    /**
     * Overwritten from the intent or saved state; handleBack only passes on whether it equals
     * NOTICE.
     */
    private var launchedAs = ScreenType.NOTICE

    private fun getCurrentLanguage(): String {
        return LanguageUtils.getLanguage(languagesHelper)
    }

    private fun handleCustomAction(button: LayoutComponent.Button.CustomAction) {
        Log.d("JsonLayoutActivity: custom action clicked, id=${button.id}")
    }

    /**
     * Failures, such as no installed app that can view the URL, are logged instead of crashing the
     * activity.
     */
    private fun handleRedirect(url: String) {
        runCatching {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }.onFailure { error ->
            Log.e("JsonLayoutActivity: failed to open redirect URL '$url'", error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the component the injected fields stay uninitialized, so the activity closes
        // before anything reads them.
        val component = Didomi.getInstance().component
        if (component == null) {
            Log.w("Didomi SDK is not correctly initialized, JSON layout cannot be displayed")
            finish()
            return
        }
        component.inject(this)

        val loadedLayout = configurationRepository.getLayoutSchema()
        if (loadedLayout == null) {
            Log.w("Layout configuration is not available")
            finish()
            return
        }
        layout = loadedLayout

        // A non-null bundle means the activity is being recreated, so the saved layer takes
        // priority over the intent extras.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, loadedLayout)
        } else {
            showLayerFromIntent(intent, loadedLayout, isFreshLaunch = true)
        }

        setContent {
            MaterialTheme {
                // layout is a plain field rather than Compose state; it is set before setContent
                // and read on each composition.
                val currentLayout = layout
                if (currentLayout != null) {
                    // Registered only when a layout exists, so system back goes to handleBack
                    // instead of finishing directly.
                    BackHandler(onBack = ::handleBack)

                    val currentLang = getCurrentLanguage()
                    CompositionLocalProvider(LanguageCompositionLocal provides currentLang) {
                        LayoutScreen(
                            layout = currentLayout,
                            layerName = layerName,
                            onSwitchLayer = ::switchLayer,
                            onAgreeToAll = ::dismiss,
                            onDisagreeToAll = ::dismiss,
                            onSelectAll = ::dismiss,
                            onDeselectAll = ::dismiss,
                            onCustomAction = ::handleCustomAction,
                            onOpenRedirect = ::handleRedirect,
                        )
                    }
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent means a later restoreState fallback reads these extras rather
        // than the original launch ones.
        setIntent(intent)
        val currentLayout = layout ?: return
        showLayerFromIntent(intent, currentLayout, isFreshLaunch = false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(STATE_LAYER_NAME, layerName)
        outState.putString(STATE_LAUNCHED_AS, launchedAs.name)
    }

    override fun onDestroy() {
        // onDestroy can run after an early finish in onCreate where injection never happened, so
        // the provider is taken from the SDK instead, or null if that call throws.
        val ui = if (::uiProvider.isInitialized) uiProvider else getUiProviderFromSdk()
        ui?.noticeVisibility?.value = false
        ui?.subScreenVisibility?.value = false
        super.onDestroy()
    }

    private fun getUiProviderFromSdk() = try {
        Didomi.getInstance().uiProvider
    } catch (_: Throwable) {
        null
    }

    private fun restoreState(savedInstanceState: Bundle, layout: Layout2) {
        // A missing or unknown saved enum name keeps the current launchedAs value instead of
        // throwing.
        launchedAs = savedInstanceState.getString(STATE_LAUNCHED_AS)
            ?.let { runCatching { ScreenType.valueOf(it) }.getOrNull() } ?: launchedAs
        val layer = savedInstanceState.getString(STATE_LAYER_NAME)?.let { name ->
            findLayerByName(layout, name)
        }
        // If no name was saved or it no longer matches a layer, selection falls back to the intent
        // as on a fresh launch.
        if (layer == null) {
            showLayerFromIntent(intent, layout, isFreshLaunch = true)
        } else {
            showLayer(layer)
        }
    }

    private fun showLayerFromIntent(intent: Intent, layout: Layout2, isFreshLaunch: Boolean) {
        val targetLayerName = intent.getStringExtra("extra_layer_name")
        val initialRole = intent.getStringExtra("extra_initial_role")
        val subScreenValue = intent.getStringExtra("extra_sub_screen")
        launchedAs = NavigationResolver.resolvePreferredLayer(initialRole, isFreshLaunch, launchedAs)
        // Precedence: an explicit layer name, then preferences with the "Vendors" sub-screen, then
        // any other role, otherwise the notice role. For example, role "preferences" with
        // sub-screen "Vendors" and no name looks up the preferences layer with preferFullScreen =
        // false.
        val layer = when {
            targetLayerName != null -> findLayerByName(layout, targetLayerName)
            initialRole == "preferences" && subScreenValue == "Vendors" ->
                findLayerByRole(layout, "preferences", preferFullScreen = false)
            initialRole != null -> findLayerByRole(layout, initialRole)
            else -> findLayerByRole(layout, "notice")
        }
        // A name that matches no layer is not retried by role; any unresolved lookup closes the
        // activity.
        if (layer == null) {
            Log.w(
                "No layer found for name='$targetLayerName' " +
                    "role='$initialRole' " +
                    "subScreen='$subScreenValue'",
            )
            finish()
            return
        }
        showLayer(layer)
    }

    private fun showLayer(layer: Layer) {
        // A layer without a name is stored as the empty string, while its role decides which
        // screen ScreenVisibility marks as shown.
        layerName = layer.getLayerName() ?: ""
        ScreenVisibility.showScreen(uiProvider, layer.getLayerRole())
    }

    private fun handleBack() {
        when (val action = NavigationResolver.resolveNavigation(
            layout = layout,
            currentLayerName = layerName,
            launchedAsNotice = launchedAs == ScreenType.NOTICE,
        )) {
            is LayerNavigation.NavigateTo -> goToLayer(action.targetLayerName)
            LayerNavigation.Stay -> {
                Log.d("JsonLayoutActivity: Back press ignored on '$layerName' (dismissOnBack=false)")
            }
            LayerNavigation.Proceed -> dismiss()
        }
    }

    /**
     * An unknown target name is logged and ignored, leaving the current layer on screen.
     */
    private fun switchLayer(layerName: String) {
        val currentLayout = layout ?: return
        val target = findLayerByName(currentLayout, layerName)
        if (target == null) {
            Log.w("JsonLayoutActivity: SwitchLayer target '$layerName' not found in layout, ignoring")
            return
        }
        showLayer(target)
    }

    private fun goToLayer(targetLayerName: String) {
        val target = layout?.let { findLayerByName(it, targetLayerName) }
        // Unlike switchLayer, an unresolved target still replaces layerName, which recomposes
        // LayoutScreen with that name but skips ScreenVisibility.
        if (target == null) {
            // The target layer could not be resolved: still record its name as the current one.
            this.layerName = targetLayerName
            return
        }
        showLayer(target)
    }

    /**
     * Every consent callback wired in setContent ends here, so agreeing, disagreeing, selecting or
     * deselecting all just finishes the activity, and onDestroy then resets the visibility flags.
     */
    private fun dismiss() {
        finish()
    }

    companion object {
        /**
         * Bundle keys written in onSaveInstanceState and read back in restoreState.
         */
        private const val STATE_LAYER_NAME = "state_layer_name"
        private const val STATE_LAUNCHED_AS = "state_launched_as"
    }
}
