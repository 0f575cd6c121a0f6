/*
 * Serves fixed resource key strings through the PlatformTextSource getters from one shared
 * INSTANCE, and the private constructor prevents other instances. Title, identifier and label each
 * return their own key constant, while description returns the empty-string constant.
 */
package io.didomi.sdk;

/**
 * Internal keys used to resolve notice banner text.
 */
public final class NoticeBannerTextKeys implements PlatformTextSource {
    public static final NoticeBannerTextKeys INSTANCE = new NoticeBannerTextKeys();

    private static final String noticeMessageKey = "notice_banner_message";
    private static final String emptyString = "";
    private static final String agreeCloseKey = "agree_close_ea00d5ff";
    private static final String learnMoreKey = "learn_more_7a8d626";

    private NoticeBannerTextKeys() {
    }

    @Override
    public String getTitle() {
        return noticeMessageKey;
    }

    @Override
    public String getDescription() {
        return emptyString;
    }

    @Override
    public String getIdentifier() {
        return agreeCloseKey;
    }

    @Override
    public String getLabel() {
        return learnMoreKey;
    }
}
