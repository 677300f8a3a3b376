/*
 * Optional parameter with a short name and a default value; withValue gives a new holder for each
 * parse, which starts at the default until assignValue overwrites it.
 */
package com.github.privania.kcli.parameter

import com.github.privania.kcli.command.CommandNode

class OptionalParameter<T>(
    override val node: CommandNode,
    name: String,
    override val shortName: Char,
    type: ParamType<out T>,
    override val description: String?,
    val default: T,
    override val valueName: String,
) : NodeParameter<T>(name) {
    override val type: ParamType<T> = type as ParamType<T>
    /**
     * Square brackets mark the parameter as optional, so a default of 5 for value name n of type
     * int shows as "[<n: int = 5>]".
     */
    override val usage: String get() = "[${type.usageString(this)}]"

    override fun withValue(): ParsingParameter<T> =
        object : ParsingParameter<T>(this) {
            private var value: T = default

            override fun value(): T = value

            override fun assignValue(value: String) {
                this.value = parse(value)
            }
        }
}
