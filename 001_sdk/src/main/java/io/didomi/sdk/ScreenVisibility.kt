package io.didomi.sdk

/**
 * Sets the visibility of the screens of the [uiProvider] depending on the given [screen]
 */
fun showScreen(uiProvider: UiProvider, screen: String?) {
    // Any other value, including null, leaves both visibilities unchanged.
    when (screen) {
        "notice" -> {
            uiProvider.noticeVisibility.value = true
            uiProvider.subScreenVisibility.value = false
        }
        "preferences" -> {
            uiProvider.noticeVisibility.value = false
            uiProvider.subScreenVisibility.value = true
        }
    }
}
