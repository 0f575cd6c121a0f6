/*
 * Chooses the language the SDK displays and turns text keys into strings in that language, using
 * per-language text maps from the app configuration and bundled string resources. The constructor
 * builds the text maps and picks a language with a fixed priority: device language, app default,
 * any enabled and available language, then SDK default. It caches that choice in selectedLanguage,
 * which every translation method then reads. Placeholder macros built from the app's name and
 * privacy policy URL are substituted into results, optionally merged with caller macros.
 * updateSelectedLanguage and resetLanguage replace the choice and rebuild the text maps and macros
 * together so they stay consistent.
 */
package io.didomi.sdk;

import android.content.res.Resources;

import androidx.annotation.Nullable;

import io.didomi.sdk.config.AppConfiguration;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.utils.ResourcesHelper;
import io.didomi.sdk.utils.TextHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class LanguagesHelper {

    /**
     * Per-language text maps keyed by text key, built from the preferences and notice content of
     * the app configuration.
     */
    private Map<String, Map<String, String>> texts;
    private Map<String, Map<String, String>> textsConfiguration;
    /**
     * Same map object as texts with the configuration's texts merged in, so a write to one is seen
     * through the other.
     */
    private Map<String, Map<String, String>> textsLookup;
    private HashMap<String, String> macros;
    private ConfigurationRepository configurationRepository;

    private String defaultLanguage;

    /**
     * Null means no language has been chosen yet; getSelectedLanguage fills it on first call.
     */
    @Nullable
    private String selectedLanguage = null;

    private ResourcesHelper resourcesHelper;

    public LanguagesHelper(Resources resources, ContextHelper contextHelper, ConfigurationRepository configurationRepository) {
        this.configurationRepository = configurationRepository;
        this.texts = createTexts();
        this.textsConfiguration = configurationRepository.getAppConfiguration().getTextsConfiguration();
        this.textsLookup = this.texts;

        // Configured texts replace built-in entries that have the same key.
        this.textsLookup.putAll(this.textsConfiguration);

        // Resolves and caches the selected language before the resources helper is created with
        // it.
        String language = getSelectedLanguage();
        this.defaultLanguage = configurationRepository.getAppConfiguration().getLanguages().getDefaultLanguage();
        this.resourcesHelper = new ResourcesHelper(resources, contextHelper, language);
        this.macros = createMacros();
    }

    /**
     * Returns null for null input. For each macro with a non-null value, the percent-prefixed form
     * is replaced before the bare key so no stray percent sign is left behind; with {websiteName}
     * mapped to Shop, "Visit %{websiteName} or {websiteName}" becomes "Visit Shop or Shop". Macros
     * are applied in the map's iteration order.
     */
    public static String replaceMacros(String string, Map<String, String> macros) {
        if (string == null) {
            return null;
        }

        for (Map.Entry<String, String> entry : macros.entrySet()) {
            String value = entry.getValue();
            if (value == null) {
                continue;
            }

            string = string.replace("%" + entry.getKey(), value);
            string = string.replace(entry.getKey(), value);
        }

        return string;
    }

    private HashMap<String, String> createMacros() {
        HashMap<String, String> macros = new HashMap<>();

        AppConfiguration.App app = configurationRepository.getAppConfiguration().getApp();
        String websiteName = app.getName();

        // Both brace spellings of the site name map to the same value; a null URL or name is later
        // skipped by replaceMacros.
        macros.put("{privacyPolicyURL}", app.getPrivacyPolicyURL());
        macros.put("{websiteName}", websiteName);
        macros.put("{website_name}", websiteName);

        return macros;
    }

    /**
     * Linear scan with equals that stops at the first match; a null language never matches a
     * non-null element.
     */
    private boolean containsLanguage(Set<String> set, String language) {
        boolean exists = false;
        Iterator<String> itr = set.iterator();
        while (itr.hasNext() && !exists) {
            String enabled = itr.next();
            if (enabled.equals(language)) {
                exists = true;
            }
        }
        return exists;
    }

    /**
     * Performs an intersection between a and b sets and returns the set result
     * @return new Set with common items
     */
    private Set<String> intersect(Set<String> a, Set<String> b) {
        // Collects the elements of a that also appear in b into a new HashSet, whose iteration
        // order is unspecified.
        Set<String> result = new HashSet<>();
        for (String language : a) {
            if (containsLanguage(b, language)) {
                result.add(language);
            }
        }
        return result;
    }

    /**
     * A language is supported only if the app enables it and the SDK has it available; for
     * example, enabled {en, fr} with available {en, de} supports only en.
     */
    private boolean isLanguageSupported(String language) {
        Set<String> enabled = configurationRepository.getAppConfiguration().getLanguages().getEnabled();
        Set<String> available = configurationRepository.getSdkConfiguration().getLanguages().getAvailable();
        Set<String> localizedAndEnabled = new HashSet<>();

        for (String enabledLanguage : enabled) {
            if (containsLanguage(available, enabledLanguage)) {
                localizedAndEnabled.add(enabledLanguage);
            }
        }
        return localizedAndEnabled.contains(language);
    }

    private Map<String, Map<String, String>> createTexts() {
        Map<String, Map<String, String>> texts = new HashMap<>();

        // Each level is null-checked, so a configuration without preferences or notice content
        // simply contributes no keys.
        if (configurationRepository.getAppConfiguration() != null && configurationRepository.getAppConfiguration().getPreferences() != null
                && configurationRepository.getAppConfiguration().getPreferences().getContent() != null) {
            AppConfiguration.Preferences.Content content = configurationRepository.getAppConfiguration().getPreferences().getContent();
            texts.put("preferences.content.agreeToAll", content.getAgreeToAll());
            texts.put("preferences.content.disagreeToAll", content.getDisagreeToAll());
            texts.put("preferences.content.save", content.getSave());
            texts.put("preferences.content.text", content.getText());
            texts.put("preferences.content.title", content.getTitle());
            texts.put("preferences.content.textVendors", content.getTextVendors());
            texts.put("preferences.content.subTextVendors", content.getSubTextVendors());
        }

        if (configurationRepository.getAppConfiguration() != null && configurationRepository.getAppConfiguration().getNotice() != null
                && configurationRepository.getAppConfiguration().getNotice().getContent() != null) {
            AppConfiguration.Notice.Content noticeContent = configurationRepository.getAppConfiguration().getNotice().getContent();
            // Notice keys are named differently from their getters, such as dismiss for the agree
            // button label.
            texts.put("notice.content.notice", noticeContent.getNoticeText());
            texts.put("notice.content.dismiss", noticeContent.getAgreeButtonLabel());
            texts.put("notice.content.learnMore", noticeContent.getLearnMoreButtonLabel());
        }
        return texts;
    }

    private Map<String, String> mergeMacros(@Nullable Map<String, String> customMacros) {
        // Works on a copy, so caller macros override the built-in ones for this call only and
        // never leak into this.macros.
        Map<String, String> macros = new HashMap<>(this.macros);
        if (customMacros != null) {
            macros.putAll(customMacros);
        }
        return macros;
    }

    public String getTranslation(String text) {
        return getTranslation(text, this.selectedLanguage, null);
    }

    public String getTranslation(String text, @Nullable Map<String, String> macros) {
        return getTranslation(text, this.selectedLanguage, macros);
    }

    public String getTranslation(String text, String language, @Nullable Map<String, String> macros) {
        if (text == null) {
            return "";
        }

        // Looks up a bundled string resource named after the key, in the given language.
        String localText = this.resourcesHelper.getStringResourceByName(text, language);
        if (localText == null) {
            // A missing resource returns the key unchanged; getTranslatedText relies on this to
            // detect a miss.
            return text;
        }

        return replaceMacros(localText, mergeMacros(macros));
    }

    /**
     * Get a translation from a custom content. If current language of the SDK is not found, use default translation.
     * @param content content we want the translation for
     * @param defaultTextKey key of the default translation
     * @return translated string
     */
    public String getCustomTranslationWithDefault(Map<String, String> content, String defaultTextKey) {
        // Configured content for the selected language gets the built-in macros only; a missing
        // entry or a null value falls through to the bundled default text.
        if (content != null && content.containsKey(this.selectedLanguage)) {
            String translation = replaceMacros(content.get(this.selectedLanguage), this.macros);
            if (translation != null) {
                return translation;
            }
        }

        return getTranslation(defaultTextKey);
    }

    /**
     * Get a translation from a custom content. If current language of the SDK is not found, return empty string.
     * @param content content we want the translation for
     * @return translated string
     */
    public String getCustomTranslation(Map<String, String> content) {
        if (content != null && content.containsKey(this.selectedLanguage)) {
            String translation = content.get(this.selectedLanguage);
            if (translation != null) {
                return translation;
            }
        }

        // Unlike the method above, no macros are applied and there is no fallback text.
        return "";
    }

    public String getSelectedLanguage() {
        if (this.selectedLanguage != null) {
            return this.selectedLanguage;
        }
        // Runs only when no language is cached. Example: enabled {en, fr, de}, available {en, fr},
        // device de, app default fr. The intersection is {en, fr} and de is not in it, so fr is
        // chosen and cached.
        String deviceLanguage = Locale.getDefault().getLanguage();
        String defaultLanguage = configurationRepository.getAppConfiguration().getLanguages().getDefaultLanguage();
        Set<String> enabled = configurationRepository.getAppConfiguration().getLanguages().getEnabled();
        Set<String> available = configurationRepository.getSdkConfiguration().getLanguages().getAvailable();
        String sdkDefaultLanguage = configurationRepository.getSdkConfiguration().getLanguages().getDefaultLanguage();

        Set<String> availableEnabledLanguages = intersect(enabled, available);
        boolean defaultLanguageIsEnabled = containsLanguage(availableEnabledLanguages, defaultLanguage);
        if (containsLanguage(availableEnabledLanguages, deviceLanguage)) {
            this.selectedLanguage = deviceLanguage;
            return this.selectedLanguage;
        } else if (defaultLanguageIsEnabled) {
            this.selectedLanguage = defaultLanguage;
            return this.selectedLanguage;
        } else if (availableEnabledLanguages.size() > 0) {
            // Takes whichever element the HashSet yields first, which is not a defined order.
            this.selectedLanguage = availableEnabledLanguages.iterator().next();
            return this.selectedLanguage;
        }

        // The SDK default is used without checking it against the enabled set.
        this.selectedLanguage = sdkDefaultLanguage;
        return this.selectedLanguage;
    }

    public void resetLanguage() {
        // Recomputes the automatic choice, then rebuilds texts and macros the same way the
        // constructor does.
        resetSelectedLanguage();
        this.texts = createTexts();
        this.textsConfiguration = configurationRepository.getAppConfiguration().getTextsConfiguration();
        this.textsLookup = this.texts;

        this.textsLookup.putAll(this.textsConfiguration);
        this.macros = createMacros();
    }

    public boolean updateSelectedLanguage(String localeTag) {
        // Update selected SDK locale
        String lang =  localeTag.toLowerCase(Locale.getDefault());

        if (!TextHelper.isTwoLetters(lang)) {
            Log.e("Error, language '" + lang + "' doesn't fit the requested format (2 letters) ");
            return false;
        }

        // Applies the same enabled-and-available test as automatic selection; either rejection
        // leaves the current language untouched.
        if (!isLanguageSupported(lang)) {
            Log.e("Error, language '" + lang + "' is not supported or not enabled.");
            return false;
        }

        // If rebuilding the texts throws, resetLanguage discards the manual choice and false is
        // returned.
        try {
            this.selectedLanguage = lang;
            this.texts = createTexts();
            this.textsConfiguration = configurationRepository.getAppConfiguration().getTextsConfiguration();
            this.textsLookup = this.texts;

            this.textsLookup.putAll(this.textsConfiguration);
            this.macros = createMacros();

            return true;
        } catch (Exception e) {
            Log.e("Error, language '" + lang + "' is not supported.");
            resetLanguage();
        }
        return false;
    }

    public void resetSelectedLanguage() {
        // Same priority as getSelectedLanguage, but always recomputed and ignoring any earlier
        // choice.
        this.selectedLanguage = null;
        String deviceLanguage = Locale.getDefault().getLanguage();
        String defaultLanguage = configurationRepository.getAppConfiguration().getLanguages().getDefaultLanguage();
        Set<String> enabled = configurationRepository.getAppConfiguration().getLanguages().getEnabled();
        Set<String> available = configurationRepository.getSdkConfiguration().getLanguages().getAvailable();
        String sdkDefaultLanguage = configurationRepository.getSdkConfiguration().getLanguages().getDefaultLanguage();

        Set<String> availableEnabledLanguages = intersect(enabled, available);
        boolean defaultLanguageIsEnabled = containsLanguage(availableEnabledLanguages, defaultLanguage);

        if (containsLanguage(availableEnabledLanguages, deviceLanguage)) {
            this.selectedLanguage = deviceLanguage;
        } else if (defaultLanguageIsEnabled) {
            this.selectedLanguage = defaultLanguage;
        } else if (availableEnabledLanguages.size() > 0) {
            this.selectedLanguage = availableEnabledLanguages.iterator().next();
        } else {
            this.selectedLanguage = sdkDefaultLanguage;
        }
    }

    public Map<String, String> getText(String textKey) {
        // Returns the per-language map for the key, with configured texts taking precedence, or
        // null for an unknown key.
        return this.textsLookup.get(textKey);
    }

    public String getTranslatedText(String textKey) {
        return getTranslatedText(textKey, null);
    }

    public String getTranslatedText(String textKey, Map<String, String> customMacros) {
        try {
            Map<String, String> text = getText(textKey);
            String translation;

            String textResult;

            // 1st: Find translation from config in selected language
            translation = (text != null) ? replaceMacros(text.get(this.selectedLanguage), mergeMacros(customMacros)) : null;
            if (translation != null && translation.length() > 0) {
                return translation;
            }

            // 2nd: Find translation from config in default language
            translation = (text != null) ? replaceMacros(text.get(this.defaultLanguage), mergeMacros(customMacros)) : null;
            if (translation != null && translation.length() > 0) {
                return translation;
            }

            // 3rd: Find translation from SDK in selected language
            textResult = getTranslation(textKey, customMacros);
            if (textResult != null && textResult.length() > 0 && !textResult.equals(textKey)) {
                return textResult;
            }

            // 4th: Find translation from SDK in default language
            textResult = getTranslation(textKey, this.defaultLanguage, customMacros);
            if (textResult != null && textResult.length() > 0) {
                return textResult;
            }
        } catch (Exception e) {
            // fall back to the key
        }
        // Also reached when any step throws; the caller then sees the raw key.
        return textKey;
    }
}
