package com.selritec.azero.azeromobile.impl.azeroexpress

import org.json.JSONObject

/** A screen that takes the engine's custom (AzeroExpress) directives. */
interface AzeroExpressInterface {
    fun handleDirective(payload: JSONObject)
}
