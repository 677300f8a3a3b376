/*
 * Read-only contract for command parameters: the owning node, long and short names, the value
 * type, an optional description, a value label and usage text.
 */
package com.github.privania.kcli.parameter

import com.github.privania.kcli.command.CommandNode

sealed interface Parameter<T> {
    val node: CommandNode

    val name: String
    val shortName: Char

    val type: ParamType<T>
    val description: String?

    val valueName: String

    val usage: String
}
