/*
 * List adapter that shows each SubCategory as a one-line text row holding its subCatName.
 */
package com.dalrira.farmer.photo.frames.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalrira.farmer.photo.frames.model.SubCategory;

import java.util.List;

public class CategoryListAdapter extends ArrayAdapter<SubCategory> {

    public CategoryListAdapter(Context context, List<SubCategory> subCategoryList) {
        super(context, android.R.layout.simple_list_item_1, subCategoryList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base class inflates or reuses the single TextView of simple_list_item_1 and fills it
        // with toString. The text is then replaced by the sub-category's name.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setText(getItem(position).getSubCatName());
        return textView;
    }
}
