/*
 * Callback given a network result's code and its optional JSON extras.
 */
package com.jalsania.network.handler

import com.google.gson.JsonElement

interface NetResultExtraHandler {
    fun handleNetResult(code: Int, extras: JsonElement?)
}
