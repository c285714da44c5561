package com.fenmelio.appconsent.core.model.api.proto

import com.fenmelio.appconsent.core.model.Notice

/**
 * The consent server's answer to hello: whether the user is subject to the GDPR, the notice, its
 * configuration and the hash of both.
 */
class HelloReply(
    val gdpr: Boolean = false,
    private val cmpHash: String = "",
    val notice: Notice = Notice(),
    val configuration: Configuration = Configuration(),
) {
    fun getCmpHash(): String = cmpHash
}
