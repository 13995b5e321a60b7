// Stand-in for Google Mobile Ads' banner AdView (no ad server here): an empty view that keeps the
// last request it was asked to load. With no ad to show it takes its width and no height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdRequest loadedRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
    }

    public void loadAd(AdRequest request) {
        // Only stores the request here, while the real AdView requests an ad and displays it.
        loadedRequest = request;
    }
}
