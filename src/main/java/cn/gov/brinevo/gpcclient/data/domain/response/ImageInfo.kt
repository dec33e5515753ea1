/*
 * Gson fills it from JSON; index selects the entry of urls to show, and both inner fields may be
 * null.
 */
package cn.gov.brinevo.gpcclient.data.domain.response

/**
 * 图片预览参数：当前下标和图片列表
 */
class ImageInfo {
    var index: Int = 0
    var urls: List<Info>? = null

    class Info {
        var name: String? = null
        var url: String? = null
    }
}
