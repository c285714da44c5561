/*
 * Zero-argument lambda that does nothing, usable wherever a completion callback is required.
 */
package com.fenmelio.appconsent.core.business

internal val SaveExternalIdsNoOp: () -> Unit = {}
