/*
 * Backs the mobile consent notice screen: it turns the app configuration and translations into
 * labels, texts and theme colours for the view, and turns the user's button clicks into consent
 * changes and events. Theme drawables, colours and deny options are computed once, on first read,
 * through lazy delegates. Labels and notice texts are getters, so they are looked up again on
 * every read. Agree and disagree clicks store the user status in the consent repository, then fire
 * their notice event, then hide the notice through the shared Didomi instance; the other clicks
 * only fire an event.
 */
package io.didomi.sdk.notice.mobile

import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.ViewModel
import io.didomi.sdk.Didomi
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.common.ButtonThemeHelper
import io.didomi.sdk.config.AppConfiguration
import io.didomi.sdk.config.ConfigurationRepository
import io.didomi.sdk.config.extension.denyButton
import io.didomi.sdk.config.extension.denyCross
import io.didomi.sdk.config.extension.denyLink
import io.didomi.sdk.consent.ConsentRepository
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.EventsRepository
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.resources.LanguagesHelper
import io.didomi.sdk.resources.ResourcesHelper
import io.didomi.sdk.resources.StringTransformation
import io.didomi.sdk.utils.CenterVerticalSpan
import javax.inject.Inject

internal open class ConsentNoticeViewModel @Inject constructor(
    private val apiEventsRepository: ApiEventsRepository,
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: ConsentRepository,
    private val eventsRepository: EventsRepository,
    private val languagesHelper: LanguagesHelper,
    resourcesHelper: ResourcesHelper
) : ViewModel() {

    /**
     * Resolved lazily, so the singleton is only fetched when a click handler first hides the
     * notice.
     */
    @VisibleForTesting
    val didomi: Didomi by lazy { Didomi.getInstance() }

    /**
     * Shared by the six theme values below and read from the configuration once, when the first of
     * them is accessed.
     */
    private val theme: AppConfiguration.Theme by lazy { configurationRepository.appConfiguration.theme }
    val highlightBackground: GradientDrawable by lazy { ButtonThemeHelper.calculateHighlightBackground(resourcesHelper, theme) }
    val regularBackground: GradientDrawable by lazy { ButtonThemeHelper.calculateRegularBackground(resourcesHelper, theme) }
    val highlightTextColor: Int by lazy { ButtonThemeHelper.calculateHighlightTextColor(theme) }
    val regularTextColor: Int by lazy { ButtonThemeHelper.calculateRegularTextColor(theme) }
    val linkColor: Int by lazy { ButtonThemeHelper.calculateLinkColor(theme) }
    val isLinkColorSet: Boolean by lazy { ButtonThemeHelper.isLinkColorSet(theme) }

    /**
     * Like the two flags below, this value is cached on first read, so later changes to the notice
     * configuration do not reach an existing view model.
     */
    val denyButtonType: AppConfiguration.Notice.DenyOptions.ButtonFormat by lazy {
        configurationRepository.appConfiguration.notice.denyButton()
    }
    val denyCross: Boolean by lazy {
        configurationRepository.appConfiguration.notice.denyCross()
    }
    val denyLink: Boolean by lazy {
        configurationRepository.appConfiguration.notice.denyLink()
    }

    /**
     * Each label getter passes the configured custom label together with a fallback translation
     * key; nothing is cached, so a language change shows up on the next read.
     */
    val agreeButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.agreeButtonLabel,
            "agree_close_ea00d5ff"
        )

    val privacyButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.privacyButtonLabel,
            "our_privacy_policy"
        )

    open val partnersButtonLabel: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.partnersButtonLabel,
            "view_our_partners"
        )

    val bannerContentText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.noticeText,
            "notice_banner_message"
        )

    /**
     * Reads the same configured text and fallback key as bannerContentText, so both getters return
     * the same string.
     */
    val popupContentText: String
        get() = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.noticeText,
            "notice_banner_message"
        )

    /**
     * With asLink the label is upper-cased in the selected locale and underlined over its whole
     * length; otherwise the translated string is returned unchanged.
     */
    fun getLearnMoreButtonLabel(asLink: Boolean): CharSequence {
        val buttonText = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.learnMoreButtonLabel,
            "learn_more_7a8d626"
        )

        return if (asLink) {
            SpannableString(buttonText.uppercase(languagesHelper.selectedLocale)).apply {
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else buttonText
    }

    /**
     * Unlike partnersButtonLabel, this ignores any configured custom label and always uses the
     * view_our_partners key, upper-cased and fully underlined.
     */
    val vendorsViewLabel: CharSequence
        get() {
            val text = languagesHelper.getTranslation(
                "view_our_partners",
                StringTransformation.UPPER_CASE
            )

            return SpannableString(text).apply {
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

    fun getDisagreeButtonLabel(asLink: Boolean): CharSequence {
        // The fallback key depends on asLink, so a link and a button show different default texts
        // when no custom label is configured.
        val defaultLabel = if (asLink) "continue_without_agreeing" else "decline_7eeb5ff4"
        val buttonText = languagesHelper.getCustomTranslationWithDefault(
            configurationRepository.appConfiguration.notice.content.disagreeButtonLabel,
            defaultLabel
        )

        return if (asLink) {
            SpannableString(buttonText.uppercase(languagesHelper.selectedLocale) + " \u2192").apply {
                // Underline the label only; the trailing arrow is vertically centered instead
                val length = length - 2
                setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(CenterVerticalSpan(5), length, this.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } else buttonText
    }

    /**
     * Single quotes, backticks and double quotes are stripped before searching, so
     * show('vendors'), show(`vendors`) and show("vendors") all match the unquoted form.
     */
    fun hasVendorLink(contentText: String) =
        contentText.replace("'", "")
            .replace("`", "")
            .replace("\"", "")
            .contains("javascript:Didomi.preferences.show(vendors)")

    /**
     * Every click handler routes through here, so each notice event reaches the events repository.
     */
    fun triggerEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun onLearnMoreButtonClicked() {
        triggerEvent(NoticeClickMoreInfoEvent())
    }

    fun onPartnersButtonClicked() {
        triggerEvent(NoticeClickViewVendorsEvent())
    }

    fun onAgreeButtonClicked() {
        // Grants consent and legitimate interest for both purposes and vendors, passing the
        // "click" action and both repositories along.
        consentRepository.setUserStatus(
            purposesConsentStatus = true,
            vendorsConsentStatus = true,
            purposesLIStatus = true,
            vendorsLIStatus = true,
            eventAction = "click",
            apiEventsRepository = apiEventsRepository,
            eventsRepository = eventsRepository
        )
        // The event is fired only after the status has been stored, and the notice is hidden last.
        triggerEvent(NoticeClickAgreeEvent())

        didomi.hideNotice()
    }

    fun onDisagreeButtonClicked() {
        // Consent is always denied. Legitimate interest of purposes and vendors is kept when
        // denyAppliesToLI is false, and denied when it is true.
        val legitimateInterestStatus = !configurationRepository
            .appConfiguration.notice.denyAppliesToLI
        // Passes the same "click" action and repositories as the agree path.
        consentRepository.setUserStatus(
            purposesConsentStatus = false,
            vendorsConsentStatus = false,
            purposesLIStatus = legitimateInterestStatus,
            vendorsLIStatus = legitimateInterestStatus,
            eventAction = "click",
            apiEventsRepository = apiEventsRepository,
            eventsRepository = eventsRepository
        )
        triggerEvent(NoticeClickDisagreeEvent())
        // Same order as the agree path: status stored, event fired, then the notice hidden.
        didomi.hideNotice()
    }

    companion object
}
