package com.github.privania.kcli

/**
 * Sealed: every subclass must be declared in this package, and usageMessage may be null.
 */
sealed class ParsingException(
    message: String? = null,
    val usageMessage: UsageMessage? = null,
    cause: Throwable? = null
) : RuntimeException(message, cause)
