/*
 * Error callback that discards the throwable, for callers needing no failure handling.
 */
package com.fenmelio.appconsent.core.business

internal val SaveExternalIdsErrorIgnore: (Throwable) -> Unit = {}
