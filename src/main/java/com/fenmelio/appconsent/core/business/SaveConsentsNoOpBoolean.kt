package com.fenmelio.appconsent.core.business

/** No-op complete callback. */
internal val SaveConsentsNoOpBoolean: (Boolean) -> Unit = {}
