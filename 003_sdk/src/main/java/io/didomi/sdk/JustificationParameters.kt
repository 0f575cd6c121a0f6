package io.didomi.sdk

import android.text.Spanned

/**
 * Model containing the result of analyzing the text content of the justification.
 */
data class JustificationParameters(
    val lineInfoList: List<LineInfo>,
    val originalContent: Spanned,
    val shrunkContent: String,
    val isFontFamilyCustomized: Boolean
) {

    /**
     * Holds the line index, the positions of spaces within it and its bold character count.
     */
    data class LineInfo(
        val lineIndex: Int,
        val spaceIndexes: List<Int>,
        val boldCharactersCount: Int
    )
}
