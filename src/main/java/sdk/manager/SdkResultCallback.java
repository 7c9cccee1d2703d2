/*
 * Both callbacks throw NullPointerException unless a subclass overrides them.
 */
package sdk.manager;

import org.json.JSONObject;

public class SdkResultCallback {

    public void onCheckResult(boolean isChecked) {
        throw null;
    }

    public void onCommonInfo(JSONObject jsonResult) {
        throw null;
    }

}
