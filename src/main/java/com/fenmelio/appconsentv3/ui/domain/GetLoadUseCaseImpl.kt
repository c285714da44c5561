/*
 * Builds a cold flow that takes each hello reply from AppConsentCore, looks up the remote theme
 * for that reply, and converts the reply to the UI model. It then emits both together as a
 * LoadDataWrapper. Because of flowOn, the core calls and both mapping steps run on
 * defaultDispatcher, which is IO unless another dispatcher is injected.
 */
package com.fenmelio.appconsentv3.ui.domain

import com.fenmelio.appconsent.core.AppConsentCore
import com.fenmelio.appconsentv3.ui.domain.model.LoadDataWrapper
import com.fenmelio.appconsentv3.ui.model.convertTo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class GetLoadUseCaseImpl(
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val appConsentCore: AppConsentCore
) : GetLoadUseCase {

    override suspend fun invoke(): Flow<LoadDataWrapper> = flow {
        appConsentCore.getHelloReply()
            .map {
                // The theme lookup sits inside map, so it runs once for each emitted reply, after
                // that reply arrives.
                Pair(it, appConsentCore.getRemoteThemeFromHelloReply(it))
            }
            .map { (helloReplyCore, remoteTheme) ->
                LoadDataWrapper(
                    helloReply = helloReplyCore.convertTo(),
                    remoteTheme = remoteTheme
                )
            }
            .catch { throw it }
            .collect { emit(it) }
    }.flowOn(defaultDispatcher)


}
