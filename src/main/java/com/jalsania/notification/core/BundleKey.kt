/*
 * String keys for message and notification IDs; outside code can read but not reassign them.
 */
package com.jalsania.notification.core

class BundleKey {
    companion object {
        /** 推送消息ID */
        @JvmStatic
        var MESSAGE_ID = "messageId"
            private set

        /** 通知ID */
        @JvmStatic
        var NOTIFY_ID = "notifyId"
            private set
    }
}
