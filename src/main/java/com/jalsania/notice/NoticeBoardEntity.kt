/*
 * Holds a response code, a detail value and notice item lists keyed by string.
 */
package com.jalsania.notice

import java.util.HashMap

data class NoticeBoardEntity(val code: Int, val detail: Any, val value: HashMap<String, List<NoticeBoardItem>>)
