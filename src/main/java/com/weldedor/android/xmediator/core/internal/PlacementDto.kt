/*
 * Read by Gson, which sets the private fields directly. The getters expose them as they are.
 */
package com.weldedor.android.xmediator.core.internal

import com.google.gson.annotations.SerializedName

/** Gson-mapped placement of a cache configuration. */
internal class PlacementDto(
    @SerializedName("id") private val id: String,
    @SerializedName("show_loader") private val showLoader: Boolean?,
    @SerializedName("focusable") private val focusable: Boolean?,
) {
    fun getId(): String = id
    /**
     * Null when the JSON has no show_loader key.
     */
    fun getShowLoader(): Boolean? = showLoader
    /**
     * Null when the JSON has no focusable key.
     */
    fun getFocusable(): Boolean? = focusable
}
