/*
 * Object that the booking activity registers with its web view under the name Android, so page
 * scripts can call getResult.
 */
package com.almetor.tuttasalute.asltorino4.activities;

import android.content.Context;
import android.webkit.JavascriptInterface;

public class WebAppInterface {
    private Context mContext;
  WebAppInterface(Context context) {
        this.mContext = context;
    }

    @JavascriptInterface
    public void getResult(String text) {
    }
}
