/*
 * Generic use case whose single invoke suspends and delivers a T through a Kotlin continuation.
 */
package com.fenmelio.appconsentv3.ui.domain;

import kotlin.coroutines.Continuation;

public interface SimpleFlowUseCase<T> {
    Object invoke(Continuation<? super T> continuation);
}
