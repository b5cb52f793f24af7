package com.cymevel.kit.net.http;

import java.util.List;
import java.util.Map;

/**
 * @desc 另外收到请求头和应答头的回调<br/>
 */
public interface IHttpDebugCallback extends IHttpCallback {
    void onRequestHeader(Map<String, List<String>> aHeaderMap);

    void onResponseHeader(Map<String, List<String>> aHeaderMap);
}
