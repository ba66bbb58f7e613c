/*
 * Edits the display name of an IftttInfo passed in through the intent and returns the new name as
 * the activity result. The screen reuses the user-name edit layout: the field is pre-filled and
 * limited to 16 characters with emoji blocked, and a clear icon appears only while there is text.
 * The reset view acts as the save button. The keyboard is hidden on the Done action and whenever
 * the activity pauses.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class IftttEditNameActivity extends ETitleActivity {
    public static final String FLAG_DATA = "FLAG_DATA";
    private IftttInfo mIftttInfo;
    private ImageView mIvDel;
    private TextView  mTvReset;
    private EditText  mTvName;
    private TextView  mTvTip;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_edit_user_name;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_change_name);
    }

    @Override
    protected void initData() {
        // The parcelable read here supplies only the starting name, which initView shows. The
        // result sends back a plain String.
        mIftttInfo = getIntent().getParcelableExtra(FLAG_DATA);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);
        mTvTip = findViewById(R.id.tv_tip);
        // The layout's tip text has no use on this screen, so it is hidden.
        mTvTip.setVisibility(View.GONE);

        mTvName.setText(mIftttInfo.name);
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), EFilterUtil.getInputFilterProhibitEmoji()});
        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Only a completely empty field is rejected, with a toast. Any other text is
                // trimmed and returned as a String extra under the same FLAG_DATA key that carried
                // the incoming IftttInfo.
                if (TextUtils.isEmpty(mTvName.getText())) {
                    EToastUtils.show(getString(R.string.toast_name_null));
                } else {
                    String name = mTvName.getText().toString().trim();
                    Intent intent = new Intent();
                    intent.putExtra(FLAG_DATA, name);
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
    }

    @Override
    protected void setListener() {
        mTvName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // INVISIBLE rather than GONE keeps the icon's space, so the field does not
                    // shift as text comes and goes.
                    mIvDel.setVisibility(View.INVISIBLE);
                } else {
                    mIvDel.setVisibility(View.VISIBLE);
                }
            }
        });

        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides this icon again.
                mTvName.setText(null);
            }
        });
        EKeyboardUtils.hideOnDone(mTvName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause that happens before initView has assigned the field.
        if (mTvName != null) {
            EKeyboardUtils.hideSoftInput(mTvName);
        }

    }
}
