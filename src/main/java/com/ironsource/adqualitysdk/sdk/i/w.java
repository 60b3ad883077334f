/*
 * Gathers WebViews for an ad unit, hands them with impression details to a tracker, and then
 * forwards the data to the superclass. Settings live in the builder c, held in ﻐ and replaceable
 * through ﻛ(c). The main path is ﻛ(JSONObject, T, String): it fetches or creates the tracker and
 * applies the current settings. It then collects candidate views from the subclass and from
 * viewSource, and reports either a null view or the first candidate, directly or posted through
 * p.ﾇ(). Subclasses supply the root view, new trackers, the value given to a new tracker and the
 * views of a unit.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * Trackers are kept per unit id in a weak map when ﻐ.perViewTracker is set, otherwise one shared
 * tracker is used. A map entry disappears once its id key is no longer reachable.
 */
public abstract class w<T> extends v {
    /**
     * Filled only by the main path while perViewTracker is true; every lookup uses the same flag
     * to pick this map or sharedTracker.
     */
    private Map<T, ac> trackersById = new WeakHashMap<>();
    private ac sharedTracker;
    /**
     * A fresh builder has every flag false, so by default one shared tracker is used and no views
     * are gathered.
     */
    w<T>.c ﻐ = new c();
    private iq viewSource;

    public w(iq viewSource) {
        super();
        this.viewSource = viewSource;
    }

    /**
     * Relies on the main path having created the tracker selected by the current flag.
     */
    private void passViewsToTracker(T id, List<WebView> viewsToLeave) {
        (ﻐ.perViewTracker ? trackersById.get(id) : sharedTracker).ｋ(viewsToLeave);
        if (ﻐ.includeHash) {
            (ﻐ.perViewTracker ? trackersById.get(id) : sharedTracker).ｋ(Integer.toHexString(viewsToLeave.get(0).hashCode()));
        }
    }

    abstract View ﻛ(T id);

    abstract r<WebView, T> ﻐ();

    abstract ac ｋ();

    abstract void ｋ(T id, List<WebView> views);

    /**
     * Changing perViewTracker later makes lookups use the other store; trackers already created in
     * the first store stay where they are.
     */
    final void ﻛ(w<T>.c configurator) {
        this.ﻐ = configurator;
    }

    final void ｋ(iq source) {
        viewSource = source;
    }

    @Override
    protected final String ﾇ(Object id) {
        return (ﻐ.perViewTracker ? trackersById.get(id) : sharedTracker).ﾇ(id);
    }

    /**
     * Sends empty data, the tracker's ﾒ() result and the unit id to the inherited three-argument
     * ﾇ.
     */
    void ﾒ(T unitId) {
        ﾇ(new JSONObject(), (ﻐ.perViewTracker ? trackersById.get(unitId) : sharedTracker).ﾒ(), unitId);
    }

    void ｋ(T unitId, String impressionId) {
        ﻛ(new JSONObject(), unitId, impressionId);
    }

    final void ﻛ(JSONObject data, final T unitId, String impressionId) {
        // True only when useCustomId is set and adUnitId is neither null nor empty.
        boolean inWindow = ﻐ.useCustomId && !TextUtils.isEmpty(ﻐ.adUnitId);
        ac tracker = ﻐ.perViewTracker ? trackersById.get(unitId) : sharedTracker;
        // Trackers are created lazily, once per unit or once overall, and receive the subclass's
        // ﻐ() result only at creation.
        if (tracker == null) {
            tracker = ｋ();
            if (ﻐ.perViewTracker) {
                trackersById.put(unitId, tracker);
            } else {
                sharedTracker = tracker;
            }
            tracker.ﻛ(ﻐ());
        }
        // Every call re-applies the current settings and impression id, even to a tracker that
        // already exists.
        tracker.ﻛ();
        tracker.ﾒ(
                ﻐ.adUnitId,
                ﻐ.eventNames,
                inWindow,
                ﻐ.sendMode,
                ﻐ.cacheEnabled
        );
        tracker.ｋ(impressionId);

        // Without gatherViews the superclass receives a null view and no views are collected.
        if (!ﻐ.gatherViews) {
            super.ﾒ(data, null, unitId);
            return;
        }

        List<WebView> rawCandidateViews = new ArrayList<>();
        ｋ(unitId, rawCandidateViews);

        // Both lists go to jv.ﾒ, whose result becomes the candidate list; with no viewSource an
        // empty list is passed instead.
        final List<WebView> candidateViews = jv.ﾒ(
                rawCandidateViews,
                viewSource != null ? viewSource.ﻐ(unitId) : new ArrayList<WebView>()
        );
        // Example: views not yet attached give an empty list, so the superclass gets null now, and
        // after the root view's next layout the method reruns with empty data and an empty
        // impression id.
        if (candidateViews.isEmpty() || ﻐ.ﮐ) {
            View rootView = ﻛ(unitId);
            if (rootView != null) {
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removed before rerunning so each listener fires once; a rerun that still
                        // finds nothing adds a fresh one.
                        v.removeOnLayoutChangeListener(this);
                        ﻛ(new JSONObject(), unitId, "");
                    }
                });
            }
            // When ﮐ is set and candidates exist, reporting also continues below, besides the
            // later rerun.
            if (candidateViews.isEmpty()) {
                super.ﾒ(data, null, unitId);
                return;
            }
        }

        if (!ﻐ.postToUi) {
            passViewsToTracker(unitId, candidateViews);
            super.ﾒ(data, candidateViews.get(0), unitId);
            return;
        }

        // When postToUi is set, the work runs later on p.ﾇ().
        p.ﾇ().post(new Runnable() {
            @Override
            public void run() {
                passViewsToTracker(unitId, candidateViews);
                // The qualified w.super reaches the superclass method of the outer instance from
                // inside the Runnable.
                w.super.ﾒ(data, candidateViews.get(0), unitId);
            }
        });
    }

    @Override
    public final void ﾒ(JSONObject data, Object view, Object unitId) {
        // Casts the untyped arguments to WebView and T and passes them to the superclass's ﻛ.
        super.ﻛ(data, (WebView) view, (T) unitId);
    }

    /**
     * Chainable settings read by the main path; each setter returns this same builder.
     */
    public class c {
        protected List<String> ｋ = new ArrayList<>();
        boolean ﮐ;
        private boolean postToUi;
        private boolean gatherViews;
        private boolean sendMode;
        private boolean cacheEnabled;
        private boolean perViewTracker;
        private String adUnitId;
        private List<String> eventNames;
        private boolean useCustomId;
        private boolean includeHash;

        public c() {
        }

        public final w<T>.c ﺙ(boolean postToUi) {
            this.postToUi = postToUi;
            return this;
        }

        public final w<T>.c ﱟ(boolean cacheEnabled) {
            this.cacheEnabled = cacheEnabled;
            return this;
        }

        public final w<T>.c ﻏ(boolean perViewTracker) {
            this.perViewTracker = perViewTracker;
            return this;
        }

        /**
         * A null argument keeps the current list.
         */
        public final w<T>.c ﻐ(List<String> filters) {
            if (filters != null) {
                this.ｋ = filters;
            }
            return this;
        }

        public final w<T>.c ﻐ(boolean gatherViews) {
            this.gatherViews = gatherViews;
            return this;
        }

        public final w<T>.c ﻛ(boolean sendMode) {
            this.sendMode = sendMode;
            return this;
        }

        public final w<T>.c ｋ(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public final w<T>.c ｋ(List<String> eventNames) {
            this.eventNames = eventNames;
            return this;
        }

        public final w<T>.c ｋ(boolean useCustomId) {
            this.useCustomId = useCustomId;
            return this;
        }

        public final w<T>.c ﾇ(boolean includeHash) {
            this.includeHash = includeHash;
            return this;
        }

        /**
         * With this set, the main path waits for a layout pass even when candidates were found.
         */
        public final w<T>.c ﾒ(boolean listenLayout) {
            this.ﮐ = listenLayout;
            return this;
        }
    }
}
