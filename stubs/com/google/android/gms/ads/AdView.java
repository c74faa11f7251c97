// Stand-in for Google Mobile Ads' banner (not served here): a plain view showing the word "Ad";
// loadAd reports onAdLoaded to its listener later, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports a load and fetches nothing, while Google's banner can fail to load.
     */
    public void loadAd(AdRequest adRequest) {
        MobileAds.MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
