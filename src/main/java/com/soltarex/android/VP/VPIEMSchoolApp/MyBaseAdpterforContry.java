/*
 * Supplies rows to a list or spinner from two parallel lists: the text from items goes in the
 * classn view, and the matching ids entry goes in the sectionid view. getCount uses only items, so
 * ids must be at least as long. Rows are recycled through convertView, and the drop-down rows
 * repeat the same binding.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyBaseAdpterforContry extends BaseAdapter {

    LayoutInflater minflator;
    Context context;
    ArrayList<String> items,ids;
    View v;
    /**
     * Keeps the caller's list references; later changes appear after notifyDataSetChanged.
     */
    public MyBaseAdpterforContry(Context context,ArrayList<String> items,ArrayList<String> ids)
    {
        this.context  = context;
        this.items    = items;
        this.ids=ids;
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the text; callers use it to index items or ids.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        minflator =LayoutInflater.from(context);
        if(convertView==null)
        {

            // Inflates only when there is no recycled view; attachToRoot is false because the
            // adapter view attaches the row.
            convertView = minflator.inflate(R.layout.textview, parent,false);
        }
        TextView id=(TextView)convertView.findViewById(R.id.sectionid);
        TextView text=(TextView)convertView.findViewById(R.id.classn);


        text.setText(items.get(position));
        // The id is written to a second TextView, so a selected row carries both its text and its
        // id.
        id.setText(ids.get(position));
        text.setTypeface(Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular_0.ttf"));

        return  convertView;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        minflator =LayoutInflater.from(context);
        if(convertView==null)
        {

            convertView = minflator.inflate(R.layout.textview, parent,false);
        }

        TextView text=(TextView)convertView.findViewById(R.id.classn);
        text.setTypeface(Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular_0.ttf"));
        TextView id=(TextView)convertView.findViewById(R.id.sectionid);
        id.setText(ids.get(position));

        text.setText(items.get(position));


        return  convertView;
    }



}
