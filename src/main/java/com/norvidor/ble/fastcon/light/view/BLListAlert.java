/*
 * Shows a list dialog anchored to the bottom of the screen, built from a string array, and reports
 * the tapped row's index to an OnItemClickLister. Every showAlert overload funnels into the
 * seven-argument version. The overloads supply -1 for no selection and null for no header, and the
 * shortest form also uses the localized cancel text as the footer. That version inflates the
 * dialog layout and fills its ListView through the private AlertAdapter, which can prepend a
 * disabled header row. It then wires row clicks and the footer button to dismiss the dialog, and
 * returns the Dialog already showing.
 */
package com.norvidor.ble.fastcon.light.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.util.EAppUtils;

import com.norvidor.ble.fastcon.light.R;

import java.util.ArrayList;
import java.util.Arrays;

public class BLListAlert {

    /**
     * Only the static showAlert entry points are used; no instance is ever created.
     */
    private BLListAlert() {

    }

    public static Dialog showAlert(Context ac, String[] titles, OnItemClickLister alertDo) {
        return showAlert(ac, null, titles, -1, EAppUtils.getString(R.string.common_cancel), alertDo, null);
    }

    public static Dialog showAlert(Context ac, String[] titles, String footText, OnItemClickLister alertDo) {
        return showAlert(ac, null, titles, -1, footText, alertDo, null);
    }

    public static Dialog showAlert(Context ac, String[] titles, int selectPos, String footText, OnItemClickLister alertDo) {
        return showAlert(ac, null, titles, selectPos, footText, alertDo, null);
    }

    public static Dialog showAlert(final Context ac, final String title, final String[] titles, final String footText, final OnItemClickLister alertDo, final DialogInterface.OnCancelListener cancelListener) {
        return showAlert(ac, title, titles, -1, footText, alertDo, cancelListener);
    }

    /**
     * titleColor comes from the theme attribute listDialogItemTextColor; a resolved value of 0
     * counts as unset, so rows and footer keep the layout's own colors. selectPos goes to the
     * adapter unchanged, so with a header it is compared against list positions that include the
     * header row: selectPos 2 then marks titles[1].
     */
    public static Dialog showAlert(final Context ac, final String title, final String[] titles, final int selectPos, final String footText, final OnItemClickLister alertDo, final DialogInterface.OnCancelListener cancelListener) {
        TypedValue typedValue = new TypedValue();
        ac.getTheme().resolveAttribute(R.attr.listDialogItemTextColor, typedValue, true);
        final int titleColor = typedValue.data;
        final Dialog dlg = new Dialog(ac, R.style.MMTheme_DataSheet);
        LinearLayout detailsView = (LinearLayout) ((LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.layout_list_dialog, null);
        // Asks for a minimum width larger than any screen, so the content stretches as wide as the
        // dialog window allows.
        detailsView.setMinimumWidth(10000);
        final ListView list = (ListView) detailsView.findViewById(R.id.content_list);
        list.setAdapter(new AlertAdapter(ac, title, titles, null, titleColor, selectPos));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // With a header, list row 0 is the header, so position 1 maps to item 0 and the
                // caller always gets an index into titles. Position 0 with a header would fall
                // through to the raw position, but the adapter reports that row as disabled.
                if (title != null && !title.equals("")) {
                    int item = position - 1;
                    if (item >= 0) {
                        // The callback runs before the dialog is dismissed, so it still sees the
                        // dialog open.
                        alertDo.onClick(item);
                        dlg.dismiss();
                        list.requestFocus();
                        return;
                    }
                }
                alertDo.onClick(position);
                dlg.dismiss();
                list.requestFocus();
            }

        });
        TextView btnCancel = (TextView) detailsView.findViewById(R.id.cancel_text);
        // The footer only dismisses; Dialog.dismiss does not go through the cancel path, so
        // cancelListener is not called by this click.
        btnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                dlg.dismiss();
                if (cancelListener != null) {
                    dlg.setOnCancelListener(cancelListener);
                }
            }
        });
        // The footer text is applied only when non-empty; otherwise the button keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(footText)) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(footText);
        }
        if (titleColor != 0) {
            btnCancel.setTextColor(titleColor);
        }
        // The window is pinned to the screen bottom, and the changed attributes are pushed through
        // onWindowAttributesChanged before the content is set and shown.
        WindowManager.LayoutParams params = dlg.getWindow().getAttributes();
        params.x = 0;
        params.y = -1000;
        params.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(params);
        // Outside taps cancel rather than dismiss, so cancelListener fires for them as well as for
        // back presses.
        dlg.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(detailsView);
        dlg.show();
        return dlg;
    }

    /**
     * Receives the index into the titles array of the tapped row, never counting the header.
     */
    public interface OnItemClickLister {
        void onClick(int pos);
    }

    /**
     * Holds the display rows: an optional header at index 0, then the titles, then an optional
     * trailing row. types runs parallel to items and tags each row's kind for view reuse.
     * showAlert passes null for exit, so no trailing row comes from it.
     */
    private static class AlertAdapter extends BaseAdapter {

        public final static int TYPE_TITLE = 1;
        public final static int TYPE_EXIT = 2;
        private ArrayList<String> items;
        private int[] types;
        private Context context;
        private boolean isTitle = false;
        private int itemColor;
        private int selectPos = -1;

        public AlertAdapter(Context context, String title, String[] items,
                            String exit, int itemColor, int selectPos) {
            this.itemColor = itemColor;
            this.selectPos = selectPos;
            if (items == null || items.length == 0) {
                this.items = new ArrayList<String>();
            } else {
                this.items = new ArrayList<String>(Arrays.asList(items));
            }
            // Three slots beyond the titles cover the header and the trailing row; untagged
            // entries stay 0, meaning an ordinary row.
            types = new int[this.items.size() + 3];
            this.context = context;
            if (title != null && !title.equals("")) {
                types[0] = TYPE_TITLE;
                isTitle = true;
                this.items.add(0, title);
            }
            if (exit != null && !exit.equals("")) {
                // Written after any header insert, so the index is the trailing row's final
                // position: a header plus 3 titles gives index 4.
                types[this.items.size()] = TYPE_EXIT;
                this.items.add(exit);
            }
        }

        @Override
        public int getCount() {
            return items.size();
        }


        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The header row is reported as disabled, so the list never delivers a click for it.
         */
        @Override
        public boolean isEnabled(int position) {
            if (position == 0 && isTitle) {
                return false;
            } else {
                return super.isEnabled(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = (String) getItem(position);
            int type = types[position];
            ViewHolder holder;
            // A recycled view is reused only when its holder was built for the same row type, so a
            // header view is never rebound as an ordinary row.
            if (convertView == null || ((ViewHolder) convertView.getTag()).type != type) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_list_dialog_listview_layout, null);
                holder.text = (TextView) convertView.findViewById(R.id.popup_text);
                holder.select = (ImageView) convertView.findViewById(R.id.iv_pwr);
                holder.type = type;
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(item);
            if (itemColor != 0) {
                holder.text.setTextColor(itemColor);
            }
            // With no selection (-1), the check icon keeps the visibility the item layout defines.
            if (selectPos >= 0) {
                holder.select.setVisibility(position == selectPos ? View.VISIBLE : View.GONE);
            }
            return convertView;
        }

        static class ViewHolder {
            TextView text;
            int type;
            ImageView info;
            ImageView select;
        }

    }
}
