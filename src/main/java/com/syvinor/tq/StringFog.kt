package com.syvinor.tq

/** The project's hidden strings: in this build decrypt hands its argument back unchanged. */
object StringFog {
    @JvmStatic
    fun decrypt(data: String): String = data
}
