package io.didomi.sdk

import android.text.Spanned

/**
 * A data class to hold the text to justify
 * @param originalContent the original text to justify
 * @param shrunkContent the character sequence of the content in a shrunk format if needed
 */
data class JustificationParameters(
    val lineInfoList: List<LineInfo>,
    val originalContent: Spanned,
    val shrunkContent: String,
    val isFontFamilyCustomized: Boolean
) {

    /**
     * One line's justification data: its index, the space positions recorded for it and its bold
     * character count.
     */
    data class LineInfo(
        val lineIndex: Int,
        val spaceIndexes: List<Int>,
        @Suppress("MemberVisibilityCanBePrivate")
        val boldCharactersCount: Int
    )
}
