package com.adsmogo.controller.adsmogoconfigsource;

import com.adsmogo.adview.AdsMogoLayout;

public abstract class BaseConfigSource {

    /** Told when a source has done its refresh; the source's caller sets it. */
    public interface Callback {
        void onRefreshDone();
    }

    protected AdsMogoLayout layout;
    /**
     * May be null; the tests show a fast RAM source clearing it after a cache hit.
     */
    public Callback callback;

    public BaseConfigSource(AdsMogoLayout adsMogoLayout) {
        this.layout = adsMogoLayout;
    }

    public abstract void refreshConfig();
}
