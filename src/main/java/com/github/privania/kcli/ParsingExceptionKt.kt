@file:JvmName("ParsingExceptionKt")

package com.github.privania.kcli

internal fun <T> List<T>.joinWithAnd(func: ((T) -> CharSequence)? = null): CharSequence {
    fun transform(value: T): CharSequence {
        return func?.invoke(value) ?: value.toString()
    }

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
