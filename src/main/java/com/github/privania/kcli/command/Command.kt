package com.github.privania.kcli.command

import com.github.privania.kcli.ParsingException
import com.github.privania.kcli.SyntaxException
import com.github.privania.kcli.parameter.NodeParameter
import com.github.privania.kcli.parameter.ParsingParameter

abstract class Command(name: String) : CommandNode(name, null) {

    /**
     * Sets the lambda to be called when [Command.parse] succeeds.
     *
     * Parameter values specified in the given traits will be accessible through [CommandExecutor.value].
     */
    protected fun onExecute(block: CommandExecutor.() -> Unit) {
        this.executeBlock = block
    }

    /**
     * Parses the given command [args]. Returns a [CommandExecutor] instance.
     *
     * Any parsing failures are thrown as [ParsingException]s.
     */
    fun parse(args: Array<String>): CommandExecutor {
        return ParsedCommand(parseNode(args))
    }

    /**
     * Parses the given command [args], immediately invoking the [CommandExecutor] returned from [parse].
     *
     * Any parsing failures are thrown as [ParsingException]s.
     */
    fun parseAndExecute(args: Array<String>) {
        parse(args).execute()
    }

    /**
     * A version of [parseAndExecute] that handles [ParsingException]s by displaying their usage information.
     */
    fun run(args: Array<String>) {
        try {
            parseAndExecute(args)
        } catch (e: ParsingException) {
            // Only syntax errors print this prefix; other ParsingException subclasses print just
            // their usage message, if any.
            if (e is SyntaxException) println("Syntax error: ${e.message}")
            if (e.usageMessage != null) print(e.usageMessage.message)
        }
    }

    private var executeBlock: (CommandExecutor.() -> Unit)? = null

    /**
     * Delegates ParseResult to the root; parameters and subcommands come from walking the
     * parsedSubcommand chain.
     */
    private inner class ParsedCommand(root: ParseResult) :
        CommandExecutor(), ParseResult by root {
        private val paramMap: Map<String, ParsingParameter<*>>

        override val subcommandQueue: ArrayDeque<CommandNode>

        init {
            val sequence = generateSequence(root) { it.parsedSubcommand }

            // associateBy keeps the last entry per name, so a subcommand parameter overrides an
            // ancestor's parameter with the same name.
            paramMap = sequence
                .flatMap { it.parsedParameters }
                .associateBy { it.name }

            // Drops the root itself, so the queue holds only subcommand nodes in parse order.
            subcommandQueue = ArrayDeque(sequence.drop(1).map { it.node }.toList())
        }

        override fun execute() {
            if (executeBlock != null) executeBlock?.invoke(this)
            else throw IllegalStateException("onExecute {} block not found. Command cannot execute.")
        }

        /**
         * Lookup is by name only; a stored null value is returned as it is.
         */
        override fun <T> NodeParameter<out T>.value(): T {
            @Suppress("UNCHECKED_CAST")
            return (this@ParsedCommand.paramMap[this.name]
                    ?: throw IllegalStateException("The parameter '${this.name}' is not a parameter of this command.")).value() as T
        }
    }
}
