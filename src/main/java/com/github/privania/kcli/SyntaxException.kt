/*
 * Lists each syntax error the parser can raise as a SyntaxException whose message is built from
 * the node, parameters or text involved. Most attach a UsageMessage for the node concerned: name
 * errors ask for the short form and subcommand errors set sub, while IllegalPositionedArgument
 * attaches none.
 */
package com.github.privania.kcli

import com.github.privania.kcli.command.CommandNode
import com.github.privania.kcli.parameter.Parameter

sealed class SyntaxException(
    message: String,
    usageMessage: UsageMessage? = null,
    cause: Throwable? = null,
) : ParsingException(message, usageMessage, cause) {
    /**
     * The message compares counts only, so 3 parameters and 5 arguments give "There are 3
     * parameters total, but 5 arguments were given."
     */
    class TooManyArgs(
        node: CommandNode,
        parameters: List<Parameter<*>>,
        args: List<String>
    ) : SyntaxException(
        "There are ${parameters.size} parameters total," +
                " but ${args.size} arguments were given.",
        UsageMessage(node)
    )

    /**
     * The missing list supplies both the count and the names, so two entries p and q read "2
     * missing required parameters (p and q)".
     */
    class MissingRequiredParameters(
        node: CommandNode,
        missing: List<Parameter<*>>
    ): SyntaxException(
        "There are ${missing.size} missing required parameters" +
                " (${missing.joinWithAnd()}).",
        UsageMessage(node)
    )

    class MissingRequiredSubcommand(
        node: CommandNode
    ): SyntaxException(
        "A subcommand is required for the command node $node, but one was not given.",
        UsageMessage(node)
    )

    class NameNotFound(
        node: CommandNode,
        name: String
    ) : SyntaxException(
        "There is no parameter named \"$name\".",
        UsageMessage(node, short = true)
    )

    class ShortNameNotFound(
        node: CommandNode,
        shortName: Char
    ) : SyntaxException(
        "There is no parameter with a short name of \"$shortName\".",
        UsageMessage(node, short = true)
    )

    class IllegalShortName(
        node: CommandNode,
        givenName: String
    ) : SyntaxException(
        "\"$givenName\" is an invalid parameter short name; " +
                "short names cannot be longer than one character.",
        UsageMessage(node, short = true)
    )

    /**
     * Takes its usage node from the parameter itself and keeps the optional cause.
     */
    class WrongType(
        param: Parameter<*>,
        givenValue: String,
        cause: Throwable? = null
    ) : SyntaxException(
        "A value of type '${param.type.name}' was expected for the parameter $param," +
                " but \"$givenValue\" was found instead.",
        UsageMessage(param.node),
        cause
    )

    class IllegalChoice @PublishedApi internal constructor(
        param: Parameter<*>,
        choices: List<String>,
        givenChoice: String
    ): SyntaxException(
        "\"$givenChoice\" is not a valid choice for the parameter $param;" +
                " Valid choices are ${choices.joinWithAnd()}.",
        UsageMessage(param.node)
    )

    /**
     * Lists the node's subcommands through joinWithAnd using their toString, so two subcommands A
     * and B read "A and B".
     */
    class IllegalSubcommand(
        node: CommandNode,
        givenSubcommand: String
    ) : SyntaxException(
        "\"$givenSubcommand\" is not a valid subcommand for the command node '$node'." +
                " Valid subcommands are ${node.subcommands.joinWithAnd()}.",
        UsageMessage(node, sub = true)
    )

    class IllegalPositionedArgument : SyntaxException(
        "Mixing positioned and named arguments is not allowed."
    )
}
