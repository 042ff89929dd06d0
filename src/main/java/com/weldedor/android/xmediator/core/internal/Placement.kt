/*
 * Placements compare and hash by id alone. Two with the same id but different showLoader or
 * focusable flags therefore count as equal in sets and maps.
 */
package com.weldedor.android.xmediator.core.internal

internal data class Placement(val id: String, val showLoader: Boolean, val focusable: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (other is Placement) return id == other.id
        return super.equals(other)
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "Placement(id=$id, sl=$showLoader, foc=$focusable)"
    }
}
