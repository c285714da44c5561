package com.fenmelio.appconsent.core.business

/** No-op error callback. */
internal val SaveConsentsThrowableHandler: (Throwable) -> Unit = {}
