/*
 * Defines the value types a parameter can take: each turns raw text into a typed value and
 * describes its name and usage text. The parameter is passed in so that errors and usage text can
 * refer to it. Nullable wraps another type to accept a literal null, and Choice maps fixed strings
 * to enum constants. The nullable extension property and the Choice factory in the companion build
 * these wrappers.
 */
package com.github.privania.kcli.parameter

import com.github.privania.kcli.SyntaxException
import com.github.privania.voxeladium.text.FlatCase
import com.github.privania.voxeladium.text.ScreamingSnakeCase
import com.github.privania.voxeladium.text.convert

sealed interface ParamType<T> {
    val name: kotlin.String

    /**
     * The usage text is built from the parameter's value name and its type name, and only optional
     * parameters get their default. For example, a required int named n gives "<n: int>", and an
     * optional one with default 5 gives "<n: int = 5>".
     */
    fun usageString(param: NodeParameter<*>): kotlin.String =
        "<${param.valueName}: ${param.type.name}${param.let {
            if (it is OptionalParameter<*>) " = ${it.default}" else ""
        }}>"

    fun parse(string: kotlin.String, param: NodeParameter<*>): T

    object String : ParamType<kotlin.String> {
        override val name get() = "string"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string
    }

    object Byte : ParamType<kotlin.Byte> {
        override val name get() = "byte"

        /**
         * The number types use the Kotlin standard conversions, which throw NumberFormatException
         * for text that is not a number or is out of range, such as "300" for a byte.
         */
        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toByte()
    }

    object UByte : ParamType<kotlin.UByte> {
        override val name = "u_byte"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toUByte()
    }

    object Short : ParamType<kotlin.Short> {
        override val name: kotlin.String = "short"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toShort()
    }

    object UShort : ParamType<kotlin.UShort> {
        override val name = "u_short"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toUShort()
    }

    object Int : ParamType<kotlin.Int> {
        override val name: kotlin.String = "int"

        override fun parse(string: kotlin.String, param: NodeParameter<*>): kotlin.Int = string.toInt()
    }

    object UInt : ParamType<kotlin.UInt> {
        override val name = "u_int"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toUInt()
    }

    object Long : ParamType<kotlin.Long> {
        override val name: kotlin.String = "long"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toLong()
    }

    object ULong : ParamType<kotlin.ULong> {
        override val name: kotlin.String = "u_long"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toULong()
    }

    object Float : ParamType<kotlin.Float> {
        override val name: kotlin.String = "float"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toFloat()
    }

    object Double : ParamType<kotlin.Double> {
        override val name: kotlin.String = "double"

        override fun parse(string: kotlin.String, param: NodeParameter<*>) = string.toDouble()
    }

    object Boolean : ParamType<kotlin.Boolean> {
        override val name: kotlin.String = "bool"

        /**
         * An optional boolean is shown as a flag with both long and short forms, such as
         * "--verbose|-v", while a required one must be written out as a value.
         */
        override fun usageString(param: NodeParameter<*>): kotlin.String =
            if (param is OptionalParameter<*>) "--${param.name}|-${param.shortName}"
            else "true|false"

        /**
         * Strict parsing accepts only the exact text "true" or "false"; any other text, such as
         * "TRUE" or "1", throws IllegalArgumentException.
         */
        override fun parse(string: kotlin.String, param: NodeParameter<*>): kotlin.Boolean = string.toBooleanStrict()
    }

    interface Nullable<T> : ParamType<T?> {
        val type: ParamType<T>

        /**
         * Appends a question mark to the wrapped type's name, so a nullable int is named "int?".
         */
        override val name: kotlin.String get() = "${type.name}?"

        /**
         * A bare null gives a null value, and any other text goes to the wrapped type.
         */
        override fun parse(string: kotlin.String, param: NodeParameter<*>): T? =
            when {
                string == "null" -> null
                // A quoted null is only accepted for strings and yields the text "null"
                string == "\"null\"" -> {
                    if (type != ParamType.String)
                        throw SyntaxException.WrongType(param, string)
                    // The quote characters are removed by slicing: "\"null\"" has length 6, so
                    // lastIndex is 5 and the slice 1..<5 leaves the four characters null.
                    type.parse(string.slice(1 ..< string.lastIndex), param)
                }

                else -> type.parse(string, param)
            }
    }

    interface Choice<T> : ParamType<T> {
        override val name: kotlin.String get() = "choice"

        val choices: List<T>

        val choiceStrings: List<kotlin.String>

        /**
         * Usage lists the choice strings separated by bars instead of the default angle-bracket
         * form.
         */
        override fun usageString(param: NodeParameter<*>) =
            choiceStrings.joinToString("|")
    }

    companion object {
        inline fun <reified T : Enum<T>> Choice() = object : Choice<T> {
            // Both lists come from enumValues in the same order, so an index into choiceStrings
            // also picks the matching constant in choices.
            override val choiceStrings = enumValues<T>().map { it.name.convert(ScreamingSnakeCase, FlatCase) }
            override val choices: List<T>
                get() = enumValues<T>().asList()

            override fun parse(string: kotlin.String, param: NodeParameter<*>): T {
                // An exact, case-sensitive match is needed; indexOf returns -1 when there is no
                // match, and that is reported as an illegal choice with the allowed strings
                // listed.
                val index = choiceStrings.indexOf(string)
                if (index == -1)
                    throw SyntaxException.IllegalChoice(param, choiceStrings, string)
                return choices[index]
            }
        }
    }
}

private class NullableImpl<T>(type: ParamType<out T>) : ParamType.Nullable<T> {
    /**
     * The unchecked cast lets a type declared with out-projection be stored and used as
     * ParamType<T>.
     */
    override val type: ParamType<T> = type as ParamType<T>
}

/**
 * Each read creates a new wrapper, so two reads give distinct objects around the same type.
 */
val <T> ParamType<out T>.nullable: ParamType.Nullable<T> get() = NullableImpl(this)
