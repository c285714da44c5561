/*
 * Generic use case with one suspending invoke that hands back a T through a Kotlin continuation.
 */
package com.fenmelio.appconsentv3.ui.domain;

import kotlin.coroutines.Continuation;

public interface SimpleUseCase<T> {
    Object invoke(Continuation<? super T> continuation);
}
