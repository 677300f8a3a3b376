// Example program: a small file-sync tool declared with kcli.
import com.github.privania.kcli.command.Command
import com.github.privania.kcli.command.Subcommand
import com.github.privania.kcli.parameter.ParamType
import com.github.privania.kcli.parameter.nullable

enum class Mode { FAST, SAFE_COPY }

/**
 * Each required or optional call appends a parameter to this node in declaration order, which is
 * the order that positional arguments fill and that usage lists them.
 */
object Sync : Command("sync") {
    private val source = required("source", 's', ParamType.String, "the file to sync")
    private val retries = optional("retries", 'r', ParamType.Int, 3, "times to retry")
    private val dryRun = optional("dryRun", 'd', ParamType.Boolean, false, "only print what would be done")
    private val label = optional("label", 'l', ParamType.String.nullable, null, "a label, or null")
    private val mode = optional("mode", 'm', ParamType.Choice<Mode>(), Mode.FAST)

    // Subcommands are properties, so each is created, and registered, while its parent is.
    private val push = object : Subcommand("push", this) {
        val force = optional("force", 'f', ParamType.Boolean, false, "overwrite the remote copy")
    }
    private val remote = object : Subcommand("remote", this) {}
    /**
     * Passing remote as the parent nests add under remote, so it is reached as "remote add", with
     * url given positionally or as --url or -u.
     */
    private val add = object : Subcommand("add", remote) {
        val url = required("url", 'u', ParamType.String)
    }

    init {
        onExecute {
            println("source=${source.value()} retries=${retries.value()} dry-run=${dryRun.value()}" +
                    " label=${label.value()} mode=${mode.value()}")
            // Each subcommand block runs only when that subcommand was given, after the line
            // above, and add's block can be reached only inside remote's.
            push { println("push force=${force.value()}") }
            remote { add { println("remote add ${url.value()}") } }
        }
    }
}

fun main(args: Array<String>) = Sync.run(args)
