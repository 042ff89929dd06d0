// Stand-in for Apptimism's G6, thrown by its initialisation.
package com.apptimism.internal

class G6(message: String) : Exception(message)
