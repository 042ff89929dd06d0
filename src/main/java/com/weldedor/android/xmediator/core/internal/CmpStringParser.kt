package com.weldedor.android.xmediator.core.internal

/** Parses TCF and GPP consent strings. */
internal class CmpStringParser
