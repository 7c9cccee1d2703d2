// Stand-in for the card SDK's check listener.
package com.android.cardsdk.sdklib.check;

public interface LControlListener {
    void reCheckOK();

    void callback(boolean checkResult);
}
