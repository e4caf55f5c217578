/*
 * Feeds the navigation drawer's expandable list. Group rows come from the header list in its
 * order, and each group's children are the strings the child map holds for that header object.
 * Views reuse the platform's simple list layouts, styled with the Questrial font, and item ids are
 * plain positions.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** The drawer menu: one group a GroupMenu, its submenu titles as children. */
public class ExpandableAdapter extends BaseExpandableListAdapter {

    private final Context mContext;
    private final List<ExpandedMenuModel> mListDataHeader;
    private final HashMap<ExpandedMenuModel, List<String>> mListDataChild;

    public ExpandableAdapter(Context context, List<ExpandedMenuModel> listDataHeader, HashMap<ExpandedMenuModel, List<String>> listChildData,
                             ExpandableListView mView, List<ExpandedMenuModel> iconDataHeader, HashMap<ExpandedMenuModel, List<String>> iconDataChild) {
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no entry in the map counts as having no children, so the list never asks
        // getChild for it.
        List<String> children = mListDataChild.get(mListDataHeader.get(groupPosition));
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looked up by the header object itself, so the map must hold a list for every group that
        // reports children.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift if the menu lists change, so they are declared not
        // stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Recycled views are reused; only the text and font are set on each call.
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        }
        TextView header = (TextView) convertView.findViewById(android.R.id.text1);
        header.setText(mListDataHeader.get(groupPosition).getIconName());
        // Group headers use the bold style of the Questrial font; the children below use its
        // regular style.
        header.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Questrial-Regular.ttf"), Typeface.BOLD);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        TextView title = (TextView) convertView.findViewById(android.R.id.text1);
        title.setText((String) getChild(groupPosition, childPosition));
        title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Questrial-Regular.ttf"));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
