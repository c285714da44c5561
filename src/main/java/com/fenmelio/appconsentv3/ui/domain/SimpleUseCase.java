package com.fenmelio.appconsentv3.ui.domain;

import mb.f_2;

public interface SimpleUseCase<T> {
    /**
     * Returns Object rather than T, so results carry no compile-time type.
     */
    Object invoke(f_2<? super T> continuation);
}
