/*
 * Parses command-line tokens against a node's parameters and subcommands into a chain of parse
 * results. Tokens are read left to right. Options are matched by long or short name, and bare
 * tokens fill parameters in declaration order through one shared iterator that named options also
 * advance. The first token naming a subcommand hands all later tokens to a recursive parse.
 * Required parameters and a required subcommand are checked only after the loop.
 */
package com.github.privania.kcli.command

import com.github.privania.kcli.HelpException
import com.github.privania.kcli.SyntaxException
import com.github.privania.kcli.parameter.ParsingParameter
import com.github.privania.kcli.parameter.RequiredParameter

fun CommandNode.parseNode(args: Array<String>) = parseNode(args.asList())

fun CommandNode.parseNode(args: List<String>): ParseResult {
  val parsingParams = parameters
    .map { it.withValue() }

  val paramsByName by lazy { parsingParams.associateBy { it.name } }
  val nameMap by lazy { parameters.associate { it.shortName to it.name } }
  val subcommandsByName by lazy { subcommands.associateBy { it.name } }
  val paramIterator = parsingParams.iterator()
  var positioned = true
  val assigned = mutableSetOf<ParsingParameter<*>>()

  // Marks the parameter as assigned only when assignValue succeeds; an IllegalArgumentException
  // from conversion becomes a WrongType error.
  fun parseValue(parameter: ParsingParameter<*>, value: String) {
    try {
      parameter.assignValue(value)
      assigned += parameter
    } catch (e: IllegalArgumentException) {
      throw SyntaxException.WrongType(parameter, value, e)
    }
  }

  fun parseNameAndValue(
    name: String,
    value: String,
  ) {
    val parameter =
      paramsByName[name]
        ?: throw SyntaxException.NameNotFound(this@parseNode, name)
    // A named argument given out of declaration order disables further positional arguments.
    // Once every slot is reached, a repeated name just replaces the value.
    if (positioned && paramIterator.hasNext() && paramIterator.next() != parameter) {
      positioned = false
    }
    parseValue(parameter, value)
  }

  fun parseNameAndValueShort(
    shortName: Char,
    value: String,
  ) {
    val name = nameMap[shortName] ?: throw SyntaxException.ShortNameNotFound(this@parseNode, shortName)
    parseNameAndValue(name, value)
  }

  var parsedSubcommand: ParseResult? = null
  fun parseSubcommand(
    name: String,
    index: Int,
  ): Boolean {
    val subcommand = subcommandsByName[name]
    if (subcommand != null) {
      // The subcommand gets only the tokens after its name; e.g. for [x, sub, y] with sub at index
      // 1 it parses [y].
      val subArgs = args.slice((index + 1)..<args.size)
      parsedSubcommand = subcommand.parseNode(subArgs)
    }
    return subcommand != null
  }

  for ((idx, arg) in args.withIndex()) {
    when {
      arg == "--help" || arg == "-h" -> throw HelpException(this@parseNode)
      arg.startsWith("--") -> {
        arg
          .drop(2) // --
          .let {
            val index = it.indexOf('=')
            if (index == -1) {
              // A long option with no '=' is a flag, so --name is read as name=true.
              parseNameAndValue(it, "true")
            } else {
              parseNameAndValue(it.substring(0, index), it.substring(index + 1))
            }
          }
      }
      arg.startsWith('-') -> {
        arg
          .drop(1) // -
          .let {
            if (it.contains('=')) {
              // Only the form -x=value is accepted, with exactly one character before '='; for
              // -ab=1 the name "ab" is rejected.
              if (it.length == 1 || it[1] != '=') {
                throw SyntaxException.IllegalShortName(
                  this@parseNode,
                  it.substringBefore('='),
                )
              }
              parseNameAndValueShort(it[0], it.drop(2))
            } else {
              // Without '=', each character is its own flag, so -ab sets both a and b to "true"; a
              // lone "-" assigns nothing.
              it.forEach { char -> parseNameAndValueShort(char, "true") }
            }
          }
      }
      // Every positional slot is used up, so a bare token can only be a subcommand name.
      !paramIterator.hasNext() -> {
        if (!parseSubcommand(arg, idx)) {
          throw if (subcommands.isEmpty()) {
            SyntaxException.TooManyArgs(this@parseNode, parameters, args)
          } else {
            SyntaxException.IllegalSubcommand(this@parseNode, arg)
          }
        }

        // The subcommand has already parsed all remaining tokens.
        break
      }
      else -> {
        val next = paramIterator.next()
        // For an optional slot a matching subcommand name wins over filling the slot; a required
        // slot always takes the token as its value.
        if (next.nodeParam !is RequiredParameter) {
          if (parseSubcommand(arg, idx)) break
        }

        if (!positioned) {
          throw SyntaxException.IllegalPositionedArgument()
        }
        parseValue(next, arg)
      }
    }
  }

  // Required parameters never assigned, in whatever order the others came.
  val missingRequiredParams =
    parsingParams.filter { it.nodeParam is RequiredParameter && it !in assigned }
  if (missingRequiredParams.isNotEmpty()) {
    throw SyntaxException.MissingRequiredParameters(this@parseNode, missingRequiredParams)
  }
  if (parsedSubcommand == null && requiresSubcommand) {
    throw SyntaxException.MissingRequiredSubcommand(this@parseNode)
  }

  return ParsedCommandNode(this@parseNode, parsingParams, parsedSubcommand)
}
