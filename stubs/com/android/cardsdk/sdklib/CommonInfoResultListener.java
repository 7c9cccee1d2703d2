// Stand-in for the card SDK's common info listener.
package com.android.cardsdk.sdklib;

import org.json.JSONObject;

public interface CommonInfoResultListener {
    void getCommonInfoResult(JSONObject commonResult);
}
