package com.fenmelio.appconsent.core.provider

/**
 * The data exchange with partners; this app exchanges none.
 */
class XChangeProvider
