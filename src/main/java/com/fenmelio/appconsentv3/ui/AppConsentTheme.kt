/*
 * Holds the strings and image URLs of the consent notice. All of them start as null except the
 * continue-without-accepting label, which is read from an app resource. load looks up each known
 * key in the server theme's text map and passes the value found to a loader built with this theme
 * and the language. The image map is handled the same way, with setters that get no language.
 * getTextValue picks one translation from a list.
 */
package com.fenmelio.appconsentv3.ui

import android.content.Context
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.TranslatableText

/**
 * The notice's texts and images, filled from the server's configuration in the user's language.
 */
class AppConsentTheme(val contextLocalized: Context) {

    /**
     * Each field from here on stays null unless a loader run by load assigns it; the constructor
     * sets only buttonContinueWithoutAcceptingText.
     */
    var buttonClose: String? = null
    var buttonOpposeLegint: String? = null
    var buttonRefineByPartner: String? = null
    var buttonSaveText: String? = null
    var consentablePolicy: String? = null
    var introductionText: String? = null
    var introductionTitleText: String? = null
    var mandatorySectionVendors: String? = null
    var noticeActionBarTitle: String? = null
    var noticeConsentableDetailLabel1: String? = null
    var noticeLabelDataCollectionText: String? = null
    var noticeLabelOtherUsageText: String? = null
    var noticeMandatoryFeatureDesc: String? = null
    var noticeMandatoryFeatureTitle: String? = null
    var noticeMandatoryPurposeDesc: String? = null
    var noticeMandatoryPurposeTitle: String? = null
    var vendorPolicy: String? = null
    var noticeInformationListTitleText: String? = null
    var buttonAcceptAllText: String? = null
    var buttonConfigureText: String? = null
    /**
     * It is read from contextLocalized's resources when the theme is built, so it follows that
     * context's locale until load brings a buttonContinueWithoutAcceptingText key from the server.
     */
    var buttonContinueWithoutAcceptingText: String? = contextLocalized.getString(R.string.appconsent_continue_without_accepting_button)
    var buttonDenyAllText: String? = null
    var buttonLearnMoreText: String? = null
    var buttonSeeMandatoryFeature: String? = null
    var buttonSeeMandatoryPurpose: String? = null
    var finishDescriptionText: String? = null
    var finishSubtitleText: String? = null
    var finishTitleText: String? = null
    var introductionDetailsText: String? = null
    var vendorCompulsory: String? = null
    var vendorFeature: String? = null
    var vendorLegInt: String? = null
    var vendorPurpose: String? = null
    var vendorTabIabText: String? = null
    var vendorTabOtherText: String? = null
    var vendorUnderConsent: String? = null
    var vendorUnderLegInt: String? = null
    var vendorsHeader: String? = null
    /**
     * These three come from remoteTheme.images instead of texts, and their setters are built
     * without the language.
     */
    var illustrationHeaderImageUrl: String? = null
    var illustrationFooterImageUrl: String? = null
    var illustrationSuccessImageUrl: String? = null

    /**
     * Each text the configuration has goes through its loader; the others keep their value.
     */
    fun load(remoteTheme: RemoteTheme, language: String) {
        // Each lookup uses a safe call, so a key missing from the map skips its step entirely, and
        // Kotlin does not even construct that loader, because the arguments of a safe call are
        // evaluated only when the receiver is not null.
        val texts = remoteTheme.texts
        // The loader object itself is the function that let calls, so it receives the map's value
        // for the key and works on this theme with the language given here.
        texts["buttonClose"]?.let(ButtonCloseLoader(this, language))
        texts["buttonOpposeLegint"]?.let(ButtonOpposeLegintLoader(this, language))
        texts["buttonRefineByPartner"]?.let(ButtonRefineByPartnerLoader(this, language))
        texts["buttonSaveText"]?.let(ButtonSaveTextLoader(this, language))
        texts["consentablePolicy"]?.let(ConsentablePolicyLoader(this, language))
        texts["introductionText"]?.let(IntroductionTextLoader(this, language))
        texts["introductionTitleText"]?.let(IntroductionTitleTextLoader(this, language))
        texts["mandatorySectionVendors"]?.let(MandatorySectionVendorsLoader(this, language))
        texts["noticeActionBarTitle"]?.let(NoticeActionBarTitleLoader(this, language))
        texts["noticeConsentableDetailLabel1"]?.let(NoticeConsentableDetailLabel1Loader(this, language))
        texts["noticeLabelDataCollectionText"]?.let(NoticeLabelDataCollectionTextLoader(this, language))
        texts["noticeLabelOtherUsageText"]?.let(NoticeLabelOtherUsageTextLoader(this, language))
        texts["noticeMandatoryFeatureDesc"]?.let(NoticeMandatoryFeatureDescLoader(this, language))
        texts["noticeMandatoryFeatureTitle"]?.let(NoticeMandatoryFeatureTitleLoader(this, language))
        texts["noticeMandatoryPurposeDesc"]?.let(NoticeMandatoryPurposeDescLoader(this, language))
        texts["noticeMandatoryPurposeTitle"]?.let(NoticeMandatoryPurposeTitleLoader(this, language))
        texts["vendorPolicy"]?.let(VendorPolicyLoader(this, language))
        // The Set-named loaders from here down are constructed and invoked exactly like the
        // Loader-named ones above: this theme, the language, then the map value.
        texts["buttonAcceptAllText"]?.let(SetButtonAcceptAllText(this, language))
        texts["buttonConfigureText"]?.let(SetButtonConfigureText(this, language))
        texts["buttonContinueWithoutAcceptingText"]?.let(SetButtonContinueWithoutAcceptingText(this, language))
        texts["buttonDenyAllText"]?.let(SetButtonDenyAllText(this, language))
        texts["buttonLearnMoreText"]?.let(SetButtonLearnMoreText(this, language))
        texts["buttonSeeMandatoryFeature"]?.let(SetButtonSeeMandatoryFeature(this, language))
        texts["buttonSeeMandatoryPurpose"]?.let(SetButtonSeeMandatoryPurpose(this, language))
        texts["finishDescriptionText"]?.let(SetFinishDescriptionText(this, language))
        texts["finishSubtitleText"]?.let(SetFinishSubtitleText(this, language))
        texts["finishTitleText"]?.let(SetFinishTitleText(this, language))
        texts["introductionDetailsText"]?.let(SetIntroductionDetailsText(this, language))
        texts["vendorCompulsory"]?.let(SetVendorCompulsory(this, language))
        texts["vendorFeature"]?.let(SetVendorFeature(this, language))
        texts["vendorLegInt"]?.let(SetVendorLegInt(this, language))
        texts["vendorPurpose"]?.let(SetVendorPurpose(this, language))
        texts["vendorTabIabText"]?.let(SetVendorTabIabText(this, language))
        texts["vendorTabOtherText"]?.let(SetVendorTabOtherText(this, language))
        texts["vendorUnderConsent"]?.let(SetVendorUnderConsent(this, language))
        texts["vendorUnderLegInt"]?.let(SetVendorUnderLegInt(this, language))
        texts["vendorsHeader"]?.let(SetVendorsHeader(this, language))
        // Images are looked up only after every text, in a separate map with its own keys.
        val images = remoteTheme.images
        images["illustrationHeaderImageUrl"]?.let(IllustrationHeaderImageUrlSetter(this))
        images["illustrationFooterImageUrl"]?.let(IllustrationFooterImageUrlSetter(this))
        images["illustrationSuccessImageUrl"]?.let(IllustrationSuccessImageUrlSetter(this))
    }

    /**
     * Example for getTextValue: with entries for "fr" then "en", the language "en" returns the
     * "en" value, "de" matches nothing and falls back to the "fr" entry, and an empty list gives
     * null. The match is exact, so "en" does not match "en-US".
     */
    companion object {
        /**
         * The text in the language, or else the first one; null when there is none.
         */
        fun getTextValue(texts: List<TranslatableText>, language: String): String? =
            (texts.firstOrNull { it.language == language } ?: texts.firstOrNull())?.value
    }
}
