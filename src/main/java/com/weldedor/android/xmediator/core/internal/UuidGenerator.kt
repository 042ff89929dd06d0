/*
 * Gives each caller a new random UUID as its 36-character text.
 */
package com.weldedor.android.xmediator.core.internal

import java.util.UUID

/** Random UUID ids. */
internal class UuidGenerator : UuidProvider {
    override fun generate(): String = UUID.randomUUID().toString()
}
