// Stand-in for Google Mobile Ads, an ad service that is not rebuilt here: a banner view that
// never shows an ad. The editor only declares a field of this type.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Unlike the library's AdView, a ViewGroup that loads and shows banners, this extends plain View
 * and loads nothing.
 */
public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }
}
