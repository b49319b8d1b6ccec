/*
 * Names TTS voices and picks random elements from enum classes or arrays via one shared Random.
 */
package com.selritec.azero.azeromobile.utils

import java.util.Random

object Enums {
    enum class TtsMale {
        xiaolei
    }

    enum class TtsFeMale {
        jingjing, jiaojiao, xiaomei
    }

    private val seed = (Math.random() * 10).toInt()
    private val rand = Random(seed.toLong())

    fun <T : Enum<T>> random(ec: Class<T>): T {
        return random<T>(ec.enumConstants)
    }

    fun <T> random(values: Array<T>): T {
        // An empty array throws, since nextInt rejects a zero bound.
        return values[rand.nextInt(values.size)]
    }
}
