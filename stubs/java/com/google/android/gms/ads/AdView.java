// Stand-in for Google's Mobile Ads SDK banner view, with no network: it keeps the last request
// and its click is the view's own click, as there is no ad page to open.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    AdRequest request;

    /**
     * The ad size and unit attributes that the SDK's AdView reads from layout XML are ignored
     * here.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        request = adRequest;
    }
}
