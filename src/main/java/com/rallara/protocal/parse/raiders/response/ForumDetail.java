package com.rallara.protocal.parse.raiders.response;

/**
 * A post as the post adapter's guide rows take it; they read none of its members.
 */
public class ForumDetail {
}
