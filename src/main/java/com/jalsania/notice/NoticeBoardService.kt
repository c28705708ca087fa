/*
 * Declares the notice-info GET endpoint. Each argument becomes a query parameter; isOutSide is
 * sent as "isOutside". The reply is parsed into a PopUpNetResult holding a NoticeBoardEntity.
 */
package com.jalsania.notice

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface NoticeBoardService {
    @GET("noticeinfo/getNoticeInfo.json")
    fun queryNoticeBoard(
        @Query("appCode") appCode: String,
        @Query("isOutside") isOutSide: Int,
        @Query("channelId") channelId: Int,
        @Query("packageVersion") packageVersion: Int,
        @Query("version") version: Int
    ): Single<PopUpNetResult<NoticeBoardEntity>>
}
