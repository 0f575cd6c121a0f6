/*
 * Supplies the consent notice screens with translated labels, theme colours and backgrounds, a
 * logo, and button handlers. The constructor stores the repositories and helpers and computes the
 * button styling once from the app configuration theme. Label getters read the notice content from
 * the configuration and fall back to a translation key when no custom text is set. Button handlers
 * send notice events through the events repository; agree and disagree also write the user status
 * through the SDK's consent repository before hiding the notice. updateLogo publishes a remote
 * bitmap, a resource id or null through two LiveData objects.
 */
package io.didomi.sdk.notice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;

import androidx.annotation.IntDef;
import androidx.lifecycle.MutableLiveData;

import io.didomi.sdk.Didomi;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.base.BaseViewModel;
import io.didomi.sdk.common.ButtonThemeHelper;
import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.events.Event;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.events.NoticeClickAgreeEvent;
import io.didomi.sdk.events.NoticeClickDisagreeEvent;
import io.didomi.sdk.events.NoticeClickMoreInfoEvent;
import io.didomi.sdk.events.NoticeClickViewVendorsEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.resources.LanguagesHelper;
import io.didomi.sdk.resources.ResourcesHelper;
import io.didomi.sdk.resources.StringTransformation;
import io.didomi.sdk.utils.CenterVerticalSpan;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;

public class ConsentNoticeViewModel extends BaseViewModel {

    /**
     * Values of DisagreeButtonType, returned by getDisagreeButtonType to select the disagree
     * control's style.
     */
    public static final int DISAGREE_NONE = 0;
    public static final int DISAGREE_REGULAR = 1;
    public static final int DISAGREE_HIGHLIGHT = 2;
    public static final int DISAGREE_LINK = 3;

    /**
     * Source-retention IntDef lets lint check that only these four constants are used where
     * DisagreeButtonType is expected.
     */
    @IntDef({DISAGREE_NONE, DISAGREE_REGULAR, DISAGREE_HIGHLIGHT, DISAGREE_LINK})
    @Retention(RetentionPolicy.SOURCE)
    public @interface DisagreeButtonType {}

    protected ConfigurationRepository configurationRepository;
    private ApiEventsRepository apiEventsRepository;
    private EventsRepository eventsRepository;
    protected LanguagesHelper languagesHelper;
    protected ResourcesHelper resourcesHelper;

    /**
     * Each updateLogo call posts to only one of these two: a resource id, or a bitmap that is null
     * when there is no logo or loading failed.
     */
    protected final MutableLiveData<Integer> logoResourceLiveData = new MutableLiveData<>();
    protected final MutableLiveData<Bitmap> logoBitmapLiveData = new MutableLiveData<>();

    private GradientDrawable highlightBackground;
    private GradientDrawable regularBackground;

    private int highlightTextColor;
    private int regularTextColor;

    private int linkColor;

    /**
     * Whether the theme sets a link colour, as reported by ButtonThemeHelper, so callers can tell
     * whether linkColor comes from the theme.
     */
    private boolean linkColorSet;

    public ConsentNoticeViewModel(ConfigurationRepository configurationRepository, ApiEventsRepository apiEventsRepository, EventsRepository eventsRepository, LanguagesHelper languagesHelper, ResourcesHelper resourcesHelper) {
        this.configurationRepository = configurationRepository;
        this.apiEventsRepository = apiEventsRepository;
        this.eventsRepository = eventsRepository;
        this.languagesHelper = languagesHelper;
        this.resourcesHelper = resourcesHelper;

        // Styling is computed once here, so an existing instance does not pick up later theme
        // changes in the configuration.
        applyTheme(configurationRepository.getAppConfiguration().getTheme());
    }

    private void applyTheme(AppConfiguration.Theme theme) {
        highlightBackground = ButtonThemeHelper.calculateHighlightBackground(resourcesHelper, theme);
        regularBackground = ButtonThemeHelper.calculateRegularBackground(resourcesHelper, theme);

        highlightTextColor = ButtonThemeHelper.calculateHighlightTextColor(theme);
        regularTextColor = ButtonThemeHelper.calculateRegularTextColor(theme);

        linkColor = ButtonThemeHelper.calculateLinkColor(theme);
        linkColorSet = ButtonThemeHelper.isLinkColorSet(theme);
    }

    private void loadLogo(String logoUrl) {
        try {
            // Opens the URL and decodes the stream on the calling thread, so this must run off the
            // main thread; updateLogo does that through runAsync.
            Bitmap bitmap = BitmapFactory.decodeStream(new URL(logoUrl).openStream());
            logoBitmapLiveData.postValue(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            // On a URL or network error null is posted, so observers still receive a value.
            logoBitmapLiveData.postValue(null);
        }
    }

    public MutableLiveData<Integer> getLogoResourceLiveData() {
        return logoResourceLiveData;
    }

    public MutableLiveData<Bitmap> getLogoBitmapLiveData() {
        return logoBitmapLiveData;
    }

    public GradientDrawable getHighlightBackground() {
        return highlightBackground;
    }

    public GradientDrawable getRegularBackground() {
        return regularBackground;
    }

    public int getHighlightTextColor() {
        return highlightTextColor;
    }

    public int getRegularTextColor() {
        return regularTextColor;
    }

    public int getLinkColor() {
        return linkColor;
    }

    public boolean getIsLinkColorSet() {
        return linkColorSet;
    }

    public void triggerEvent(Event event) {
        eventsRepository.triggerEvent(event);
    }

    public CharSequence getLearnMoreButtonLabel(boolean asLink) {
        // A custom label in the notice content takes precedence; the translation key is used only
        // when none is set.
        String label = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getLearnMoreButtonLabel(), "learn_more_7a8d626");

        if (asLink) {
            // In link form the label is upper-cased in the selected locale and underlined over its
            // full length.
            Spannable spannable = new SpannableString(label.toUpperCase(languagesHelper.getSelectedLocale()));
            spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return label;
        }
    }

    public CharSequence getDisagreeButtonLabel(boolean asLink) {
        // The fallback key depends on the form, because the link and the button have different
        // default wording.
        String defaultKey = asLink ? "continue_without_agreeing" : "decline_7eeb5ff4";
        String label = languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getDisagreeButtonLabel(), defaultKey);

        if (asLink) {
            String text = label.toUpperCase(languagesHelper.getSelectedLocale()) + " " + "\u2192";
            Spannable spannable = new SpannableString(text);
            // Example: label "no" becomes "NO →", which has length 4, so the split is 2.
            // Characters 0 to 1 are underlined, and the space and arrow (2 to 3) get the vertical
            // centring span instead.
            int lineEndColonPosition = spannable.length() - 2;
            spannable.setSpan(new UnderlineSpan(), 0, lineEndColonPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new CenterVerticalSpan(5), lineEndColonPosition, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannable;
        } else {
            return label;
        }
    }

    public @DisagreeButtonType int getDisagreeButtonType() {
        AppConfiguration.Notice notice = configurationRepository.getAppConfiguration().getNotice();
        // Link is checked before primary, so a configuration with both flags set yields
        // DISAGREE_LINK. When the button is hidden, neither flag is read.
        if (notice.isNoticeDisagreeButtonShown()) {
            if (notice.getDenyAsLink()) {
                return DISAGREE_LINK;
            } else if (notice.getDenyAsPrimary()) {
                return DISAGREE_HIGHLIGHT;
            } else {
                return DISAGREE_REGULAR;
            }
        } else {
            return DISAGREE_NONE;
        }
    }

    public String getAgreeButtonLabel() {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getAgreeButtonLabel(), "agree_close_ea00d5ff");
    }

    public String getPrivacyButtonLabel() {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getPrivacyButtonLabel(), "our_privacy_policy");
    }

    public String getPartnersButtonLabel() {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getPartnersButtonLabel(), "view_our_partners");
    }

    public String getBannerContentText() {
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getNoticeText(), "notice_banner_message");
    }

    public String getPopupContentText() {
        // Uses the same content field and key as the banner text, so both screens show the same
        // text.
        return languagesHelper.getCustomTranslationWithDefault(configurationRepository.getAppConfiguration().getNotice().getContent().getNoticeText(), "notice_banner_message");
    }

    public CharSequence getVendorsViewLabel() {
        // Always uses the translated key, upper-cased and underlined; unlike the other labels, no
        // custom text from the configuration is read.
        Spannable spannable = new SpannableString(languagesHelper.getTranslation("view_our_partners", StringTransformation.UPPER_CASE));
        spannable.setSpan(new UnderlineSpan(), 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * This method is used to detect if the notice content
     * contains a reference to the vendors settings
     *
     * @param contentText the notice content text
     *
     * @return returns true if the notice content has got a vendors link
     */
    public boolean hasVendorLink(String contentText) {
        if (contentText == null) {
            return false;
        }

        // All three quote kinds are removed first, so show('vendors'), show("vendors") and
        // show(`vendors`) all reduce to the string searched for below.
        String noticeBodyTextClean = contentText.replace("'", "")
                .replace("`", "")
                .replace("\"", "");

        String vendorsLinkOld = "javascript:Didomi.preferences.show(vendors)";

        // Plain substring match, so the link can sit anywhere in the text, for example inside an
        // href attribute.
        return noticeBodyTextClean
                .contains(vendorsLinkOld);
    }

    public void onLearnMoreButtonClicked() {
        triggerEvent(new NoticeClickMoreInfoEvent());
    }

    public void onAgreeButtonClicked() {
        try {
            // All four status flags are true. The status is written before the agree event fires
            // and before the notice is hidden.
            Didomi.getInstance().getConsentRepository().setUserStatus(true, true, true, true, "click", apiEventsRepository, eventsRepository);
            triggerEvent(new NoticeClickAgreeEvent());
            Didomi.getInstance().hideNotice();
        } catch (DidomiNotReadyException exception) {
            // If the SDK is not ready, no status is written, no event fires and the notice stays
            // shown.
            exception.printStackTrace();
        }
    }

    public void onDisagreeButtonClicked() {
        try {
            // False when deny applies to legitimate interest, so all four flags below are false.
            // Otherwise the second and fourth flags stay true while the first and third are false.
            boolean legitimateInterest = !configurationRepository.getAppConfiguration().getNotice().getDenyAppliesToLI();
            Didomi.getInstance().getConsentRepository().setUserStatus(false, legitimateInterest, false, legitimateInterest, "click", apiEventsRepository, eventsRepository);
            triggerEvent(new NoticeClickDisagreeEvent());
            Didomi.getInstance().hideNotice();
        } catch (DidomiNotReadyException exception) {
            exception.printStackTrace();
        }
    }

    public void updateLogo() {
        int logoResourceId = Didomi.getInstance().getLogoResourceId();
        String logoUrl = configurationRepository.getAppConfiguration().getApp().getLogoUrl();
        // A URL starting with http, which includes https, takes precedence over the resource id
        // and is fetched in the background.
        if (logoUrl.startsWith("http")) {
            runAsync(() -> loadLogo(logoUrl));
        } else if (logoResourceId == 0) {
            // 0 is not a valid Android resource id, so the bitmap LiveData gets null instead.
            logoBitmapLiveData.postValue(null);
        } else {
            logoResourceLiveData.postValue(logoResourceId);
        }
    }

    public void onPartnersButtonClicked() {
        // Only records the event; opening the vendors view is left to the caller.
        triggerEvent(new NoticeClickViewVendorsEvent());
    }
}
