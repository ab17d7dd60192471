package app.net.api

class ApiEnvironment {

    companion object BaseUrlProvider {
        /**
         * 传入非空地址时直接返回该地址，否则返回当前构建类型对应的地址
         */
        fun resolveBaseUrl(buildType: String? = null): String {
            // A null or empty buildType falls through to the built-in URL. Any other value is
            // returned unchanged as the base URL.
            val type = buildType.orEmpty()
            return if (type.isNotEmpty()) {
                type
            } else {
                System.getProperty(BASE_URL_SETTING) ?: when ("release") {
                    "release" -> "https://api.example"
                    else -> "http://test.example"
                }
            }
        }

        /**
         * The setting (a system property) that points the app at another server, such as the
         * stand-in server on this machine; unset, the built-in URL is used.
         */
        const val BASE_URL_SETTING = "zyb.api.baseUrl"

        /** An outside host's address, moved onto the server that [BASE_URL_SETTING] names when it is set. */
        fun resolveOutsideUrl(url: String): String {
            val base = System.getProperty(BASE_URL_SETTING) ?: return url
            return base.trimEnd('/') + url.replaceFirst(Regex("^https?://[^/]+"), "")
        }
    }

}
