// Stand-in for com.jakewharton.rxbinding2.support.v7.widget.RxSearchView (support-library binding): hands on to rxbinding3's appcompat RxSearchView.
package com.jakewharton.rxbinding2.support.v7.widget;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;

public final class RxSearchView {

    private RxSearchView() {
    }

    /** Query text changes; the current query is emitted first on subscribe. */
    public static Observable<CharSequence> queryTextChanges(SearchView view) {
        return com.jakewharton.rxbinding3.appcompat.RxSearchView.queryTextChanges(view);
    }
}
