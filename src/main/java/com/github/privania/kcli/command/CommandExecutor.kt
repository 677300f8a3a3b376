package com.github.privania.kcli.command

import com.github.privania.kcli.parameter.NodeParameter

sealed class CommandExecutor {
    abstract fun execute()
    abstract fun <T> NodeParameter<out T>.value(): T
    @PublishedApi
    internal abstract val subcommandQueue: ArrayDeque<CommandNode>
    /**
     * Runs block only if the queue's head is a T, then removes it; otherwise nothing happens.
     */
    inline operator fun <reified T : Subcommand> T.invoke(block: T.() -> Unit) {
        if (subcommandQueue.isEmpty()) return
        val next = subcommandQueue[0]
        if (next is T) {
            block(next)
            subcommandQueue.removeFirst()
        }
    }
}
