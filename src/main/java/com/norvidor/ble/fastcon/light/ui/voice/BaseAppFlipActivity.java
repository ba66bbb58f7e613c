/*
 * Shared consent screen for the voice-assistant app-flip flows. It inflates one layout, fills the
 * headline from authDescribe and the page title from pageTitle, and wires the accept and deny
 * buttons to authSuccess and rejectAuth. Subclasses read the request in their own initData and
 * decide how a grant or denial is reported back. This class fixes only the page and how a click
 * reaches them.
 */
package com.norvidor.ble.fastcon.light.ui.voice;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public abstract class BaseAppFlipActivity extends ETitleActivity{

    private static final int REQ_LOGIN_RESULT = 100;

    private TextView mTvTitle;

    private TextView mTvTips;
    private TextView mTvCancelAuth;
    private Button mBtnAuth;
    private Button mBtnDenyAuth;

    /**
     * Empty here; each subclass overrides it to read its own request.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected int provideLayout() {
        // Both subclasses, including the Alexa flow, use this one layout.
        return R.layout.activity_google_appflip;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.title);
        mTvTips = findViewById(R.id.tips);
        mTvCancelAuth = findViewById(R.id.cancel_authorization);
        mBtnAuth = findViewById(R.id.bt_commit);
        mBtnDenyAuth = findViewById(R.id.bt_deny_authorization);
        // The title view shows the subclass's description text, while pageTitle goes to setTitle
        // below.
        mTvTitle.setText(authDescribe());
        mTvCancelAuth.setText(getString(R.string.common_google_flip_content_explanation));
        mBtnAuth.setText(getString(R.string.common_google_flip_button_oauth));
        mBtnDenyAuth.setText(getString(R.string.common_google_flip_button_reject));
        setTitle(pageTitle());
    }

    @Override
    protected void setListener() {
        // Both buttons go through OnSingleClickListener, so the handlers run from doOnClick rather
        // than from onClick.
        mBtnAuth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                authSuccess();
            }
        });
        mBtnDenyAuth.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                rejectAuth();
            }
        });
    }

    /**
     * clientId and redirectUri are never read by this class. Subclasses return the values parsed
     * in their initData.
     */
    abstract String clientId();
    abstract String redirectUri();
    abstract String pageTitle();
    abstract String authDescribe();
    /**
     * Each subclass must end the flow itself in these two methods, by opening a URL or by calling
     * back().
     */
    abstract void authSuccess();
    abstract void rejectAuth();
}
