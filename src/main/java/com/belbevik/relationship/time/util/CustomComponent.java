/*
 * Builds Android views in code from the context given at construction. linearComponent and
 * linearComponentNotes return horizontal rows of styled label and value text, the first with a
 * leading icon. createTableLayout, titleRow, row and rowTotal work together. Each row puts its
 * label in column 0 and its value in column 2, leaving column 1 empty. The table makes column 1
 * stretchable, so spare width fills that gap and pushes values right. line returns a gray divider.
 */
package com.belbevik.relationship.time.util;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.belbevik.relationship.time.R;

public class CustomComponent {

    private Context mContext;

    private static final int FIRST_COLUMN = 0;
    /**
     * Column 2, not 1, so the empty stretchable column 1 sits between label and value.
     */
    private static final int SECOND_COLUMN = 2;

    public CustomComponent(Context context) {
        this.mContext = context;
    }

    public LinearLayout linearComponent(int resource, String strLabel, String strLabelResult) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.MATCH_PARENT);
        // Margins and paddings in this class are raw pixels, not dp, so the spacing changes with
        // screen density.
        params.setMargins(0, 15, 0, 15);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(params);
        //Text
        ImageView icon = new ImageView(mContext);
        TextView label = new TextView(mContext);
        TextView labelResult = new TextView(mContext);
        // Before M only the two-argument setTextAppearance exists; from M on, the form without a
        // context is used.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            label.setTextAppearance(mContext, R.style.text_view_label);
            labelResult.setTextAppearance(mContext, R.style.text_view_label_result);
        } else {
            label.setTextAppearance(R.style.text_view_label);
            labelResult.setTextAppearance(R.style.text_view_label_result);
        }
        // The row's params are already applied, so the variable is reused for the icon:
        // wrap_content with a 10 px gap on its right.
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 10, 0);
        icon.setImageResource(resource);
        icon.setLayoutParams(params);
        label.setText(strLabel);
        labelResult.setText(strLabelResult);
        // Children are laid out left to right in the order they are added: icon, label, value. The
        // text views get default wrap_content params from the parent.
        linearLayout.addView(icon);
        linearLayout.addView(label);
        linearLayout.addView(labelResult);

        return linearLayout;
    }

    /**
     * Notes
     */

    public LinearLayout linearComponentNotes(String strLabel, String strLabelResult) {

        // Height wraps the content here, unlike the match_parent height in linearComponent.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 15, 0, 15);
        // No orientation is set, so the default horizontal one puts label and value side by side.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setLayoutParams(params);
        //Text
        TextView label = new TextView(mContext);
        TextView labelResult = new TextView(mContext);

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            label.setTextAppearance(mContext, R.style.text_view_label);
            labelResult.setTextAppearance(mContext, R.style.text_view_label_result);
        } else {
            label.setTextAppearance(R.style.text_view_label);
            labelResult.setTextAppearance(R.style.text_view_label_result);
        }

        label.setText(strLabel);
        labelResult.setText(strLabelResult);
        linearLayout.addView(label);
        linearLayout.addView(labelResult);

        return linearLayout;
    }

    public TableLayout createTableLayout() {
        TableLayout table;

        table = new TableLayout(mContext);
        // Column 0 may shrink, so a long label wraps instead of pushing the value off screen.
        // Column 1 is left empty by the row builders and stretches to take the spare width.
        table.setColumnShrinkable(FIRST_COLUMN, true);
        table.setColumnStretchable(1, true);

        return table;
    }

    public TableRow titleRow(String strLabel, String strLabelResult) {

        TableRow rowTitle = new TableRow(mContext);
        rowTitle.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        rowTitle.setPadding(15, 15, 15, 15);

        TextView title = new TextView(mContext);
        title.setText(strLabel);
        title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        title.setLayoutParams(new TableRow.LayoutParams(FIRST_COLUMN));
        title.setTypeface(null, Typeface.BOLD);

        TextView subTitle = new TextView(mContext);
        subTitle.setText(strLabelResult);
        subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        // Column 2 with right gravity and a 50 px right pad places the value near the right edge
        // of the primary-colour bar.
        subTitle.setLayoutParams(new TableRow.LayoutParams(SECOND_COLUMN));
        subTitle.setGravity(Gravity.RIGHT);
        subTitle.setPadding(15, 15, 50, 15);
        subTitle.setTypeface(null, Typeface.BOLD);

        rowTitle.addView(title);
        rowTitle.addView(subTitle);

        return rowTitle;
    }

    public TableRow row(String strLabel, String strLabelResult) {

        TableRow row = new TableRow(mContext);
        row.setPadding(15, 0, 0, 25);

        TextView title = new TextView(mContext);
        title.setText(strLabel);

        TextView subTitle = new TextView(mContext);
        // The value gets a dollar prefix and red text, so "12.50" shows as "$ 12.50".
        subTitle.setText("$ ".concat(strLabelResult));
        subTitle.setLayoutParams(new TableRow.LayoutParams(SECOND_COLUMN));
        subTitle.setGravity(Gravity.LEFT);
        subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.red));

        row.addView(title);
        row.addView(subTitle);

        return row;
    }

    public View line() {
        View view = new View(mContext);
        view.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray));
        // Full width and 10 px tall. The params are LinearLayout ones, which suit a LinearLayout
        // parent.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 10));
        return view;
    }

    public TableRow rowTotal(String total) {
        TableRow row = new TableRow(mContext);
        row.setPadding(3, 10, 3, 3);

        TextView title = new TextView(mContext);
        title.setText("Total");
        title.setLayoutParams(new TableRow.LayoutParams(FIRST_COLUMN));
        title.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        title.setTypeface(null, Typeface.BOLD);

        TextView subTitle = new TextView(mContext);
        // Same dollar prefix and column 2 as row, but in bold, so totals line up under the item
        // values.
        subTitle.setText("$ ".concat(total));
        subTitle.setLayoutParams(new TableRow.LayoutParams(SECOND_COLUMN));
        subTitle.setTypeface(null, Typeface.BOLD);
        subTitle.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        subTitle.setPadding(15, 0, 50, 15);

        row.addView(title);
        row.addView(subTitle);

        return row;
    }
}
