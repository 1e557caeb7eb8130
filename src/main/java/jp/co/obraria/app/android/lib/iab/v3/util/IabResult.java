package jp.co.obraria.app.android.lib.iab.v3.util;

/**
 * The outcome of an in-app billing operation: a response code (the store's BILLING_RESPONSE_*
 * codes, or one of IabHelper's own IABHELPER_* codes) and a readable message.
 */
public class IabResult {
    int    mResponse;
    String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        // The message always ends with the description of the response code.
        if (message == null || message.trim().length() == 0) {
            // A null, empty or all-blank message is replaced by the code's description alone,
            // without the "(response: ...)" suffix.
            mMessage = IabHelper.getResponseDesc(response);
        } else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isSuccess() {
        // Only BILLING_RESPONSE_RESULT_OK counts as success; every other code, IabHelper's own
        // included, is a failure.
        return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    public String toString() {
        return "IabResult: " + getMessage();
    }
}
