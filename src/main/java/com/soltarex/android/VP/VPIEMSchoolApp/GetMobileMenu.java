/*
 * A plain record of one cached menu row: the constructor sets all six fields and the getters
 * return them unchanged.
 */
package com.soltarex.android.VP.VPIEMSchoolApp;

/**
 * One cached drawer submenu of a user: its group, the group's submenu count (as text), and the
 * submenu's title, icon and screen name (URL).
 */
public class GetMobileMenu {
	/**
	 * The fields are package-private and not final, so other code in the package can still change
	 * them.
	 */
	String UserID, GroupMenu, Count, Title, Icon, URL;

	public GetMobileMenu(String UserID, String GroupMenu, String Count, String Title, String Icon,
						 String URL) {
		this.UserID = UserID;
		this.GroupMenu = GroupMenu;
		this.Count = Count;
		this.Title = Title;
		this.Icon = Icon;
		this.URL = URL;
	}

	public String getUserID() {
		return UserID;
	}

	public String getGroupMenu() {
		return GroupMenu;
	}

	public String getCount() {
		return Count;
	}

	public String getTitle() {
		return Title;
	}

	public String getIcon() {
		return Icon;
	}

	public String getURL() {
		return URL;
	}
}
