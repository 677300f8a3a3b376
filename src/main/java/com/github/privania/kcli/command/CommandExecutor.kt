package com.github.privania.kcli.command

import com.github.privania.kcli.parameter.NodeParameter

sealed class CommandExecutor {
    abstract fun execute()
    abstract fun <T> NodeParameter<out T>.value(): T
    @PublishedApi
    internal abstract val subcommandQueue: ArrayDeque<CommandNode>
    /**
     * Removes the queue's head and runs block on it only if it is a T, so that a nested call sees
     * the next subcommand; otherwise nothing happens.
     */
    inline operator fun <reified T : Subcommand> T.invoke(block: T.() -> Unit) {
        if (subcommandQueue.isEmpty()) return
        val next = subcommandQueue[0]
        if (next is T) {
            subcommandQueue.removeFirst()
            block(next)
        }
    }
}
