/*
 * Coordinates loading, editing and saving consent around lazily built DAOs, providers and a
 * repository, which all share one coroutine scope. firstLaunch starts the advertising-id check and
 * the hello request side by side, and each one raises its own StateFlow flag. Once both flags are
 * up, checkUUIDAndGDPRAreReady starts the notice load, the theme load, the resend of saved choices
 * and the expiry check. Edits never change a state in place: each builds a new State from
 * mStateDao.temporaryState and passes it to a flow class that takes this core. Saving stamps the
 * state with the hello reply's hash and the time, and the read methods compare the saved state
 * with the current hello reply.
 */
package com.fenmelio.appconsent.core.business

import ac.Models.Consent.EnumConsentType
import android.content.Context
import com.fenmelio.appconsent.core.dao.ConfigurationDao
import com.fenmelio.appconsent.core.dao.StateDao
import com.fenmelio.appconsent.core.listener.AppConsentLocationListener
import com.fenmelio.appconsent.core.listener.AppConsentNoticeListener
import com.fenmelio.appconsent.core.model.ConsentStatus
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.Notice
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsent.core.model.reducer.State
import com.fenmelio.appconsent.core.model.reducer.action.AllowAll
import com.fenmelio.appconsent.core.model.reducer.action.DenyAll
import com.fenmelio.appconsent.core.provider.ConfigurationProvider
import com.fenmelio.appconsent.core.provider.ConsentProvider
import com.fenmelio.appconsent.core.provider.UserProvider
import com.fenmelio.appconsent.core.provider.XChangeProvider
import com.fenmelio.appconsent.core.repository.ConsentRepository
import com.fenmelio.appconsent.core.util.parseConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.fenmelio.appconsent.core.gcm.modal.Consent
import io.fenmelio.appconsent.core.gcm.repository.GCMRepositoryContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The consent manager's core: it loads the user id and the notice from the consent server, keeps
 * the user's choices and saves them. Its steps are the flows, collectors and handlers of this
 * package; they run on the main thread.
 */
abstract class AbstractCore(internal val context: Context, internal val forceApplyGDPR: Boolean) {

    companion object {
        const val tag = "AppConsent"

        /**
         * 365 days in milliseconds: 365 × 24 × 60 × 60 × 1000 = 31,536,000,000. That is more than
         * Int's maximum of 2,147,483,647, so the 365L keeps the whole product in Long.
         */
        private const val CONSENT_LIFETIME = 365L * 24 * 60 * 60 * 1000

        /**
         * The notice and its configuration as bundled with the app.
         */
        const val NOTICE_ASSET = "appconsent/notice.json"
    }

    /**
     * SupervisorJob lets one failed launch end without cancelling the others, so a failed theme
     * load does not stop the notice load or the sync. Dispatchers.Main runs every launched block
     * on the main thread.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * Each collaborator is built by its factory on first access and then reused, so nothing is
     * created until a method touches it.
     */
    internal val mStateDao: StateDao by lazy(StateDaoFactory)
    internal val mConfigDao: ConfigurationDao by lazy(ConfigDaoFactory)
    internal val mConfigurationProvider: ConfigurationProvider by lazy(ConfigurationProviderFactory)
    internal val mConsentProvider: ConsentProvider by lazy(ConsentProviderFactory)
    internal val mUserProvider: UserProvider by lazy(UserProviderFactory)
    internal val mXChangeProvider: XChangeProvider by lazy(XChangeProviderFactory)
    internal val mConsentRepository: ConsentRepository by lazy(ConsentRepositoryFactory)
    internal val gcmRepository: GCMRepositoryContract by lazy(GcmRepositoryProvider)

    /**
     * Public so the host can add or remove listeners directly; the notify helpers of this package
     * receive the core itself.
     */
    val mNoticeListeners = mutableListOf<AppConsentNoticeListener>()
    val mLocationListeners = mutableListOf<AppConsentLocationListener>()

    /**
     * Reads and writes go through the CoreStateObserver delegate, which is given this core and
     * starts from a default State().
     */
    internal var mConsentListener: State by CoreStateObserver(this, State())

    /**
     * _isUUIDState is raised once the advertising-id check returns, and _isGDPRState is its
     * counterpart for the hello reply. A StateFlow emits only on change, so each flag's collector
     * sees false and then at most one true.
     */
    internal val _isUUIDState = MutableStateFlow(false)
    internal val _isGDPRState = MutableStateFlow(false)
    /**
     * Set by checkUUIDAndGDPRAreReady before any warm-up starts, so a second call, from the other
     * collector or later, returns at once.
     */
    private var ready = false

    /**
     * The purposes of the notice in use, with the choices being edited.
     */
    val consentablesInCache: List<Consentable>
        get() = mStateDao.temporaryState.notice?.consentables ?: emptyList()

    // ---- launch ----

    /**
     * Loads the user id and the hello reply side by side; once both are in, onReady runs once.
     */
    fun firstLaunch(onReady: () -> Unit) {
        // Collecting a StateFlow never completes, so these two coroutines live as long as the
        // scope. Both collectors get the same onReady, and the ready flag keeps it from running
        // twice.
        scope.launch { _isUUIDState.collect(UuidStateCollector(this@AbstractCore, onReady)) }
        scope.launch { _isGDPRState.collect(GdprStateCollector(this@AbstractCore, onReady)) }
        loadUserID()
        loadGDPRCountry()
    }

    fun loadUserID(success: () -> Unit = LoadUserIdCallback, error: (Throwable) -> Unit = LoadUserIdErrorHandler) {
        scope.launch {
            checkAdId(success, error)
            // compareAndSet only raises a flag that is still false, so a later call of loadUserID
            // leaves it true and causes no new emission. It runs only after checkAdId returns,
            // since that call suspends until its flow completes.
            _isUUIDState.compareAndSet(false, true)
        }
    }

    /**
     * Compares the advertising id with the stored one; a new id clears the consents.
     */
    private suspend fun checkAdId(success: () -> Unit, error: (Throwable) -> Unit) {
        // The flow is cold: the advertising-id lookup runs only when collect is reached. The
        // caller stays suspended until the id has passed through CheckAdIdFlow or its error has
        // reached handleLoadUserIdError.
        CheckAdIdFlow(flow { emit(AdvertisingIdClient.getAdvertisingIdInfo(context).id) }, this)
            .catch { handleLoadUserIdError(error, it) }
            .collect(LoadUserIdSuccessCollector(success))
    }

    private fun loadGDPRCountry() {
        scope.launch {
            // Two nested flows. An error of the hello request goes to emitEmptyHelloReply, which
            // can emit in its place. CountryFromRemoteCollector writes into the outer flow's
            // collector, and only errors raised past that point reach LoadGdprCountryErrorHandler.
            flow {
                HelloReplyFlow(flow { emit(mConsentRepository.hello()) }, this@AbstractCore)
                    .catch(::emitEmptyHelloReply)
                    .collect(CountryFromRemoteCollector(this))
            }
                .catch { with(LoadGdprCountryErrorHandler(this@AbstractCore)) { handle(it) } }
                .collect(LoadGdprCountrySuccessCollector(this@AbstractCore))
        }
    }

    /**
     * Once the user id and the hello reply are both in: the warm-ups start and onReady runs, once.
     */
    fun checkUUIDAndGDPRAreReady(onReady: () -> Unit) {
        // Returns early until both flags are true, and for good once ready is set; only the first
        // call that finds both flags true does the work.
        if (ready || !_isUUIDState.value || !_isGDPRState.value) {
            return
        }
        // ready is set before anything starts, so a call made while the steps below run cannot
        // start them again.
        ready = true
        // Each step below launches its own coroutine or returns early, so onReady runs before any
        // of them has finished.
        loadNotice()
        scope.launch {
            // themeFromServer suspends, so choosing the source needs a coroutine; getRemoteTheme
            // then launches its own coroutine to load the theme.
            getRemoteTheme(themeFromServer())
        }
        syncData()
        checkConsentExpiration()
        onReady()
    }

    /**
     * Whether the theme must come from the server rather than from the app's assets.
     */
    internal abstract suspend fun themeFromServer(): Boolean

    // ---- notice ----

    /**
     * The notice with the choices being edited; it comes with the hello reply.
     */
    fun getNotice(): Flow<Notice> =
        NoticeFlow(flow { emit(currentNotice()) })
            .catch {
                // The notice listeners hear of the failure, with the purposes now in the temporary
                // state, before rethrowNoticeError receives the collector and the error.
                notifyNoticeLoadingError(this@AbstractCore, consentablesInCache, it)
                rethrowNoticeError(this, it)
            }

    private suspend fun currentNotice(): Notice {
        // The hello reply is fetched only when the provider has none yet; otherwise the notice is
        // read from the temporary state as it stands.
        if (mConfigurationProvider.helloReply == null) {
            mConfigurationProvider.setHelloReply(mConsentRepository.hello())
        }
        // !! throws NullPointerException when the temporary state holds no notice, and getNotice's
        // catch then reports it like any other loading error.
        return mStateDao.temporaryState.notice!!
    }

    /**
     * With the default callbacks the notice is dropped, so calling this only loads the hello reply
     * through currentNotice and reports failures to the listeners.
     */
    fun loadNotice(success: (Notice) -> Unit = IgnoreNotice, error: (Throwable) -> Unit = IgnoreError) {
        scope.launch {
            getNotice()
                .catch { with(GetNoticeErrorHandler(error)) { handle(it) } }
                .collect(GetNoticeSuccessCollector(success))
        }
    }

    /**
     * The notice's theme, from the server or from the app's assets.
     */
    fun getRemoteTheme(
        fromServer: Boolean,
        success: (RemoteTheme) -> Unit = RemoteThemeSuccessNoOp,
        failure: (Throwable) -> Unit = RemoteThemeFailureNoOp,
    ) {
        // Both flows are cold: nothing is requested or read until the collect inside the launch
        // below runs.
        val theme = if (fromServer) {
            RemoteThemeFromServerFlow(flow { emit(mConsentRepository.checkForUpdateWithCache().configuration) })
        } else {
            RemoteThemeFromAssetsFlow(flow {
                // The whole asset is read as text, and use closes the reader even on failure. A
                // missing asset or a missing configuration key throws inside the flow, so both
                // reach the catch below.
                val asset = context.assets.open(NOTICE_ASSET).bufferedReader().use { it.readText() }
                emit(parseConfiguration(org.json.JSONObject(asset).getJSONObject("configuration")))
            })
        }
        scope.launch {
            // The caller's failure callback runs before the configuration error is passed on
            // through notifyConfigurationError.
            theme.catch {
                with(RemoteThemeErrorHandler(failure)) { handle(it) }
                notifyConfigurationError(this@AbstractCore, it)
            }.collect(RemoteThemeSuccessCollector(success))
        }
    }

    // ---- choices ----

    fun acceptAll(excludeGeoloc: Boolean): Flow<Boolean> =
        AcceptAllFlow(flow<AllowAll> { emitAllowAll(excludeGeoloc, this@AbstractCore) }
            .map { it.reduce(mStateDao.temporaryState) }, this)

    /**
     * Reduces a DenyAll action against the temporary state into a new State and passes it through
     * RefuseAllMappedFlow; unlike refuseAllAndQuit, it does not save.
     */
    fun refuseAll(continueWithoutAccepting: Boolean, excludeGeoloc: Boolean): Flow<Boolean> =
        RefuseAllMappedFlow(flow<DenyAll> { emitRefuseAll(continueWithoutAccepting, excludeGeoloc, this@AbstractCore) }
            .map { it.reduce(mStateDao.temporaryState) }, this)

    /**
     * flatMapConcat starts saveConsents only after the reduced state has passed downstream.
     * saveConsents reads mStateDao.temporaryState when its flow runs, not the value handed to it,
     * so it saves whatever the temporary state holds at that moment.
     */
    fun acceptAllAndQuit(excludeGeoloc: Boolean): Flow<Boolean> =
        AcceptAllAndQuitFlow(flow<AllowAll> { emitAllowAllAndQuit(excludeGeoloc, this@AbstractCore) }
            .map { it.reduce(mStateDao.temporaryState) }, this)
            .flatMapConcat { saveConsents(true) }

    /**
     * Follows the same chain as acceptAllAndQuit, with the DenyAll action of refuseAll.
     */
    fun refuseAllAndQuit(continueWithoutAccepting: Boolean, excludeGeoloc: Boolean): Flow<Boolean> =
        RefuseAllAndQuitMappedFlow(flow<DenyAll> { emitRefuseAllAndQuit(continueWithoutAccepting, excludeGeoloc, this@AbstractCore) }
            .map { it.reduce(mStateDao.temporaryState) }, this)
            .flatMapConcat { saveConsents(true) }

    /**
     * Only the purpose with the given id changes: with purposes 1, 2 and 3 and id 2, purposes 1
     * and 3 keep their status. An unknown id changes none, but the state is still marked CUSTOM.
     */
    fun setConsentableStatus(id: Int, status: ConsentStatus): Flow<Boolean> =
        ConsentableStatusMapFlow(flow { emit(editNotice { it.copy(consentables = it.consentables.map { c -> if (c.id == id) c.copy(status = status) else c }) }) }, this)

    /**
     * Sets every purpose of the stack.
     */
    fun setStackStatus(id: Int, status: ConsentStatus): Flow<Boolean> =
        SetStackStatusFlow(flow {
            // Stacks are matched by id; first throws NoSuchElementException when none matches, and
            // that error ends the flow.
            emit(editNotice { notice ->
                val ids = notice.stacks.first { it.id == id }.consentableIds
                // Every purpose whose id is in the stack's list takes the status, so a stack
                // listing 2 and 5 updates those two and leaves the rest.
                notice.copy(consentables = notice.consentables.map { c -> if (c.id in ids) c.copy(status = status) else c })
            })
        }, this)

    /**
     * Vendors are matched by id like purposes, through the same editNotice copy.
     */
    fun setVendorStatus(id: Int, status: ConsentStatus): Flow<Boolean> =
        SetVendorStatusFlow(flow { emit(editNotice { it.copy(vendors = it.vendors.map { v -> if (v.id == id) v.copy(status = status) else v }) }) }, this)

    /**
     * Builds the edited state but does not store it. A null notice stays null, yet the type still
     * becomes CUSTOM.
     */
    private fun editNotice(change: (Notice) -> Notice): State {
        val state = mStateDao.temporaryState
        return state.copy(notice = state.notice?.let(change), type = EnumConsentType.CUSTOM)
    }

    /**
     * The id of the first purpose flagged as geolocation, or null when the state has no notice or
     * no such purpose.
     */
    fun tryToExtractPurposeGeolocFrom(state: State): Int? =
        state.notice?.consentables?.firstOrNull { it.isGeolocation }?.id

    // ---- saving ----

    /**
     * Saves the choices being edited with the notice's hash and today's date, hands the consent
     * mode flags to Google, tells the server, and with notifyNoticeListener the listeners.
     */
    fun saveConsents(notifyNoticeListener: Boolean): Flow<Boolean> {
        // Emits the stamped state first. emit suspends until downstream has handled it, and only
        // then is the state saved and sent as tracking.
        val toSave = flow {
            // cmpHash is null when no hello reply is loaded. saveDate is the current time in
            // milliseconds, the field that checkConsentExpiration later reads from the saved
            // state.
            val state = mStateDao.temporaryState.copy(
                cmpHash = mConfigurationProvider.helloReply?.getCmpHash(),
                saveDate = System.currentTimeMillis(),
            )
            emit(state)
            // The save and tracking calls sit in their own flow, whose errors go to
            // SendNewTrackingErrorHandler. A failing request therefore ends the returned flow only
            // if that handler rethrows.
            flowOf(state)
                .onEach { mConsentRepository.saveConsents(it); mConsentRepository.sendTracking(it) }
                .catch(SendNewTrackingErrorHandler())
                .collect {}
        }
        // The state passes first through SaveConsentsStateMapFlow and then through
        // SaveConsentsMapFlow, which is given notifyNoticeListener.
        return SaveConsentsMapFlow(SaveConsentsStateMapFlow(toSave, this, true), notifyNoticeListener, this)
    }

    fun saveConsents(
        notifyNoticeListener: Boolean,
        complete: (Boolean) -> Unit = SaveConsentsNoOpBoolean,
        error: (Throwable) -> Unit = SaveConsentsThrowableHandler,
    ) {
        scope.launch {
            saveConsents(notifyNoticeListener)
                .catch {
                    // Errors go first to the caller's callback and then to
                    // SaveConsentsErrorNotifier, which gets the core; each result reaches
                    // complete.
                    SaveConsentsCatchHandler(error).handle(it)
                    SaveConsentsErrorNotifier(this@AbstractCore, it).notifyErrors()
                }
                .collect(SaveConsentsCompleteCollector(complete))
        }
    }

    /**
     * Sets the purposes by IAB id and saves them all.
     */
    fun setConsentableConsents(
        consents: Map<Int, ConsentStatus>,
        success: () -> Unit = SetConsentableConsentsOnSuccess,
        error: (Throwable) -> Unit = SetConsentableConsentsOnError,
    ) {
        // The chain starts from the notice: ConsentIdsByNotice gets the map keyed by IAB id, and
        // ConsentableStatusFlow applies it with this core. catch covers all three steps, and
        // filterNotNull, placed after it, keeps null results from reaching success.
        scope.launch {
            getNotice()
                .flatMapConcat(ConsentIdsByNotice(consents))
                .flatMapConcat(ConsentableStatusFlow(this@AbstractCore, consents))
                .catch(ConsentableConsentsErrorHandler(error))
                .filterNotNull()
                .collect(ConsentableConsentsSuccessCollector(success))
        }
    }

    /**
     * Sets the app's own purposes by extra id and saves them all.
     */
    fun setExtraConsentableConsents(
        consents: Map<String, ConsentStatus>,
        success: () -> Unit = SetExtraConsentableConsentsOnSuccess,
        error: (Throwable) -> Unit = SetExtraConsentableConsentsOnError,
    ) {
        // Unlike setConsentableConsents, null results from the notice step are dropped before the
        // status step. catch sits after both steps, so it also covers loading the notice.
        scope.launch {
            getNotice()
                .flatMapConcat { SetExtraConsentableConsentsNotice(consents).invoke(it) }
                .filterNotNull()
                .flatMapConcat { SetExtraConsentableConsentsStatus(consents, this@AbstractCore).invoke(it) }
                .catch { SetExtraConsentableConsentsError(error).handle(it) }
                .collect(SetExtraConsentableConsentsSuccess(success))
        }
    }

    fun saveExternalIds(
        ids: Map<String, String>,
        success: () -> Unit = SaveExternalIdsNoOp,
        failed: (Throwable) -> Unit = SaveExternalIdsErrorIgnore,
    ) {
        scope.launch {
            // The repository's result goes to a collector that holds both callbacks, so a save can
            // end in failed without throwing. Thrown errors go through the handler, which also
            // gets the core.
            flow { emit(mConsentRepository.saveExternalIds(ids)) }
                .catch { SaveExternalIdsErrorHandler(this@AbstractCore, failed).handle(it) }
                .collect(SaveExternalIdsResultCollector(success, failed))
        }
    }

    fun saveFloatingPurposes(
        purposes: Map<String, Boolean>,
        success: () -> Unit = SaveFloatingPurposesNoOp,
        failed: (Throwable) -> Unit = SaveFloatingPurposesErrorIgnore,
    ) {
        // The floating-save time is recorded before the request starts, so it is set even when the
        // save fails.
        mConsentProvider.setSaveFloatingTime(System.currentTimeMillis())
        scope.launch {
            flow { emit(mConsentRepository.saveFloatingPurposes(purposes)) }
                .catch { SaveFloatingPurposesErrorHandler(this@AbstractCore, failed).handle(it) }
                .collect(SaveFloatingPurposesCollector(this@AbstractCore, success, failed))
        }
    }

    /**
     * Sends the saved choices to the server again.
     */
    fun syncData(success: () -> Unit = SyncDataNoOp, error: (Throwable) -> Unit = SyncDataErrorIgnore) {
        // With nothing saved there is nothing to send, and no coroutine is started.
        if (!mStateDao.hasSavedState()) {
            return
        }
        scope.launch {
            // savedState is read when the flow runs inside the launch, not when syncData is
            // called.
            flow { emit(mConsentRepository.saveConsents(mStateDao.savedState())) }
                .catch { SyncDataErrorHandler(error).handle(it) }
                .collect { success() }
        }
    }

    /**
     * Consents older than a year expire: they are cleared, and the notice must be shown again.
     */
    private fun checkConsentExpiration() {
        scope.launch {
            // saveDate goes through a String and back to Long. A date of 0 counts as never saved
            // and is kept. A date 400 days old is 34,560,000,000 ms back, more than
            // 31,536,000,000, so the consents are cleared. Errors reading the saved state go to
            // VendorExpirationErrorHandler.
            flow { emit(mStateDao.savedState().saveDate.toString()) }
                .catch { with(VendorExpirationErrorHandler()) { handle(it) } }
                .collect { saveDate ->
                    if (saveDate.toLong() > 0 && System.currentTimeMillis() - saveDate.toLong() > CONSENT_LIFETIME) {
                        // Besides clearing, setNeedToUpdate(true) makes needUserConsents return
                        // true at its next check.
                        mConsentProvider.clearConsents()
                        mConsentProvider.setNeedToUpdate(true)
                    }
                }
        }
    }

    // ---- reading ----

    /**
     * The consent-mode flags from the IAB purposes: storage (1), personalised ads (3, 4) and ad
     * measurement (7); a flag whose purposes are not in the notice is left undecided.
     */
    fun buildConsentToGCM(state: State): Consent {
        // Maps IAB id to status for the purposes that have an IAB id; if two purposes share one,
        // associate keeps the last.
        val byIab = state.notice?.consentables.orEmpty().filter { it.iabId != null }.associate { it.iabId!! to it.status }
        // allowed is null when any listed id is missing, and otherwise true only when every one is
        // ALLOWED. With 1 and 7 both ALLOWED, adUserData is true; with 7 missing, it is null. With
        // 3 ALLOWED and 4 in any other status, adPersonalization is false.
        fun allowed(vararg iabIds: Int): Boolean? =
            if (iabIds.all { it in byIab }) iabIds.all { byIab[it] == ConsentStatus.ALLOWED } else null
        return Consent(
            analyticsStorage = allowed(1),
            adStorage = allowed(1),
            adUserData = allowed(1, 7),
            adPersonalization = allowed(3, 4),
        )
    }

    /**
     * The user must answer when no choice is saved, when one is still undecided, or when the notice
     * changed.
     */
    fun needUserConsents(): Boolean {
        // A pending update returns true before the saved state is looked at.
        if (!mStateDao.hasSavedState() || mConsentProvider.isNeedToUpdate()) {
            return true
        }
        val saved = mStateDao.savedState()
        // A saved state with no notice has no undecided purpose, so only the hash decides. With no
        // hello reply loaded the current hash is null, so any saved hash counts as changed.
        return saved.notice?.consentables.orEmpty().any { it.status == ConsentStatus.UNDEFINED }
                || saved.cmpHash != mConfigurationProvider.helloReply?.getCmpHash()
    }

    /**
     * False with nothing saved; true for a saved notice with no purposes, since none finds nothing
     * undecided.
     */
    fun consentGiven(): Boolean = mStateDao.hasSavedState()
            && mStateDao.savedState().notice?.consentables.orEmpty().none { it.status == ConsentStatus.UNDEFINED }

    fun userAcceptAll(): Boolean {
        // Empty lists satisfy all, so a saved notice with no purposes and no vendors counts as
        // accept-all. A saved state without a notice gives false.
        val notice = mStateDao.savedState().notice ?: return false
        return mStateDao.hasSavedState()
                && notice.consentables.all { it.status == ConsentStatus.ALLOWED }
                && notice.vendors.all { it.status == ConsentStatus.ALLOWED }
    }

    /**
     * Clears the stored consents but, unlike the expiry check, sets needToUpdate to false.
     */
    fun clearConsent() {
        mConsentProvider.clearConsents()
        mConsentProvider.setNeedToUpdate(false)
    }

    /**
     * Checks the advertising id, then asks the server whether the notice changed since the saved
     * choices; onResult gets true when the notice must be shown again.
     */
    fun checkForUpdate(onResult: (Boolean) -> Unit, onError: (Throwable) -> Unit = CheckForUpdateErrorHandler) {
        scope.launch {
            // checkAdId suspends until its check is over, so the saved hash is read after any
            // clearing it did. orEmpty turns a missing hash into an empty string for the
            // comparison.
            checkAdId(LoadUserIdCallback, LoadUserIdFailureHandler)
            val lastCmpHash = mStateDao.savedState().cmpHash.orEmpty()
            // Each reply from checkForUpdateFlow becomes the provider's hello reply before
            // CheckForUpdateCollector compares it with the saved hash and calls onResult.
            flow { emitAll(checkForUpdateFlow(this@AbstractCore)) }
                .onEach { mConfigurationProvider.setHelloReply(it) }
                .catch { onCheckForUpdateError(it, onError) }
                .collect(CheckForUpdateCollector(lastCmpHash, this@AbstractCore, onResult))
        }
    }
}
