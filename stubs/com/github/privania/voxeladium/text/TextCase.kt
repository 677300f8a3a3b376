// Stand-in for the voxeladium library's text-case helpers, which can't be had: only what kcli calls.
package com.github.privania.voxeladium.text

sealed class TextCase(private val separator: String, private val upper: Boolean) {
    fun split(text: String): List<String> = if (separator.isEmpty()) listOf(text) else text.split(separator)

    fun join(words: List<String>): String =
        words.joinToString(separator) { if (upper) it.uppercase() else it.lowercase() }
}

object KebabCase : TextCase("-", false)

object FlatCase : TextCase("", false)

object ScreamingSnakeCase : TextCase("_", true)

// Word breaks: '_', '-' and spaces, a lower-case letter or digit before a capital, and the last
// capital of a run that a lower-case letter follows ("HTTPServer" -> "HTTP", "Server").
private val wordBreak = Regex("[_\\-\\s]+|(?<=[a-z0-9])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])")

fun String.convert(to: TextCase): String = to.join(split(wordBreak).filter { it.isNotEmpty() })

fun String.convert(from: TextCase, to: TextCase): String = to.join(from.split(this))
