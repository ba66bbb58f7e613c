/*
 * Lets the user type a value and upload it with BaiduHotelUploadHelper.uploadToCloud. A delete
 * icon appears only while the field has text. The save button uploads the trimmed text and shows a
 * toast built from each result. An int is read from the launch intent into mVoiceType, which
 * nothing in this class reads.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.helper.BaiduHotelUploadHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EKeyboardUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class MeVoiceInputCuidActivity extends ETitleActivity {

    public static final String FLAG_DATA          = "FLAG_DATA";

    private ImageView      mIvIcon;
    private TextView       mTvTip;
    private EditText       mTvName;
    private ImageView      mIvDel;
    private ClickTextView  mTvSave;

    /**
     * Holds the FLAG_DATA extra; if the extra is missing, it holds a string resource id.
     */
    private int              mVoiceType;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_voice_input_cuid;
    }

    @Override
    protected void initData() {
        // The fallback is a resource id, not a plain number, so any code using this value must
        // treat it as R.string data.
        mVoiceType = getIntent().getIntExtra(FLAG_DATA, R.string.voice_baidu_hotel);
    }

    @Override
    protected void initView() {
        mIvIcon = findViewById(R.id.iv_icon);
        mTvTip = findViewById(R.id.tv_tip);
        mTvName = findViewById(R.id.tv_name);
        mIvDel = findViewById(R.id.iv_del);
        mTvSave = findViewById(R.id.tv_save);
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
                // 根据输入框键入的值设置是否显示删除键
                mIvDel.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }
        });
        // The delete icon and the text watcher work together: clearing the text fires
        // afterTextChanged with length 0, which hides this icon again.
        mIvDel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Passing null empties the field the same way as an empty string.
                mTvName.setText(null);
            }
        });
        mTvSave.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // The emptiness check uses the untrimmed text, so input made only of spaces passes
                // and is uploaded as an empty string after trim().
                if (!TextUtils.isEmpty(mTvName.getText())) {
                    // The upload is asynchronous; the button does not disable itself, so only
                    // OnSingleClickListener limits repeated taps.
                    BaiduHotelUploadHelper.uploadToCloud(mTvName.getText().toString().trim(), new SimpleCallback<BaseResult>() {
                        @Override
                        public boolean onCallback(BaseResult baseResult) {
                            // A toast is shown for every result, with the text chosen by
                            // EAppUtils.getErrStr.
                            EToastUtils.show(EAppUtils.getErrStr(baseResult));
                            return false;
                        }
                    });
                }
            }
        });
        // Set after the listeners so the field's Done action hides the keyboard.
        EKeyboardUtils.hideOnDone(mTvName);
    }
}
