/*
 * Answers a Google app-flip account-linking request that was started for a result. initData reads
 * the client id, scopes and redirect URI from string extras of the launching intent, and the
 * shared consent screen from BaseAppFlipActivity shows Google texts. Accepting returns RESULT_OK
 * with a newly generated code in the AUTHORIZATION_CODE extra. Declining returns
 * APP_FLIP_RESULT_ERROR with error type and error code extras. Both paths call setResult before
 * back(), so the result is already in place if back() ends the activity.
 */
package com.norvidor.ble.fastcon.light.ui.voice;

import android.app.Activity;
import android.content.Intent;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;

public class GoogleAppFlipActivity extends BaseAppFlipActivity {

    /**
     * Result code passed to setResult for the denial reply; the caller reads the details from the
     * extras below.
     */
    private static final int APP_FLIP_RESULT_ERROR = -2;
    private static final int APP_FLIP_INVALID_REQUEST_ERROR = 3;
    /**
     * Sent as ERROR_CODE when the user presses the deny button.
     */
    private static final int APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE = 13;

    /** Error type column name. */
    private static final String EXTRA_APP_FLIP_ERROR_TYPE = "ERROR_TYPE";

    /** Error code column name. */
    private static final String EXTRA_APP_FLIP_ERROR_CODE = "ERROR_CODE";

    /**
     * Indicates that the OAuth is unrecoverable.
     */
    private static final int APP_FLIP_UNRECOVERABLE_ERROR = 2;

    /** Client id column name. */
    private static final String EXTRA_APP_FLIP_CLIENT_ID = "CLIENT_ID";

    /**
     * Column name for serialized scopes. Scopes is a set of strings specifying the required access
     * level.
     */
    private static final String EXTRA_APP_FLIP_SCOPES = "SCOPE";

    /** Redirect uri to send authorization code to. */
    private static final String EXTRA_APP_FLIP_REDIRECT_URI = "REDIRECT_URI";

    /** Authorization code retrieved for the user. */
    private static final String EXTRA_APP_FLIP_AUTHORIZATION_CODE = "AUTHORIZATION_CODE";

    /**
     * Only stored here; neither reply below includes these values.
     */
    private String mClientId;
    private String mScopes;
    private String mRedirectUri;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing extra gives null; building the replies does not depend on any of these fields.
        mClientId = intent.getStringExtra(EXTRA_APP_FLIP_CLIENT_ID);
        mScopes = intent.getStringExtra(EXTRA_APP_FLIP_SCOPES);
        mRedirectUri = intent.getStringExtra(EXTRA_APP_FLIP_REDIRECT_URI);
    }

    @Override
    String clientId() {
        return mClientId;
    }

    @Override
    String redirectUri() {
        return mRedirectUri;
    }

    @Override
    String pageTitle() {
        return getString(R.string.common_google_flip_title);
    }

    @Override
    String authDescribe() {
        return getString(R.string.common_google_flip_headline);
    }

    @Override
    void rejectAuth() {
        // Error type and code are int extras, so the receiver has to read them as ints.
        Intent intent = new Intent();
        intent.putExtra(
                EXTRA_APP_FLIP_ERROR_TYPE,
                APP_FLIP_UNRECOVERABLE_ERROR);
        intent.putExtra(
                EXTRA_APP_FLIP_ERROR_CODE,
                APP_FLIP_USER_DENIED_3P_CONSENT_ERROR_CODE);
        setResult(APP_FLIP_RESULT_ERROR, intent);
        back();
    }

    @Override
    void authSuccess() {
        // The same VoiceSkillHelper.genCode also supplies the code in the Alexa flow's reply URL.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_APP_FLIP_AUTHORIZATION_CODE, VoiceSkillHelper.genCode());
        setResult(Activity.RESULT_OK, intent);
        back();
    }
}
