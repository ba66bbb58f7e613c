/*
 * Screen for editing a name. It loads the stored user name into an input field and limits input to
 * 32 characters with no emoji. A clear icon shows only while the field has text. On confirm it
 * rejects an empty value, or else stores the text through StorageHelper and calls back().
 */
package com.norvidor.ble.fastcon.light.ui.me;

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
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EFilterUtil;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class MeEditUserNameActivity extends ETitleActivity {

    private EditText  mTvName;
    private ImageView mIvDel;
    private TextView mTvReset;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.common_change_name);
    }

    @Override
    protected void initView() {
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvReset = findViewById(R.id.tv_reset);

        String name = StorageHelper.readUserName();
        mTvName.setText(name);

        // Filters are installed after the stored name is set, so that name is shown in full even
        // if longer than 32 characters; only later edits are filtered.
        mTvName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(32), EFilterUtil.getInputFilterProhibitEmoji()});

        mTvReset.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // isEmpty is true only for null or zero length, so whitespace-only text passes and
                // is saved.
                if(TextUtils.isEmpty(mTvName.getText())){
                    EToastUtils.show(getString(R.string.toast_name_null));
                }else {
                    StorageHelper.saveCurrentFamilyGlobal(mTvName.getText().toString());
                    // Reached only after a non-empty save; on empty input the toast shows and the
                    // screen stays.
                    back();
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_edit_user_name;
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
                // INVISIBLE rather than GONE keeps the icon's space, so the field's layout does
                // not shift as text appears or clears.
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });

        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // Clearing fires afterTextChanged with length 0, which hides this icon.
                mTvName.setText(null);
            }
        });
    }
}
