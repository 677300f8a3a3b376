package com.github.privania.kcli.command

import com.github.privania.kcli.parameter.NodeParameter
import com.github.privania.kcli.parameter.OptionalParameter
import com.github.privania.kcli.parameter.ParamType
import com.github.privania.kcli.parameter.RequiredParameter

/**
 * A node of the command tree. A node created with a parent appends itself to that parent's
 * subcommands; parameters and subcommands keep their declaration order.
 */
abstract class CommandNode(val name: String, parent: CommandNode?) {
    private val ownParameters = mutableListOf<NodeParameter<*>>()
    val parameters: List<NodeParameter<*>> get() = ownParameters

    private val ownSubcommands = mutableListOf<CommandNode>()
    val subcommands: List<CommandNode> get() = ownSubcommands

    open val requiresSubcommand: Boolean = false

    init {
        parent?.ownSubcommands?.add(this)
    }

    protected fun <T : Any> required(
        name: String,
        shortName: Char,
        type: ParamType<T>,
        description: String? = null,
        valueName: String = name,
    ): RequiredParameter<T> =
        RequiredParameter(this, name, shortName, type, description, valueName).also { ownParameters += it }

    protected fun <T> optional(
        name: String,
        shortName: Char,
        type: ParamType<out T>,
        default: T,
        description: String? = null,
        valueName: String = name,
    ): OptionalParameter<T> =
        OptionalParameter(this, name, shortName, type, description, default, valueName).also { ownParameters += it }

    /**
     * The name when showName, then each parameter's usage; a terminal node also lists its
     * subcommands, in angle brackets when one is required.
     */
    open fun syntaxMessage(showName: Boolean, terminal: Boolean): String {
        val parts = mutableListOf<String>()
        if (showName) parts += name
        parameters.mapTo(parts) { it.usage }
        if (terminal && subcommands.isNotEmpty()) {
            val names = subcommands.joinToString("|")
            parts += if (requiresSubcommand) "<$names>" else "[$names]"
        }
        return parts.joinToString(" ")
    }

    open fun parameterSection(): String? =
        if (parameters.isEmpty()) null
        else parameters.joinToString("") {
            "  --${it.name}, -${it.shortName}  ${it.usage}${it.description?.let { d -> "  $d" }.orEmpty()}\n"
        }

    override fun toString(): String = name
}
