/*
 * Adapts a map of titled groups to FastSlideListView and keeps a filtered copy of the groups for
 * display. search rebuilds two parallel lists, group titles and their items, by running each item
 * through the subclass's matchSearch and dropping groups that end up empty. The getters and view
 * builders then read only those lists. Subclasses supply the text, right-side text, matching and
 * highlight rules, while the selected group and position mark which row shows the select arrow.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

abstract class AFastSlideListAdapter<T> extends FastSlideListView.GroupAdapter {

    /**
     * Unfiltered groups; every search starts over from this, so earlier filters do not accumulate.
     */
    private Map<String, ArrayList<T>> rawData;

    /**
     * titles.get(i) is the heading of countries.get(i); both lists are replaced together on every
     * search.
     */
    private ArrayList<String>        titles;
    private ArrayList<ArrayList<T>> countries;

    abstract String itemText(T item);

    abstract String rightText(T item);

    abstract boolean matchSearch(T item, String search);

    abstract boolean itemSelectIconShow();

    abstract boolean highLight(T item);

    abstract int highLightColor();

    /**
     * A value of -1 in both means no row is marked; the indices refer to the filtered groups, not
     * to rawData.
     */
    private int itemSelectPosition = -1;
    private int itemSelectGroup    = -1;

    public AFastSlideListAdapter(FastSlideListView listView, Map<String, ArrayList<T>> countryData) {
        super(listView);
        rawData = countryData;
        // The initial search with null decides what is shown first, so subclasses must let a null
        // search match the items they want visible.
        search(null);
    }

    public void notifyDataSetChanged(Map<String, ArrayList<T>> data) {
        rawData = data;
        search(null);
        super.notifyDataSetChanged();
    }

    public void search(final String search) {
        String searchFinalString = search;
        if (searchFinalString != null) {
            // Spaces are removed, so "new york" is matched as "newyork"; null is passed on
            // unchanged.
            searchFinalString = searchFinalString.replace(" ", "");
        }
        titles = new ArrayList<String>();
        countries = new ArrayList<ArrayList<T>>();
        // Group order follows the map's iteration order, so a LinkedHashMap keeps its key order on
        // screen.
        for (Map.Entry<String, ArrayList<T>> entry : rawData.entrySet()) {
            final List<T> data = entry.getValue();
            final List<T> filter = new ArrayList<>();
            for (T item : data) {
                if (matchSearch(item, searchFinalString)) {
                    filter.add(item);
                }
            }
            if (filter.size() > 0) {
                titles.add(entry.getKey() + "");
                countries.add((ArrayList<T>) filter);
            }
        }
    }

    @Override
    public int getGroupCount() {
        if (titles == null) {
            return 0;
        }
        return titles.size();
    }

    @Override
    public int getCount(int group) {
        if (countries == null) {
            return 0;
        }
        final List<T> list = countries.get(group);
        if (list == null) {
            return 0;
        }
        return list.size();
    }


    @Override
    public String getGroupTitle(int group) {
        // Returns null when nothing matched the search.
        if (titles.size() != 0) {
            return titles.get(group).toString();
        }
        return null;
    }

    @Override
    public T getItem(int group, int position) {

        if (countries.size() != 0) {
            try {
                return countries.get(group).get(position);
            } catch (ArrayIndexOutOfBoundsException err) {
                err.printStackTrace();
            }
            return null;
        }
        return null;
    }

    @Override
    public View getTitleView(int groupPosition, View convertView, ViewGroup parent) {
        // The title row is built in code as a layout holding one TextView; reuse below and
        // onGroupChange both rely on that TextView being child 0.
        if (convertView == null) {
            LinearLayout ll = new LinearLayout(parent.getContext());
            ll.setBackgroundColor(parent.getContext().getResources().getColor(R.color.fastslideview_item_bg));
            ll.setOrientation(LinearLayout.VERTICAL);
            TextView tv = new TextView(parent.getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tv.setTextColor(parent.getContext().getResources().getColor(R.color.text_music_black));
            int pV = dipToPx(parent.getContext(), 6);
            int pH = dipToPx(parent.getContext(), 15);
            tv.setPadding(pH, pV, pH, pV);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            tv.setLayoutParams(lp);
            ll.addView(tv);
            convertView = ll;
        }

        String name = getGroupTitle(groupPosition);

        LinearLayout ll = (LinearLayout) convertView;
        TextView tv = (TextView) ll.getChildAt(0);
        tv.setText(name);

        return convertView;
    }

    @Override
    public void onGroupChange(View groupView, String title) {
        LinearLayout ll = (LinearLayout) groupView;
        TextView tv = (TextView) ll.getChildAt(0);
        tv.setText(title);
    }


    @Override
    public View getView(int groupPosition, int position, View convertView, ViewGroup parent, boolean lastItemInGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fast_slide_list_item, null);
        }

        T data = getItem(groupPosition, position);
        if (data != null) {
            TextView tvName = convertView.findViewById(R.id.tv_name);
            tvName.setText(itemText(data));
            // A color of 0 turns highlighting off even when highLight returns true, and the
            // default black is set again so a recycled row does not keep an old color.
            if ((highLight(data)) && (highLightColor() != 0)) {
                tvName.setTextColor(highLightColor());
            } else {
                tvName.setTextColor(parent.getResources().getColor(R.color.text_music_black));
            }

            TextView tvCode = convertView.findViewById(R.id.tv_code);
            final String rightText = rightText(data);
            if (!TextUtils.isEmpty(rightText)) {
                tvCode.setVisibility(View.VISIBLE);
                tvCode.setText(rightText);
            } else {
                tvCode.setVisibility(View.GONE);
            }

            ImageView img_arrow = convertView.findViewById(R.id.img_arrow);
            // The arrow needs the icon enabled and both indices equal, so after a search changes
            // the groups the same pair can mark a different row.
            if (itemSelectIconShow() && position == itemSelectPosition && itemSelectGroup == groupPosition) {
                img_arrow.setVisibility(View.VISIBLE);
            } else {
                img_arrow.setVisibility(View.GONE);
            }

            View vDivider = convertView.findViewById(R.id.v_divider);
            // The divider is hidden under the last row of each group, where the next title row
            // follows.
            if (lastItemInGroup) {
                vDivider.setVisibility(View.GONE);
            } else {
                vDivider.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    public void setItemSelectPosition(int itemSelectGroup, int itemSelectPosition) {
        this.itemSelectPosition = itemSelectPosition;
        this.itemSelectGroup = itemSelectGroup;
    }

    private int dipToPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15 dip at density 1.5 gives 22.5, plus 0.5, so 23.
        return (int) (dip * scale + 0.5f);
    }
}
