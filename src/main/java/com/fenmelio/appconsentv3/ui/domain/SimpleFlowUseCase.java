package com.fenmelio.appconsentv3.ui.domain;

import mb.f_2;

public interface SimpleFlowUseCase<T> {
    /**
     * Returns Object, not T, so the result type is unchecked at compile time.
     */
    Object invoke(f_2<? super T> continuation);
}
