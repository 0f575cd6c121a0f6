package io.didomi.sdk.apiEvents

import androidx.annotation.Keep
import io.didomi.sdk.ApiEvent
import io.didomi.sdk.TimeProvider

@Keep
internal data class UIActionSensitivePersonalInfoChangedApiEvent(
    val type: String = "ui.action",
    val timestamp: String = TimeProvider.currentTime().toString(),
    override val rate: Float = 1f,
    override val user: User,
    val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters("preferences.spichanged")
) : ApiEvent
