/*
 * Notice callback that accepts any Notice and does nothing with it.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

internal object IgnoreNotice : (Notice) -> Unit {
    override fun invoke(notice: Notice) {}
}
