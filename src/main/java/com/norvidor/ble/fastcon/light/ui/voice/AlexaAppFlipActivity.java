/*
 * Handles an incoming Alexa account-linking request. initData reads the client id, response type,
 * state, scope and redirect URI from the query string of the launching intent's data URI, and the
 * shared BaseAppFlipActivity consent screen shows the texts supplied here. When the user accepts,
 * authSuccess builds a reply URL from the saved redirect URI, a generated code and the saved
 * state, then opens it with an ACTION_VIEW intent. Rejecting just closes the page without
 * answering the redirect URI.
 */
package com.norvidor.ble.fastcon.light.ui.voice;

import android.content.Intent;
import android.net.Uri;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

public class AlexaAppFlipActivity extends BaseAppFlipActivity {

    /**
     * Copied back unchanged into the reply URL built by authSuccess.
     */
    private String mClientId;
    private String mRedirectUri;
    private String mState;

    private String responseType;
    private String scope;
    /**
     * Names of the query parameters read from the launching URI in initData.
     */
    private String QUERY_PARAMETER_KEY_CLIENT_ID = "client_id";
    private String QUERY_PARAMETER_KEY_RESPONSE_TYPE = "response_type";
    private String QUERY_PARAMETER_KEY_STATE = "state";
    private String QUERY_PARAMETER_KEY_SCOPE = "scope";
    private String QUERY_PARAMETER_KEY_REDIRECT_URI = "redirect_uri";
    private String USER_ACCEPT = "ACCEPT";
    private String USER_DENY = "DENY";

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        // The launching intent must carry a data URI. Each getQueryParameter gives null when its
        // key is absent, and only the client id, state and redirect URI are used again after
        // logging.
        mClientId = uri.getQueryParameter(QUERY_PARAMETER_KEY_CLIENT_ID);
        responseType = uri.getQueryParameter(QUERY_PARAMETER_KEY_RESPONSE_TYPE);
        mState = uri.getQueryParameter(QUERY_PARAMETER_KEY_STATE);
        scope = uri.getQueryParameter(QUERY_PARAMETER_KEY_SCOPE);
        mRedirectUri = uri.getQueryParameter(QUERY_PARAMETER_KEY_REDIRECT_URI);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->clientId:" + mClientId);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->responseType:" + responseType);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->state:" + mState);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->scope:" + scope);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->redirectUri:" + mRedirectUri);
    }

    /**
     * Hands the finished reply URL to the system, which starts whichever app handles ACTION_VIEW
     * for that URI.
     */
    private void openUrl(String uri){
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        startActivity(intent);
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
        return getString(R.string.common_alexa_flip_success_title);
    }

    @Override
    String authDescribe() {
        return getString(R.string.common_alexa_flip_content);
    }

    @Override
    void authSuccess() {
        // The %1s width of 1 still prints each value in full. For redirect URI R, code C and state
        // S the result is R?code=C&state=S&source=app. A literal ? is appended, so the redirect
        // URI is expected to carry no query string of its own.
        String format = "?code=%1s&state=%2s&source=app";
        String url = mRedirectUri + String.format(format, VoiceSkillHelper.genCode(), mState);
        ELogUtils.i("jyq_voice", " AlexaAppFlip->authSuccess:" + mRedirectUri);
        openUrl(url);
    }

    @Override
    public void rejectAuth() {
        back();
    }
}
