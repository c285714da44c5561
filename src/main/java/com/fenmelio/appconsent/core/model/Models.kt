package com.fenmelio.appconsent.core.model

/**
 * One text of the notice in one language.
 */
data class TranslatableText(val language: String, val value: String)

enum class ConsentStatus { UNDEFINED, ALLOWED, DISALLOWED }

/**
 * A purpose (or feature) the user consents to: IAB ones carry their iabId, the app's own ones an
 * extraId.
 */
data class Consentable(
    val id: Int,
    val iabId: Int?,
    val extraId: String?,
    val name: List<TranslatableText>,
    val description: List<TranslatableText>,
    val isGeolocation: Boolean,
    val status: ConsentStatus = ConsentStatus.UNDEFINED,
)

data class Stack(
    val id: Int,
    val name: List<TranslatableText>,
    val consentableIds: List<Int>,
)

data class Vendor(
    val id: Int,
    val name: String,
    val policyUrl: String,
    val consentableIds: List<Int>,
    val dataDeclarations: List<Int>,
    val status: ConsentStatus = ConsentStatus.UNDEFINED,
)

data class DataCategory(val id: Int, val name: List<TranslatableText>)

data class Notice(
    val consentables: List<Consentable> = emptyList(),
    val stacks: List<Stack> = emptyList(),
    val vendors: List<Vendor> = emptyList(),
    val dataCategories: List<DataCategory> = emptyList(),
)

/**
 * The notice's texts (by key, in several languages) and its images (by key, as URLs).
 */
data class RemoteTheme(
    val texts: Map<String, List<TranslatableText>>,
    val images: Map<String, String>,
)
