/*
 * Value holders: the load pairs the hello reply, already reduced to NoticeUi, with the server
 * theme, and vendor details pair a vendor with its data categories.
 */
package com.fenmelio.appconsentv3.ui.domain.model

import com.fenmelio.appconsent.core.model.DataCategory
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.Vendor
import com.fenmelio.appconsentv3.ui.model.NoticeUi

data class LoadDataWrapper(val helloReply: NoticeUi, val remoteTheme: RemoteTheme)

data class VendorDetailsDomain(val dataCategories: List<DataCategory>, val vendor: Vendor)
