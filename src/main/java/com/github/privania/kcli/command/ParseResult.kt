/*
 * One parse level: the node, its parameters, and the chosen subcommand's result or null.
 */
package com.github.privania.kcli.command

import com.github.privania.kcli.parameter.ParsingParameter

interface ParseResult {
  val node: CommandNode

  val parsedParameters: List<ParsingParameter<*>>

  val parsedSubcommand: ParseResult?
}
