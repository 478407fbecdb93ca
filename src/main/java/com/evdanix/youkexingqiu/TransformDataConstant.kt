/*
 * Intent extra keys that WebViewActivity reads for its page URL and header title.
 */
package com.evdanix.youkexingqiu

/**
 *    desc : 该类用于在界面之间传递值
 */
interface TransformDataConstant {
    companion object {
        const val WEB_URL: String = "web_url"
        const val WEB_TITLE: String = "web_title" //h5标题
    }
}
