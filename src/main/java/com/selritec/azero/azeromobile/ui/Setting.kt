/*
 * Global flags; the two vars can be written only inside this object.
 */
package com.selritec.azero.azeromobile.ui

object Setting {

    var enableLocalVAD = true
        private set

    var LAUNCHER_SPANSIZE = 6
        private set

    val enableHjghAndAndLink = false

}
