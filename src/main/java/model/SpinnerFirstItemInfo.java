package model;

import android.content.Context;

/**
 * Class represents the first item shown in a spinner.
 * 
 */
public class SpinnerFirstItemInfo {
	/**
	 * The Context.
	 */
	public Context _Context;

	/**
	 * The _Title.
	 */
	public String _Title;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The Context
	 * @param ResourceID
	 *            The string resource of the title, or -1 for none
	 */
	public SpinnerFirstItemInfo(Context context, int ResourceID) {

		// With -1 the title stays null, so toString returns null rather than an empty string.
		if (ResourceID != -1)
			_Title = context.getString(ResourceID);

	}

	public SpinnerFirstItemInfo(String Title) {

		_Title = Title;

	}

	/**
	 * Empty title, unlike the -1 resource case, which leaves it null.
	 */
	public SpinnerFirstItemInfo() {

		_Title = "";

	}

	/**
	 * Gets Title.
	 * 
	 * @return _Title
	 * @see #_Title
	 */
	public String getTitle() {
		return _Title;
	}

	/**
	 * Sets Title.
	 * 
	 * @param Title
	 *            The title to set
	 * @see #_Title
	 */
	public void setTitle(String Title) {
		this._Title = Title;
	}

	/**
	 * Returns the title so an adapter displaying items by toString shows it directly.
	 */
	@Override
	public String toString() {
		return _Title;
	}
}
