package com.github.privania.kcli

import com.github.privania.kcli.command.CommandNode

/**
 * The usage text of a node: its syntax, with sub each subcommand's syntax, and unless short its
 * parameter section. It always ends in a line break.
 */
class UsageMessage(node: CommandNode, short: Boolean = false, sub: Boolean = false) {
    val message: String = buildString {
        append("Usage: ${node.syntaxMessage(showName = true, terminal = true)}\n")
        if (sub) node.subcommands.forEach { append("       ${it.syntaxMessage(true, true)}\n") }
        if (!short) node.parameterSection()?.let { append("Parameters:\n$it") }
    }
}
