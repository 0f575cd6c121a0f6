/*
 * Supplies four fixed text keys through the PlatformTextSource getters. A single shared instance,
 * built once when the class loads, serves every caller.
 */
package io.didomi.sdk;

import androidx.annotation.NonNull;

public final class CcpaNoticeTextSource implements PlatformTextSource {

    public static final CcpaNoticeTextSource instance = new CcpaNoticeTextSource();

    @NonNull
    private static final String consentKey = "ccpa_notice_consent";

    @NonNull
    private static final String titleKey = "ccpa_notice_title";

    @NonNull
    private static final String dismissKey = "ccpa_notice_dismiss";

    @NonNull
    private static final String learnMoreKey = "ccpa_notice_learn_more";

    /**
     * The constructor is private, so the static instance is the only object of this class.
     */
    private CcpaNoticeTextSource() {
    }

    @Override
    public String getTitle() {
        return CcpaNoticeTextSource.titleKey;
    }

    @Override
    public String getDescription() {
        // The description getter returns the consent key, and the identifier and label getters
        // below return the dismiss and learn-more keys.
        return CcpaNoticeTextSource.consentKey;
    }

    @Override
    public String getIdentifier() {
        return CcpaNoticeTextSource.dismissKey;
    }

    @Override
    public String getLabel() {
        return CcpaNoticeTextSource.learnMoreKey;
    }
}
