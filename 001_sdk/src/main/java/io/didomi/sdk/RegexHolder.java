/*
 * Keeps one shared INSTANCE whose getters return precompiled Kotlin Regex objects. The patterns
 * are built once when the class loads and reused by every caller. They cover locale tags and their
 * parts, opening and closing HTML list tags, and identifier formats.
 */
package io.didomi.sdk;

import kotlin.text.Regex;
import kotlin.text.RegexOption;

/**
 * Regular expressions for locale, HTML list tag and identifier matching.
 */
public final class RegexHolder {
    public static final RegexHolder INSTANCE = new RegexHolder();

    private static final Regex separatorRegex = new Regex("[_-]");
    /**
     * IGNORE_CASE makes the letter case in the character classes irrelevant; for example "en-US",
     * "zh_Hant" and "fr" all match.
     */
    private static final Regex localeTagRegex = new Regex("^[a-z]{2,3}[_-](?:[A-Z]{2}|[A-Z][a-z]{3})|[a-z]{2,3}$", RegexOption.IGNORE_CASE);
    private static final Regex languageCodeRegex = new Regex("^[A-Za-z]{2}$");
    private static final Regex scriptCodeRegex = new Regex("^[A-Za-z]{4}$");

    /**
     * (?i) makes tag names case-insensitive, and the \s* and [^>]* parts allow spaces and
     * attributes. For example, "<LI class=x>" matches here and "< / li >" matches the closing
     * pattern.
     */
    private static final Regex openLiTagRegex = new Regex("(?i)<\\s*li[^>]*>");
    private static final Regex closeLiTagRegex = new Regex("(?i)<\\s*/\\s*li[^>]*>");
    private static final Regex openUlTagRegex = new Regex("(?i)<\\s*ul[^>]*>");
    private static final Regex closeUlTagRegex = new Regex("(?i)<\\s*/\\s*ul[^>]*>");
    private static final Regex openOlTagRegex = new Regex("(?i)<\\s*ol[^>]*>");
    private static final Regex closeOlTagRegex = new Regex("(?i)<\\s*/\\s*ol[^>]*>");

    private static final Regex uuidRegex = new Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$");
    /**
     * Requires at least one character on each side of a dot and then a tilde followed by more
     * characters, e.g. "a.b~c".
     */
    private static final Regex tildeSeparatedRegex = new Regex("^.+\\..+~.+$");
    /**
     * Matches exactly 40 hexadecimal digits of either case, with nothing before or after.
     */
    private static final Regex sha1Regex = new Regex("^[0-9a-fA-F]{40}$");

    public static final int DEFAULT_CODE_LENGTH = 8;

    private RegexHolder() {
    }

    public Regex getSeparatorRegex() {
        return separatorRegex;
    }

    public Regex getLocaleTagRegex() {
        return localeTagRegex;
    }

    public Regex getLanguageCodeRegex() {
        return languageCodeRegex;
    }

    public Regex getScriptCodeRegex() {
        return scriptCodeRegex;
    }

    public Regex getOpenLiTagRegex() {
        return openLiTagRegex;
    }

    public Regex getCloseLiTagRegex() {
        return closeLiTagRegex;
    }

    public Regex getOpenUlTagRegex() {
        return openUlTagRegex;
    }

    public Regex getCloseUlTagRegex() {
        return closeUlTagRegex;
    }

    public Regex getOpenOlTagRegex() {
        return openOlTagRegex;
    }

    public Regex getCloseOlTagRegex() {
        return closeOlTagRegex;
    }

    public Regex getUuidRegex() {
        return uuidRegex;
    }

    public Regex getTildeSeparatedRegex() {
        return tildeSeparatedRegex;
    }

    public Regex getSha1Regex() {
        return sha1Regex;
    }
}
