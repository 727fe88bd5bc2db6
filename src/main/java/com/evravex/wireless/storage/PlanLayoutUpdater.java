/*
 * Runnable posted to the UI thread that makes some of the colNotice layouts visible based on the
 * plan length. It only ever shows layouts and never hides them, and a length of 11 needs at least
 * five entries in colNotice.
 */
package com.evravex.wireless.storage;

import android.view.View;
import android.widget.LinearLayout;

import com.evravex.common.json.JsonArray;

final class PlanLayoutUpdater implements Runnable {

    final  LinearLayout[] colNotice;
    final JsonArray plan;

    PlanLayoutUpdater(JsonArray plan, LinearLayout[] colNotice) {
        this.colNotice = colNotice;
        this.plan = plan;
    }

    @Override
    public final void run() {
        // Shows the first (length − 6) layouts: 8 shows indices 0–1, 9 shows 0–2, 10 shows 0–3 and
        // 11 shows 0–4; any other length leaves visibility unchanged.
        switch (plan.length()) {
            case 8:
                colNotice[0].setVisibility(View.VISIBLE);
                colNotice[1].setVisibility(View.VISIBLE);
                break;
            case 9:
                colNotice[0].setVisibility(View.VISIBLE);
                colNotice[1].setVisibility(View.VISIBLE);
                colNotice[2].setVisibility(View.VISIBLE);
                break;
            case 10:
                colNotice[0].setVisibility(View.VISIBLE);
                colNotice[1].setVisibility(View.VISIBLE);
                colNotice[2].setVisibility(View.VISIBLE);
                colNotice[3].setVisibility(View.VISIBLE);
                break;
            case 11:
                colNotice[0].setVisibility(View.VISIBLE);
                colNotice[1].setVisibility(View.VISIBLE);
                colNotice[2].setVisibility(View.VISIBLE);
                colNotice[3].setVisibility(View.VISIBLE);
                colNotice[4].setVisibility(View.VISIBLE);
                break;
        }
    }

}
