package io.didomi.sdk

/**
 * Utility class for formatting lists of text with bullet points.
 */
internal object BulletListFormatter {
    
    /**
     * Joins a list of strings with line breaks, optionally prefixing each item with a bullet.
     * 
     * @param list List of strings to join
     * @param bulletPrefix Optional prefix for each line (e.g. "•")
     * @return A formatted string with items joined by line breaks
     */
    fun joinWithPrefix(
        list: List<String>,
        bulletPrefix: String? = "•"
    ): String {
        // ["a", "b"] gives "• a\n• b". A null prefix joins items unchanged, and an empty list
        // gives "".
        val formattedItems = if (bulletPrefix != null) {
            list.map { "$bulletPrefix $it" }
        } else {
            list
        }
        return formattedItems.joinToString(separator = "\n")
    }
}
