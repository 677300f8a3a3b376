/*
 * Plain holder returned by parseNode, with parsedSubcommand null when no subcommand was given.
 */
package com.github.privania.kcli.command

import com.github.privania.kcli.parameter.ParsingParameter

internal class ParsedCommandNode(
  override val node: CommandNode,
  override val parsedParameters: List<ParsingParameter<*>>,
  override val parsedSubcommand: ParseResult? = null,
) : ParseResult
