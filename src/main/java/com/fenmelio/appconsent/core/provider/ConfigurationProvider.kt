package com.fenmelio.appconsent.core.provider

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

/**
 * The hello reply in use, and whether it came from the cache rather than from the server.
 */
class ConfigurationProvider {
    var helloReply: HelloReply? = null
        private set
    var fromCache: Boolean = false

    fun setHelloReply(reply: HelloReply) {
        helloReply = reply
    }
}
