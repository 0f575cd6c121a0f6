/*
 * Defines the ui.action API event whose parameters carry preferences.spichanged; callers must
 * supply only user and source, since every other property has a default.
 */
package io.didomi.sdk.apiEvents

import io.didomi.sdk.ApiEventParameters
import androidx.annotation.Keep
import io.didomi.sdk.apiEvents.ApiEvent
import io.didomi.sdk.TimeFormatter

/**
 * Each construction without an explicit timestamp reads TimeFormatter.nowMillis again, so two
 * events built apart get different strings, while rate stays 1 unless overridden.
 */
@Keep
internal data class UIActionSensitivePersonalInfoChangedApiEvent(
    override val type: String = "ui.action",
    override val timestamp: String = TimeFormatter.nowMillis.toString(),
    override val rate: Float = 1f,
    override val user: User,
    override val source: Source,
    override val parameters: UIActionApiEventParameters? = UIActionApiEventParameters("preferences.spichanged")
) : ApiEvent
