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
 * Trackers are kept per unit id in a weak map when ﻐ.ﱡ is set, otherwise one shared tracker ﾒ is
 * used. A map entry disappears once its id key is no longer reachable.
 */
public abstract class w<T> extends v {
    private Map<T, ac> ｋ = new WeakHashMap<>();
    private ac ﾒ;
    w<T>.c ﻐ = new c();
    private iq ﾇ;

    public w(iq viewSource) {
        super();
        this.ﾇ = viewSource;
    }

    /**
     * Expects the tracker for id to exist already and viewsToLeave to be non-empty, since get(0)
     * is read. ﻛ creates the tracker and checks the list before calling this.
     */
    private void ﾇ(T id, List<WebView> viewsToLeave) {
        (ﻐ.ﱡ ? ｋ.get(id) : ﾒ).ｋ(viewsToLeave);
        if (ﻐ.ﻛ) {
            (ﻐ.ﱡ ? ｋ.get(id) : ﾒ).ｋ(Integer.toHexString(viewsToLeave.get(0).hashCode()));
        }
    }

    abstract View ﻛ(T id);

    abstract r<WebView, T> ﻐ();

    abstract ac ｋ();

    abstract void ｋ(T id, List<WebView> views);

    final void ﻛ(w<T>.c configurator) {
        this.ﻐ = configurator;
    }

    final void ｋ(iq source) {
        ﾇ = source;
    }

    /**
     * Returns from the tracker created by ﻛ, so ﻛ must have run for this id first.
     */
    @Override
    protected final String ﾇ(Object id) {
        return (ﻐ.ﱡ ? ｋ.get(id) : ﾒ).ﾇ(id);
    }

    void ﾒ(T unitId) {
        ﾇ(new JSONObject(), (ﻐ.ﱡ ? ｋ.get(unitId) : ﾒ).ﾒ(), unitId);
    }

    void ｋ(T unitId, String impressionId) {
        ﻛ(new JSONObject(), unitId, impressionId);
    }

    final void ﻛ(JSONObject data, final T unitId, String impressionId) {
        // True only when the ﻐ flag is set and ﻐ.ﾒ is neither null nor empty.
        boolean inWindow = ﻐ.ﻐ && !TextUtils.isEmpty(ﻐ.ﾒ);
        ac tracker = ﻐ.ﱡ ? ｋ.get(unitId) : ﾒ;
        // The tracker is created on first use and stored per id or as the shared one. ﻛ(ﻐ()) runs
        // only at creation, while the calls below run on every call.
        if (tracker == null) {
            tracker = ｋ();
            if (ﻐ.ﱡ) {
                ｋ.put(unitId, tracker);
            } else {
                ﾒ = tracker;
            }
            tracker.ﻛ(ﻐ());
        }
        tracker.ﻛ();
        tracker.ﾒ(
                ﻐ.ﾒ,
                ﻐ.ﾇ,
                inWindow,
                ﻐ.ﻏ,
                ﻐ.ﱟ
        );
        tracker.ｋ(impressionId);

        // Without view gathering, the report is sent with a null view.
        if (!ﻐ.ﺙ) {
            super.ﾒ(data, null, unitId);
            return;
        }

        List<WebView> rawCandidateViews = new ArrayList<>();
        ｋ(unitId, rawCandidateViews);

        // With no view source, an empty list is passed in its place.
        final List<WebView> candidateViews = jv.ﾒ(
                rawCandidateViews,
                ﾇ != null ? ﾇ.ﻐ(unitId) : new ArrayList<WebView>()
        );
        if (candidateViews.isEmpty() || ﻐ.ﮐ) {
            View rootView = ﻛ(unitId);
            if (rootView != null) {
                // This listener removes itself, so it fires once and then reruns this method with
                // an empty impression id. Each pass through here adds one more listener.
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        v.removeOnLayoutChangeListener(this);
                        ﻛ(new JSONObject(), unitId, "");
                    }
                });
            }
            // With no candidate views, the report goes out with a null view. A later retry can
            // only come from the layout listener.
            if (candidateViews.isEmpty()) {
                super.ﾒ(data, null, unitId);
                return;
            }
        }

        if (!ﻐ.ﮉ) {
            ﾇ(unitId, candidateViews);
            super.ﾒ(data, candidateViews.get(0), unitId);
            return;
        }

        // When ﮉ is set, the work runs later on p.ﾇ(), so the captured values must be final.
        final JSONObject finalData = data;
        p.ﾇ().post(new Runnable() {
            @Override
            public void run() {
                ﾇ(unitId, candidateViews);
                w.super.ﾒ(finalData, candidateViews.get(0), unitId);
            }
        });
    }

    @Override
    public final void ﾒ(JSONObject data, Object view, Object unitId) {
        super.ﻛ(data, (WebView) view, (T) unitId);
    }

    public class c {
        protected List<String> ｋ = new ArrayList<>();
        boolean ﮐ;
        private boolean ﮉ;
        private boolean ﺙ;
        private boolean ﻏ;
        private boolean ﱟ;
        private boolean ﱡ;
        private String ﾒ;
        private List<String> ﾇ;
        private boolean ﻐ;
        private boolean ﻛ;

        public c() {
        }

        public final w<T>.c ﺙ(boolean postToUi) {
            this.ﮉ = postToUi;
            return this;
        }

        public final w<T>.c ﱟ(boolean cacheEnabled) {
            this.ﱟ = cacheEnabled;
            return this;
        }

        public final w<T>.c ﻏ(boolean perViewTracker) {
            this.ﱡ = perViewTracker;
            return this;
        }

        /**
         * A null list is ignored, and the previous filters stay in place.
         */
        public final w<T>.c ﻐ(List<String> filters) {
            if (filters != null) {
                this.ｋ = filters;
            }
            return this;
        }

        public final w<T>.c ﻐ(boolean gatherViews) {
            this.ﺙ = gatherViews;
            return this;
        }

        public final w<T>.c ﻛ(boolean sendMode) {
            this.ﻏ = sendMode;
            return this;
        }

        public final w<T>.c ｋ(String adUnitId) {
            this.ﾒ = adUnitId;
            return this;
        }

        public final w<T>.c ｋ(List<String> eventNames) {
            this.ﾇ = eventNames;
            return this;
        }

        public final w<T>.c ｋ(boolean useCustomId) {
            this.ﻐ = useCustomId;
            return this;
        }

        public final w<T>.c ﾇ(boolean includeHash) {
            this.ﻛ = includeHash;
            return this;
        }

        public final w<T>.c ﾒ(boolean listenLayout) {
            this.ﮐ = listenLayout;
            return this;
        }
    }
}
