// Stand-in for the voxeladium library's Maybe, which can't be had: only what kcli calls.
package com.github.privania.voxeladium

sealed class Maybe<out T> {
    object No : Maybe<Nothing>()

    class Yes<out T>(val value: T) : Maybe<T>()
}
