@file:JvmName("UtilsKt")

package nl.rendalio.bliss.presentation.util

/**
 * For example, "Kitchen (2) blind" becomes "Kitchen blind". An unclosed "(" is left in place.
 */
fun removeParentheses(text: String): String {
    // Matches a parenthesized part together with the whitespace before it.
    val parenthesesRegex = Regex("\\s*\\([^)]*\\)")
    return text.replace(parenthesesRegex, "").trim()
}
