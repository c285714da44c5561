package com.fenmelio.appconsentv3.ui.model

import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.api.proto.HelloReply

/**
 * What the notice screen shows of a hello reply.
 */
data class NoticeUi(
    val notice: Notice,
    val displayLegint: Boolean,
    val excludeGeoloc: Boolean,
    val continueWithoutAccepting: Boolean,
)

fun HelloReply.convertTo(): NoticeUi = NoticeUi(
    notice = notice,
    displayLegint = configuration.displayLegint,
    excludeGeoloc = configuration.excludeGeoloc,
    continueWithoutAccepting = configuration.continueWithoutAccepting,
)
