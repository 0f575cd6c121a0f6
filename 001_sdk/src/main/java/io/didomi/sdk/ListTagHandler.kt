package io.didomi.sdk

import android.text.Editable
import android.text.Html
import java.util.Vector
import org.xml.sax.XMLReader

/**
 * Handles only the custom tags "ul-tag", "ol-tag" and "li-tag"; standard ul, ol and li names are
 * ignored.
 */
internal class ListTagHandler : Html.TagHandler {

    /**
     * Keeps track of lists (ol, ul). On bottom of Stack is the outermost list
     * and on top of Stack is the most nested list
     */
    private val tagStack = Vector<String>()

    /**
     * Tracks indexes of ordered lists so that after a nested list ends
     * we can continue with correct index of outer list
     */
    private val indexStack = Vector<Int>()

    private fun updateTags(output: Editable, opening: Boolean, tag: String) {
        if (!opening) {
            afterEndList(output)
        } else {
            // Opening a list pushes its tag and a counter starting at 0.
            tagStack.add(tagStack.size, tag)
            indexStack.add(indexStack.size, 0)
        }
    }

    private fun afterEndList(output: Editable) {
        // when the outermost list ends, we must ourselves take care of inserting blank line
        // after it.
        if (tagStack.size == 1) {
            output.append("\n")
        }

        // Each closing list tag needs a matching opening one; on an empty stack this removal
        // throws.
        tagStack.removeElementAt(tagStack.size - 1)
        indexStack.removeElementAt(indexStack.size - 1)
    }

    /**
     * Adds the marker at the start of each list item:
     * the count for ol and a bullet for ul
     * @param text
     */
    private fun updateListText(text: Editable) {
        // An item outside any list gets no marker.
        when (tagStack.lastOrNull()) {
            "ol-tag" -> {
                appendNumberedItem(text)
            }
            "ul-tag" -> {
                appendBulletPoint(text)
            }
        }
    }

    private fun appendBulletPoint(text: Editable) {
        if (text.isNotEmpty()) {
            text.append("\n")
        }
        // One tab per nesting level beyond the outermost; a list nested two deep gets 2 tabs.
        for (i in 1 until indexStack.size) {
            text.append("\t")
        }
        text.append("• ")
    }

    private fun appendNumberedItem(text: Editable) {
        if (text.isNotEmpty()) {
            text.append("\n")
        }
        for (i in 1 until indexStack.size) {
            text.append("\t")
        }
        // Increments the counter of the innermost list and replaces it in place; the third item
        // shows "3. ".
        val index = indexStack.lastElement() + 1
        text.append("$index. ")
        indexStack.removeElementAt(indexStack.size - 1)
        indexStack.add(indexStack.size, index)
    }

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader) {
        if (tag == "ul-tag" || tag == "ol-tag") {
            updateTags(output, opening, tag)
        } else if (tag == "li-tag" && opening) {
            updateListText(output)
        }
    }
}
