/*
 * Wraps a NodeParameter, delegating its Parameter members to it, and adds a value that subclasses
 * assign through the type's parser.
 */
package com.github.privania.kcli.parameter

abstract class ParsingParameter<T>(internal val nodeParam: NodeParameter<T>): Parameter<T> by nodeParam {

    abstract fun value(): T
    abstract fun assignValue(value: String)

    override fun toString(): String = nodeParam.toString()
    protected fun parse(value: String): T = type.parse(value, nodeParam)
}
