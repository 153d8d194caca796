// Stand-in for the ad SDK's AdView: the ad service is not rebuilt. It is a plain grey view of
// the banner's size, and loadAd tells the listener that a (blank) ad came, so the screen's own
// show-and-hide timer runs.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {
    private final AdSize mSize;
    private AdListener mListener;

    /**
     * adUnitId is ignored here, unlike the SDK, which uses it to request ads.
     */
    public AdView(Activity activity, AdSize size, String adUnitId) {
        super(activity);
        mSize = size;
        setBackgroundColor(0xFFE0E0E0);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        if (mListener != null) {
            mListener.onReceiveAd(this);
        }
    }

    /** Ends the ad: the listener hears nothing more. */
    public void destroy() {
        mListener = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (mSize.width * density), (int) (mSize.height * density));
    }
}
