package com.fenmelio.appconsentv3.ui.model

import com.fenmelio.appconsent.core.model.api.proto.HelloReply

/**
 * What the notice screen shows of a hello reply.
 */
data class NoticeUi(
    val excludeGeoloc: Boolean,
    val continueWithoutAccepting: Boolean,
)

fun HelloReply.convertTo(): NoticeUi = NoticeUi(
    excludeGeoloc = configuration.excludeGeoloc,
    continueWithoutAccepting = configuration.continueWithoutAccepting,
)
