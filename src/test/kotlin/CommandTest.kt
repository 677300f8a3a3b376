/*
 * Checks kcli end to end through Tool, which has two required and five optional parameters, a push
 * subcommand and a tag subcommand nested under push. run builds a new Tool, sends System.out to a
 * buffer while it runs, and returns the printed text: onExecute's values line, then a line per
 * dispatched subcommand, or an error or usage message.
 */
import com.github.privania.kcli.command.Command
import com.github.privania.kcli.command.Subcommand
import com.github.privania.kcli.parameter.ParamType
import com.github.privania.kcli.parameter.nullable
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.ByteArrayOutputStream
import java.io.PrintStream

enum class Level { LOW, VERY_HIGH }

class Tool : Command("tool") {
    val file = required("file", 'f', ParamType.String)
    val times = required("times", 't', ParamType.Int)
    val maxCount = optional("maxCount", 'c', ParamType.Int, 3, "the most to copy")
    val verbose = optional("verbose", 'v', ParamType.Boolean, false)
    val dryRun = optional("dryRun", 'd', ParamType.Boolean, false)
    val level = optional("level", 'l', ParamType.Choice<Level>(), Level.LOW)
    val label = optional("label", 'b', ParamType.String.nullable, "none")

    private val push = object : Subcommand("push", this) {
        val force = optional("force", 'f', ParamType.Boolean, false)
    }
    private val tag = object : Subcommand("tag", push) {
        val version = required("version", 'v', ParamType.String)
    }

    init {
        onExecute {
            println("${file.value()} ${times.value()} ${maxCount.value()} ${verbose.value()} ${dryRun.value()}" +
                    " ${level.value()} ${label.value()}")
            push {
                println("push ${force.value()}")
                tag { println("tag ${version.value()}") }
            }
        }
    }
}

/**
 * Errors and help are printed rather than thrown, so the tests compare text.
 */
fun run(vararg args: String): String {
    val out = ByteArrayOutputStream()
    val old = System.out
    System.setOut(PrintStream(out))
    try {
        Tool().run(arrayOf(*args))
    } finally {
        System.setOut(old)
    }
    return out.toString()
}

class CommandTest {
    @Test
    fun positionalValuesAndDefaults() {
        // Positionals fill parameters in declaration order, file then times, and the rest keep
        // their defaults.
        assertEquals("a 2 3 false false LOW none\n", run("a", "2"))
    }

    @Test
    fun namedForms() {
        // Long names are the kebab-case of the property names, short names also take =value, and a
        // bare boolean flag means true.
        assertEquals("a 2 4 false true LOW none\n", run("--file=a", "--times=2", "-c=4", "--dry-run"))
        assertEquals("a 2 3 true true LOW none\n", run("a", "2", "-vd"))
        assertEquals("a 2 5 false false LOW none\n", run("a", "2", "--max-count=5"))
    }

    @Test
    fun typedValues() {
        // -2 is taken as a value, not a flag, and choices are matched in flat case, so veryhigh
        // selects VERY_HIGH.
        assertEquals("a -2 3 true false VERY_HIGH work\n",
            run("a", "--times=-2", "--verbose=true", "--level=veryhigh", "--label=work"))
        assertEquals("Syntax error: \"high\" is not a valid choice for the parameter 'level';" +
                " Valid choices are low and veryhigh.\n", run("a", "2", "--level=high").lines()[0] + "\n")
    }

    @Test
    fun subcommandParametersAndDispatch() {
        // --force after push binds to push's parameter, and push's block prints after the root's
        // line.
        assertEquals("a 2 3 false false LOW none\npush true\n", run("a", "2", "push", "--force"))
    }

    @Test
    fun helpPrintsUsage() {
        val usage = "Usage: tool <file: string> <times: int> [<maxCount: int = 3>] [--verbose|-v] [--dry-run|-d]" +
                " [low|veryhigh] [<label: string? = none>]"
        val parameters = "Parameters:\n  --file, -f  <file: string>\n  --times, -t  <times: int>\n" +
                "  --max-count, -c  [<maxCount: int = 3>]  the most to copy\n  --verbose, -v  [--verbose|-v]\n" +
                "  --dry-run, -d  [--dry-run|-d]\n  --level, -l  [low|veryhigh]\n  --label, -b  [<label: string? = none>]\n"
        // Top-level help lists only direct subcommands, so tag is absent, and a description
        // follows the usage only where one was declared.
        assertEquals("$usage [push]\n$parameters", run("--help"))
        // After push, help shows the root's parameters, then push with force and tag, and force's
        // entry ends the section.
        assertEquals("$usage push [--force|-f] [tag]\n$parameters  --force, -f  [--force|-f]\n", run("a", "2", "push", "-h"))
    }

    @Test
    fun syntaxErrorPrintsUsage() {
        val output = run("a", "2", "--nope").lines()
        assertEquals("Syntax error: There is no parameter named \"nope\".", output[0])
        // The usage is the short form with no Parameters section, so the third line is the empty
        // string after the final break.
        assertEquals(listOf("Usage: tool", ""), listOf(output[1].substringBefore(" <"), output[2]))
    }

    @Test
    fun wrongTypedPositionalIsSyntaxError() {
        assertEquals("Syntax error: A value of type 'int' was expected for the parameter 'times'," +
                " but \"abc\" was found instead.", run("a", "abc").lines()[0])
        // Extra positionals go on to the optionals in order: 3 fills maxCount, then 5 fails as
        // verbose's bool.
        assertEquals("Syntax error: A value of type 'bool' was expected for the parameter 'verbose'," +
                " but \"5\" was found instead.", run("a", "2", "3", "5").lines()[0])
    }

    @Test
    fun namedArgumentsInAnyOrderOrRepeated() {
        assertEquals("a 2 3 false false LOW none\n", run("--times=2", "--file=a"))
        assertEquals("Syntax error: There are 2 missing required parameters ('file' and 'times').",
            run("--max-count=1").lines()[0])
        // A repeated parameter takes its last value, so -f=false overrides --force=true.
        assertEquals("a 2 3 false false LOW none\npush false\n", run("a", "2", "push", "--force=true", "-f=false"))
    }

    @Test
    fun nullValueIsReturned() {
        assertEquals("a 2 3 false false LOW null\n", run("a", "2", "--label=null"))
    }

    @Test
    fun nestedSubcommandDispatch() {
        assertEquals("a 2 3 false false LOW none\npush false\ntag v1\n", run("a", "2", "push", "tag", "v1"))
    }

    @Test
    fun parseThenExecute() {
        val tool = Tool()
        val executor = tool.parse(arrayOf("a", "7"))
        with(executor) { assertEquals(7, tool.times.value()) }
        // Executing a command that never set onExecute throws IllegalStateException.
        assertThrows<IllegalStateException> { object : Command("bare") {}.parse(arrayOf()).execute() }
    }
}
