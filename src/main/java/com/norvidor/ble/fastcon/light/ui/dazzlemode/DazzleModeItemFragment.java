/*
 * Category page of the effect picker: it turns its category tag into a range of effect ids and
 * names and shows them on one NumberPicker wheel. newInstance stores the tag and the selected
 * effect as arguments, onCreate builds the item list from them, and onCreateView sets up the
 * wheel. Picking an item, or tapping a single-item wheel, calls sendCmd on the hosting
 * DazzleModeActivity; a page whose list holds the selected effect also asks that activity to
 * switch to its own page.
 */
package com.norvidor.ble.fastcon.light.ui.dazzlemode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DazzleModeItemFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Filled only in onCreate; stays empty if the fragment has no arguments.
     */
    private List<NameValueBean<Integer>> content = new ArrayList<>();

    /**
     * Category value from the activity's list: 0–8, or 99 in CW mode.
     */
    private int mTagResId;
    private NumberPicker mWheelMode;
    /**
     * Effect id to preselect if it falls inside this page's range.
     */
    private int          mDazzleMode;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Category tag.
     * @param param2 Selected dazzle mode.
     * @return A new instance of fragment DazzleModeItemFragment.
     */
    public static DazzleModeItemFragment newInstance(int param1, int param2) {
        DazzleModeItemFragment fragment = new DazzleModeItemFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putInt(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public DazzleModeItemFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mTagResId = getArguments().getInt(ARG_PARAM1);
            mDazzleMode = getArguments().getInt(ARG_PARAM2);
            int start = 0;
            int end = 0;
            String preFix = "";
            // Each category maps to an inclusive id range; e.g. 1 covers 48–67, giving 20 items.
            // The ranges for 0–8 do not overlap, so at most one of those pages matches the
            // selected effect.
            switch (mTagResId) {
                case 0:
                    start = 1;
                    end = 47;
                    preFix = "light_dazzle_name_";
                    break;
                case 1:
                    start = 48;
                    end = 67;
                    preFix = "light_dazzle_name_";
                    break;
                case 2:
                    start = 68;
                    end = 87;
                    preFix = "light_dazzle_name_";
                    break;
                case 3:
                    start = 88;
                    end = 105;
                    preFix = "light_dazzle_name_";
                    break;
                case 4:
                    start = 106;
                    end = 129;
                    preFix = "light_dazzle_name_";
                    break;
                case 5:
                    start = 130;
                    end = 145;
                    preFix = "light_dazzle_name_";
                    break;
                case 6:
                    start = 146;
                    end = 179;
                    preFix = "light_dazzle_name_";
                    break;
                case 7:
                    start = 180;
                    end = 213;
                    preFix = "light_dazzle_name_";
                    break;
                case 8:
                    start = 214;
                    end = 214;
                    preFix = "light_dazzle_name_";
                    break;
                // Category 99 uses a different name prefix, so its ids 150–153 load
                // "light_dazzle_name_new_" strings rather than the 146–179 names of category 6.
                case 99:
                    preFix = "light_dazzle_name_new_";
                    start = 150;
                    end = 153;
                    break;
                default:
                    // An unknown tag keeps start and end at 0, giving one item with id 0.
                    preFix = "light_dazzle_name_";
                    break;
            }
            for (int i = start; i <= end; i++) {
                NameValueBean<Integer> nameValueBean = new NameValueBean<>();
                // Each name is looked up by building a resource name from the prefix and id, e.g.
                // "light_dazzle_name_48".
                nameValueBean.name = EAppUtils.getStringByResId(preFix + i);
                nameValueBean.val = i;
                content.add(nameValueBean);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_dazzle_mode, container, false);
        initView(v);
        return v;
    }

    private void initView(View view) {
        mWheelMode = view.findViewById(R.id.wheel_mode);
        int select = -1;

        String[] items = new String[content.size()];
        for (int i = 0; i < content.size(); i++) {
            // The shown text is the id, then the name; select ends up as the index of the item
            // whose id matches mDazzleMode, or -1.
            items[i] = String.format(Locale.ENGLISH, "%d %s", content.get(i).val, content.get(i).name);
            if (content.get(i).val == mDazzleMode) {
                select = i;
            }
        }
        // The cast assumes the host is a DazzleModeActivity; any other host throws
        // ClassCastException here.
        final DazzleModeActivity activity = ((DazzleModeActivity) getActivity());
        mWheelMode.setDisplayedValues(items);
        // A single item cannot be scrolled, so a tap sends it instead; a wheel with several items
        // sends when its value changes.
        if (content.size() > 1) {
            mWheelMode.setMinValue(0);
            mWheelMode.setMaxValue(content.size() - 1);
        } else {
            mWheelMode.setScrollerEnabled(false);
            mWheelMode.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    if (activity != null) {
                        activity.sendCmd(
                                content.get(0).val,
                                mTagResId == 99
                        );
                    }
                }
            });
        }

        mWheelMode.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Stops the wheel from wrapping from the last item back to the first.
        mWheelMode.setWrapSelectorWheel(false);
        if (select >= 0) {
            mWheelMode.setValue(select);
            if (activity != null) {
                // Passes the category tag as the page index to show.
                activity.initSelectedPage(mTagResId);
            }
        }
        mWheelMode.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (activity != null) {
                    activity.sendCmd(
                            content.get(newVal).val,
                            mTagResId == 99
                    );
                }
            }
        });
    }
}
