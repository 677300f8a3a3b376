/*
 * Nests help output under the parent: the syntax is the parent's non-terminal syntax followed by
 * its own, and the parameter sections are joined with the parent's first.
 */
package com.github.privania.kcli.command

abstract class Subcommand(name: String, internal val parent: CommandNode) : CommandNode(name, parent) {
  override fun syntaxMessage(showName: Boolean, terminal: Boolean): String {
    return "${parent.syntaxMessage(showName, terminal = false)} ${super.syntaxMessage(showName, terminal)}"
  }

  /**
   * A null section on either side is skipped; the result is null only when both are null.
   */
  override fun parameterSection(): String? =
    parent.parameterSection()?.plus(super.parameterSection().orEmpty()) ?: super.parameterSection()
}
