package com.jalsania.notice

import com.google.gson.JsonElement

/**
 * 网络请求弹窗响应
 */
data class PopUpNetResult<T>(
    val code: Int,
    val popup: JsonElement?,
    val data: T?
)
