package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;

/** Single-line input with a clear button, and a show/hide toggle when it is a password field. */
public class BLInputTextView extends LinearLayout {
    private final EditText mEditText;
    private final TextView mTvClear;
    private TextView mTvEye;
    private boolean mHasContent;
    private final java.util.List<OnContentChangedListener> mContentListeners = new java.util.ArrayList<>();

    public BLInputTextView(Context context) {
        this(context, null);
    }

    public BLInputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mEditText = new EditText(context);
        mEditText.setSingleLine(true);
        mEditText.setBackground(null);
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mTvClear = new TextView(context);
        mTvClear.setText("\u2715");
        mTvClear.setPadding(16, 8, 16, 8);
        mTvClear.setVisibility(GONE);
        mTvClear.setOnClickListener(v -> mEditText.setText(""));
        addView(mTvClear);

        boolean pwd = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLInputTextView);
            mEditText.setHint(a.getString(R.styleable.BLInputTextView_hint));
            pwd = a.getBoolean(R.styleable.BLInputTextView_isPwdType, false);
            int maxLen = a.getInt(R.styleable.BLInputTextView_textMaxLen, 0);
            if (maxLen > 0) mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
            if (a.hasValue(R.styleable.BLInputTextView_textColor))
                mEditText.setTextColor(a.getColor(R.styleable.BLInputTextView_textColor, 0));
            if (a.hasValue(R.styleable.BLInputTextView_textColorHint))
                mEditText.setHintTextColor(a.getColor(R.styleable.BLInputTextView_textColorHint, 0));
            if (a.hasValue(R.styleable.BLInputTextView_textSize))
                mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.BLInputTextView_textSize, 0));
            a.recycle();
        }
        if (pwd) {
            mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mTvEye = new TextView(context);
            mTvEye.setText("\u25CB");
            mTvEye.setPadding(16, 8, 16, 8);
            mTvEye.setOnClickListener(v -> {
                boolean show = !mTvEye.isSelected();
                mTvEye.setSelected(show);
                mTvEye.setText(show ? "\u25CF" : "\u25CB");
                mEditText.setInputType(InputType.TYPE_CLASS_TEXT | (show
                        ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                mEditText.setSelection(mEditText.length());
            });
            addView(mTvEye);
        }
        mEditText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                boolean has = s.length() > 0;
                mTvClear.setVisibility(has && mEditText.isEnabled() ? VISIBLE : GONE);
                if (has != mHasContent) {
                    mHasContent = has;
                    for (OnContentChangedListener l : mContentListeners) l.onChanged(has);
                }
            }
        });
    }

    public EditText getEditText() {
        return mEditText;
    }

    public String getText() {
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        mEditText.setText(text);
        if (!TextUtils.isEmpty(text)) mEditText.setSelection(mEditText.length());
    }

    public void setHint(String hint) {
        mEditText.setHint(hint);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEditText.setEnabled(enabled);
        mTvClear.setVisibility(enabled && mHasContent ? VISIBLE : GONE);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mEditText.addTextChangedListener(watcher);
    }

    public void addContentChangedListener(OnContentChangedListener listener) {
        mContentListeners.add(listener);
    }

    /** TextWatcher where only afterTextChanged needs overriding. */
    public abstract static class TextChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    /** Told when the field goes from empty to non-empty or back. */
    public interface OnContentChangedListener {
        void onChanged(boolean hasContent);
    }
}
