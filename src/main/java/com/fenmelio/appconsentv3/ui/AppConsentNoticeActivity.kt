/*
 * The consent notice screen. onCreate loads the notice data through a flow and builds the intro
 * and configure views from it, with texts taken from the remote theme in the device language. Each
 * button and switch passes a Flow from the core to quit, edit or save: quit and save close the
 * activity, while edit redraws the switches from the core's temporary state. All coroutines run on
 * a MainScope that onDestroy cancels, so pending work stops with the activity.
 */
package com.fenmelio.appconsentv3.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.fenmelio.appconsent.core.business.SaveConsentsErrorNotifier
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.TranslatableText
import com.fenmelio.appconsentv3.ui.di.UIInjector
import com.fenmelio.appconsentv3.ui.domain.GetLoadUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.GetVendorDetailsUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.IsNeedToDisplayLegitimateInterestUseCaseImpl
import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsentv3.ui.model.NoticeUi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * The consent notice. The intro offers accept all, deny, continue without accepting and
 * configure; the configure view has a switch per purpose, stack and vendor, the vendors' details,
 * the objection to legitimate interest, and accept all, refuse all and save. It closes once the
 * choice is saved; how it ended goes to the app through AppConsent.
 */
class AppConsentNoticeActivity : Activity() {

    /**
     * Built on first use; show loads the remote theme into it before any text is read.
     */
    private val theme: AppConsentTheme by lazy(AppConsentThemeProvider)
    private val core get() = UIInjector.core
    private val scope = MainScope()
    private val language = Locale.getDefault().language
    private lateinit var noticeUi: NoticeUi

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (UIInjector.configuration.fullScreenMode) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        setContentView(R.layout.appconsent_notice)
        // Each emitted value redraws the whole notice. A failure closes the activity without
        // showing anything.
        scope.launch {
            GetLoadUseCaseImpl(Dispatchers.Main, core).invoke()
                // the listeners were told of the failure
                .catch { finish() }
                .collect { show(it) }
        }
    }

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun List<TranslatableText>.text(): String = AppConsentTheme.getTextValue(this, language).orEmpty()

    private fun show(data: LoadDataWrapper) {
        theme.load(data.remoteTheme, language)
        noticeUi = data.helloReply
        val excludeGeoloc = noticeUi.excludeGeoloc

        findViewById<TextView>(R.id.appconsentTitleTextView)!!.text = theme.introductionTitleText
        findViewById<TextView>(R.id.appconsentTextView)!!.text = theme.introductionText
        button(R.id.appconsentAcceptAllButton, theme.buttonAcceptAllText) { quit(core.acceptAllAndQuit(excludeGeoloc)) }
        button(R.id.appconsentDenyAllButton, theme.buttonDenyAllText) { quit(core.refuseAllAndQuit(false, excludeGeoloc)) }
        // Continue without accepting is also a refusal; it differs from deny only by passing true.
        // The button is hidden unless the configuration allows it.
        button(R.id.appconsentContinueButton, theme.buttonContinueWithoutAcceptingText) {
            quit(core.refuseAllAndQuit(true, excludeGeoloc))
        }.visibility = if (noticeUi.continueWithoutAccepting) View.VISIBLE else View.GONE
        button(R.id.appconsentConfigureButton, theme.buttonConfigureText) {
            findViewById<View>(R.id.appconsentIntroLayout)!!.visibility = View.GONE
            findViewById<View>(R.id.appconsentConfigureLayout)!!.visibility = View.VISIBLE
            showChoices()
        }

        button(R.id.appconsentLegintButton, theme.buttonOpposeLegint) { objectToLegitimateInterest() }.visibility =
            if (IsNeedToDisplayLegitimateInterestUseCaseImpl(core).get()) View.VISIBLE else View.GONE
        button(R.id.appconsentConfigAcceptAllButton, theme.buttonAcceptAllText) { edit(core.acceptAll(excludeGeoloc)) }
        button(R.id.appconsentConfigRefuseAllButton, theme.buttonDenyAllText) { edit(core.refuseAll(false, excludeGeoloc)) }
        button(R.id.appconsentSaveButton, theme.buttonSaveText) { save() }
    }

    /**
     * Sets the label and click action of a button already in the layout and returns it, so the
     * caller can set its visibility. A missing id throws at the !!.
     */
    private fun button(id: Int, label: String?, onClick: () -> Unit): Button =
        findViewById<Button>(id)!!.apply {
            text = label
            setOnClickListener { onClick() }
        }

    /**
     * Saves the choice, then closes; a failure goes to the listeners.
     */
    private fun quit(flow: Flow<Boolean>) {
        // finish runs whether or not the flow fails, because catch notifies the listeners and then
        // ends the flow normally. The values the flow emits are ignored.
        scope.launch {
            flow.catch { SaveConsentsErrorNotifier(core, it).notifyErrors() }.collect {}
            finish()
        }
    }

    /**
     * Applies a change to the choices being edited, then shows them again.
     */
    private fun edit(flow: Flow<Boolean>) {
        // The redraw waits for the flow to complete, so it reads the temporary state after the
        // change.
        scope.launch {
            flow.collect {}
            showChoices()
        }
    }

    private fun showChoices() {
        val layout = findViewById<LinearLayout>(R.id.appconsentChoicesLayout)!!
        // Cleared first, so repeated calls rebuild the list rather than append to it. With no
        // notice in the temporary state the list stays empty.
        layout.removeAllViews()
        val notice = core.mStateDao.temporaryState.notice ?: return
        layout.addView(header(theme.noticeMandatoryPurposeTitle))
        notice.consentables.forEach { consentable ->
            layout.addView(choice(consentable.name.text(), consentable.status == ConsentStatus.ALLOWED) {
                edit(core.setConsentableStatus(consentable.id, it))
            })
        }
        // A stack shows on only when all its consentables are allowed. One that matches no
        // consentable shows on, because all is true on an empty list. Example: consentables 1
        // ALLOWED and 2 UNDEFINED make the stack show off.
        notice.stacks.forEach { stack ->
            val allowed = notice.consentables.filter { it.id in stack.consentableIds }.all { it.status == ConsentStatus.ALLOWED }
            layout.addView(choice(stack.name.text(), allowed) { edit(core.setStackStatus(stack.id, it)) })
        }
        layout.addView(header(theme.vendorsHeader))
        // Each vendor row gives its switch weight 1, beside a learn-more text that opens the
        // vendor's details.
        notice.vendors.forEach { vendor ->
            val row = LinearLayout(this)
            row.addView(choice(vendor.name, vendor.status == ConsentStatus.ALLOWED) {
                edit(core.setVendorStatus(vendor.id, it))
            }, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(this).apply {
                text = theme.buttonLearnMoreText
                setOnClickListener { showVendorDetails(vendor.id) }
            })
            layout.addView(row)
        }
    }

    private fun header(label: String?): TextView = TextView(this).apply {
        text = label
        setPadding(0, 24, 0, 8)
    }

    private fun choice(label: String, checked: Boolean, onChange: (ConsentStatus) -> Unit): Switch =
        Switch(this).apply {
            text = label
            // The switch is checked before the listener is set, so drawing it does not fire a
            // change.
            isChecked = checked
            setOnCheckedChangeListener { _, isOn -> onChange(if (isOn) ConsentStatus.ALLOWED else ConsentStatus.DISALLOWED) }
        }

    /**
     * The dialog shows the policy link, then the name of each data category on its own line in the
     * device language.
     */
    private fun showVendorDetails(vendorId: Int) {
        val details = GetVendorDetailsUseCaseImpl(core).get(vendorId)
        AlertDialog.Builder(this)
            .setTitle(details.vendor.name)
            .setMessage(theme.vendorPolicy.orEmpty() + " " + details.vendor.policyUrl + "\n\n"
                    + theme.noticeLabelDataCollectionText.orEmpty() + "\n"
                    + details.dataCategories.joinToString("\n") { it.name.text() })
            .setPositiveButton(theme.buttonClose, null)
            .show()
    }

    /**
     * Objecting to legitimate interest refuses every vendor.
     */
    private fun objectToLegitimateInterest() {
        // Vendors are refused one at a time, each flow collected before the next, and the switches
        // are redrawn once at the end.
        scope.launch {
            core.vendors.forEach { core.setVendorStatus(it.id, ConsentStatus.DISALLOWED).collect {} }
            showChoices()
        }
    }

    /**
     * Saves the purposes as the switches show them (an untouched one is refused): the IAB purposes
     * by IAB id, then the app's own by extra id, then the whole choice, and closes.
     */
    private fun save() {
        val decided = core.consentablesInCache.map {
            if (it.status == ConsentStatus.UNDEFINED) it.copy(status = ConsentStatus.DISALLOWED) else it
        }
        // A consentable with both ids goes into both maps, and one with neither id goes into
        // neither. When two consentables share an id, associate keeps the last one.
        val byIabId = decided.filter { it.iabId != null }.associate { it.iabId!! to it.status }
        val byExtraId = decided.filter { it.extraId != null }.associate { it.extraId!! to it.status }
        // A failure in either step notifies the listeners and closes the activity, skipping the
        // steps after it.
        val failed: (Throwable) -> Unit = {
            SaveConsentsErrorNotifier(core, it).notifyErrors()
            finish()
        }
        val saveAll = { core.saveConsents(true, { finish() }, { finish() }) }
        val saveExtra = {
            if (byExtraId.isEmpty()) saveAll() else UIInjector.appConsent.setExtraConsentableConsents(byExtraId, saveAll, failed)
        }
        // The steps chain through callbacks: IAB ids, then extra ids, then the whole choice, and
        // an empty map skips its step. Example: with only extra ids, saveExtra runs at once, sends
        // them, and then calls saveAll.
        if (byIabId.isEmpty()) saveExtra() else UIInjector.appConsent.setConsentableConsents(byIabId, saveExtra, failed)
    }
}
