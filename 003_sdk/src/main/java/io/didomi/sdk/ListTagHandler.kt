/*
 * Renders custom ul-tag, ol-tag and li-tag elements as plain-text lists during Html parsing. Items
 * get bullets or running numbers and are indented one tab per nesting level below the top.
 * tagStack and listCounters grow and shrink together, one entry per open list, and each counter
 * holds the last number used. Tags must be balanced: closing a list when none is open throws
 * ArrayIndexOutOfBoundsException.
 */
package io.didomi.sdk

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader
import java.util.Vector

/**
 * HTML parser to manage lists.
 */
internal class ListTagHandler : Html.TagHandler {

    private val tagStack = Vector<String>()
    private val listCounters = Vector<Int>()

    override fun handleTag(
        opening: Boolean,
        tag: String,
        output: Editable,
        xmlReader: XMLReader
    ) {

        if (tag == "ul-tag" || tag == "ol-tag") {
            if (opening) {
                pushTag(tag)
            } else {
                popTag(output)
            }
        } else if (tag == "li-tag" && opening) {
            appendListItemPrefix(output)
        }
    }

    /**
     * An li-tag outside any list adds nothing, and closing li-tags are ignored.
     */
    private fun appendListItemPrefix(output: Editable) {
        if (tagStack.lastOrNull() == "ul-tag") {
            // If youre in a bulleted list
            appendBulletItem(output)
        } else if (tagStack.lastOrNull() == "ol-tag") {
            appendNumberedItem(output)
        }
    }

    private fun appendBulletItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }
        for (i in 1 until listCounters.size) {
            output.append("\t")
        }
        output.append("\u2022 ")
    }

    private fun appendNumberedItem(output: Editable) {
        if (output.isNotEmpty()) {
            output.append("\n")
        }
        for (i in 1 until listCounters.size) {
            output.append("\t")
        }
        // On the third item the stored counter is 2, so "3. " is written and the counter becomes
        // 3.
        val counter = listCounters.lastElement() + 1
        output.append("$counter. ")
        listCounters.removeElementAt(listCounters.size - 1)
        listCounters.add(listCounters.size, counter)
    }

    private fun popTag(output: Editable) {
        // append line after last options list
        if (tagStack.size == 1) {
            output.append("\n")
        }
        tagStack.removeElementAt(tagStack.size - 1)
        listCounters.removeElementAt(listCounters.size - 1)
    }

    private fun pushTag(tag: String) {
        tagStack.add(tagStack.size, tag)
        listCounters.add(listCounters.size, 0)
    }
}
