package com.drabenex.xmediator.core.domain.core

/**
 * Result of an operation: either an [Error] with its cause or a [Success] with its value.
 */
sealed class Either<out E, out V> {
    data class Error<out E>(val error: E) : Either<E, Nothing>()
    data class Success<out V>(val value: V) : Either<Nothing, V>()
}

/** Wraps [value] as a success. */
fun <V> success(value: V): Either<Nothing, V> = Either.Success(value)

/** Wraps [error] as a failure. */
fun <E> error(error: E): Either<E, Nothing> = Either.Error(error)

/** The error and the value as a pair; the side that is absent is null. */
val <E, V> Either<E, V>.toPair: Pair<E?, V?>
    get() = when (this) {
        is Either.Error -> error to null
        is Either.Success -> null to value
    }
