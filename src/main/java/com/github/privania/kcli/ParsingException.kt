/*
 * Defines the sealed root of parsing errors, which may carry a UsageMessage, and a helper that
 * joins list items into English prose.
 */
package com.github.privania.kcli

sealed class ParsingException(
    message: String? = null,
    val usageMessage: UsageMessage? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)

internal fun <T> List<T>.joinWithAnd(func: ((T) -> CharSequence)? = null): CharSequence {
    fun transform(value: T): CharSequence {
        return func?.invoke(value) ?: value.toString()
    }

    /**
     * For example, [a, b, c] gives "a, b, and c", while two items get no comma.
     */
    return when (this.size) {
        0 -> ""
        1 -> transform(this[0])
        2 -> {
            "${transform(this[0])} and ${transform(this[1])}"
        }
        else -> this.dropLast(1)
            .joinToString(transform = func) +
                ", and ${transform(this.last())}"
    }
}
