/*
 * Describes one notice page; NoticeBoard loads its url into a WebView.
 */
package com.jalsania.notice

data class NoticeBoardItem(val flag: Int, val moduleCode: Int, val id: Int, val title: String, val url: String, val order: Int)
