/*
 * Holds constants shared across the SDK: the two TCF version numbers compared by
 * ConfigurationRepository.shouldUseV2 and shouldUseV1, app and TV platform and source labels, an
 * API key length and consent action strings. The private constructor blocks instantiation.
 */
package io.didomi.sdk.common;

public final class DidomiConstants {
    private DidomiConstants() {
        // Constant class
    }

    public static final int TCF_VERSION_1 = 1;
    public static final int TCF_VERSION_2 = 2;

    public static final String PLATFORM_APP = "app";
    public static final String PLATFORM_CTV = "ctv";

    public static String DIDOMI_FALLBACK_ID = "Didomi_Fallback_Id";

    public static final String SOURCE_TYPE_APP = "sdk-mobile";
    public static final String SOURCE_TYPE_CTV = "sdk-ctv";

    public static final int API_KEY_SIZE = 36;

    public static final String CONSENT_ACTION_CLICK = "click";
    public static final String CONSENT_ACTION_EXTERNAL = "external";
}
