package com.github.privania.kcli

import com.github.privania.kcli.command.CommandNode

/**
 * Thrown for "--help" or "-h": Command.run prints the node's usage alone.
 */
class HelpException(node: CommandNode) : ParsingException(usageMessage = UsageMessage(node))
