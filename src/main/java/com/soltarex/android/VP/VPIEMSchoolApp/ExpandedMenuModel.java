/*
 * Holds the label that ExpandableAdapter shows for a drawer group header through getIconName.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * One drawer group header. It keys the adapter's child maps by identity, so two groups with the
 * same name stay separate.
 */
public class ExpandedMenuModel {
	String iconName;

	public String getIconName() {
		return iconName;
	}

	public void setIconName(String iconName) {
		this.iconName = iconName;
	}
}
