/*
 * Adapter that shows one string per row, sizing itself from one list and taking each row's text
 * from another, with the same single-TextView row used for the closed view and the drop-down.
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

public class MyBaseAdpterforclassname extends BaseAdapter
{
	Context context;
	ArrayList<String> id;
	ArrayList<String> mapid;
	View v;
	ArrayList<String> str;
	LayoutInflater minflator;
	
	public MyBaseAdpterforclassname(Context context,ArrayList<String> id,ArrayList<String> mapid,ArrayList<String> str)
	{
		this.context=context;
		this.id=id;
		this.mapid=mapid;
		this.str=str;
	}
	@Override
	public int getCount() {
		
		// The row count comes from id but the text comes from str, so str needs at least as many
		// entries as id or getView throws IndexOutOfBoundsException.
		return this.id.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the string, so callers read the text from their own list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		minflator=LayoutInflater.from(this.context);
		// reuse the recycled row when one is given
		if(convertView==null)
		{
			convertView=minflator.inflate(R.layout.textview, parent, false);
		}
		TextView t1=(TextView)convertView.findViewById(R.id.classn);
		
		 // The font is reloaded from assets for each row that is bound.
		 Typeface type = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular_0.ttf"); 
		 
		 t1.setTypeface(type);
		 t1.setText(str.get(position));
		 return convertView; 
	}
	
	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		minflator=LayoutInflater.from(this.context);
		if(convertView==null)
		{
			convertView=minflator.inflate(R.layout.textview, parent, false);
		}
		TextView t1=(TextView)convertView.findViewById(R.id.classn);
		// Drop-down rows repeat getView's steps with the same layout and font.
		Typeface type = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular_0.ttf"); 
		 t1.setTypeface(type);
		t1.setText(str.get(position));
		 return convertView; 
	}

}
