package io.didomi.sdk.utils

import kotlin.jvm.JvmStatic

object TextHelper {
    /**
     * Tries to remove remaining trailing lines which have no text
     *
     * When converting html to android text there are lines containing only U2028 charachters in HTML. When converting
     * to a text view these appear lines without text.
     */
    @JvmStatic
    fun noTrailingWhiteLines(text: CharSequence): CharSequence = text.trim()

    @JvmStatic
    fun getHtmlWithoutLinks(html: String): String {
        // Removes opening and closing anchor tags but keeps the text between them.
        return html.replace("</?a[^>]*>".toRegex(), "")
    }

    @JvmStatic
    fun isTwoLetters(string: String?): Boolean {
        return RegEx.TWO_LETTERS.matches(string.orEmpty())
    }

    @JvmStatic
    fun isLocaleString(string: String?): Boolean {
        return RegEx.LOCALE_STRING.matches(string.orEmpty())
    }
}
