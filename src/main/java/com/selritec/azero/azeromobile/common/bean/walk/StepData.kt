/*
 * Immutable walking record tagged by dataTag, with steps and calorie as whole numbers and distance
 * as a Double.
 */
package com.selritec.azero.azeromobile.common.bean.walk

data class StepData(
    val dataTag: String,
    val stepCount: Int,
    val calorie: Int,
    val distance: Double
){
    override fun toString(): String {
        return "StepData(dataTag=$dataTag, stepCount=$stepCount, calorie=$calorie, distance=$distance)"
    }
}
