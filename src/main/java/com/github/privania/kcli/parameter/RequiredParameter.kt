/*
 * Defines a parameter that must get a value before it is read. Each withValue call creates a new
 * holder that starts empty, parses assigned strings with the parameter's type, and throws when
 * read before any assignment.
 */
package com.github.privania.kcli.parameter

import com.github.privania.kcli.command.CommandNode
import com.github.privania.voxeladium.Maybe

/**
 * A parameter whose value has to be assigned before it can be read.
 */
class RequiredParameter<T : Any> internal constructor(
    override val node: CommandNode, name: String, override val shortName: Char,
    override val type: ParamType<T>, override val description: String?,
    override val valueName: String
) : NodeParameter<T>(name) {

    override val usage: String
        get() = type.usageString(this)

    internal override fun withValue(): ParsingParameter<T> {
        return object : ParsingParameter<T>(this) {
            /**
             * Starting as No lets value() tell that nothing was assigned, since T is non-null.
             */
            private var value: Maybe<T> = Maybe.No

            override fun value(): T =
                (value as? Maybe.Yes)?.value ?: error("Parameter value is not yet initialized. Make sure to parse the program arguments first.")

            override fun assignValue(value: String) {
                // A later assignment replaces any earlier parsed value.
                this.value = Maybe.Yes(parse(value))
            }
        }
    }
}
