/*
 * Base for parameters bound to a command node; it normalizes the given name with the KebabCase
 * conversion, quotes it in toString, and produces per-parse value holders.
 */
package com.github.privania.kcli.parameter

import com.github.privania.voxeladium.text.KebabCase
import com.github.privania.voxeladium.text.convert

sealed class NodeParameter<T>(name: String) : Parameter<T> {
    override val name: String = name.convert(KebabCase)

    override fun toString(): String = "'$name'"

    internal abstract fun withValue(): ParsingParameter<T>
}
