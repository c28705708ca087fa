/*
 * Generic response envelope: a code, optional JSON extras and optional typed data.
 */
package com.jalsania.network.entity

import com.google.gson.JsonElement

open class NetResult<T>(
    var code: Int,
    var extras: JsonElement?,
    var data: T?
)
