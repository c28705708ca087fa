/*
 * Wraps the notice Retrofit service, created under the "notice" service key, and hands callers
 * plain NetResult values.
 */
package com.jalsania.notice

import com.jalsania.network.NetService
import com.jalsania.network.entity.NetResult
import io.reactivex.Single

class NoticeBoardRepository {
    private val service = NetService.createNetService(NoticeBoardService::class.java, "notice")

    fun queryNoticeBoard(
        appCode: String, isOutSide: Int, channelId: Int, packageVersion: Int, version: Int
    ): Single<NetResult<NoticeBoardEntity>> {
        // Each PopUpNetResult is copied field by field into a NetResult with the same code, popup
        // and data.
        return service.queryNoticeBoard(appCode, isOutSide, channelId, packageVersion, version)
            .map { NetResult(it.code, it.popup, it.data) }
    }

}
