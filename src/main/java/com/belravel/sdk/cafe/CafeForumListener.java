package com.belravel.sdk.cafe;

import com.garvobex.seasdk.btcore.common.forum.ForumListener;

/**
 * The callbacks of the Cafe forum module.
 */
public interface CafeForumListener extends ForumListener {
}
