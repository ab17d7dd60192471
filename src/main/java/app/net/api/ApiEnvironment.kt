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
                when ("release") {
                    "release" -> "https://api.example"
                    else -> "http://test.example"
                }
            }
        }
    }

}
