/*
 * Inflates the footer layout into this horizontal LinearLayout, keeps the two tab containers and
 * their labels, and wires their clicks: the home tab starts MainActivity through CommonHelper, and
 * the profile tab asks the UserManager singleton to open the profile view. Each click handler logs
 * any exception through Helper.logError instead of letting it leave the click. The host screen
 * then calls setTab to mark one tab: the selected state goes on the matching container, and the
 * active label gets the bold font while the other gets the light one.
 */
package sa.gov.brivetra.cv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.libs.common.CommonHelper;

import sa.gov.brivetra.cv.MainActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.bll.UserManager;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;

/**
 * The bottom bar of the main screen: a home tab and a profile tab; setTab marks the active one.
 */
public class FooterMainView extends LinearLayout {

	public enum Tab {
		HomeTab, ProfileTab
	}

	LinearLayout llHomeTab;
	LinearLayout llProfileTab;
	TextView tvHomeTab;
	TextView tvProfileTab;

	public FooterMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		// attachToRoot is true, so the layout's views become children of this view, which is why
		// the findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.view_footer_main, this, true);
		llHomeTab = (LinearLayout) findViewById(R.id.llHomeTab);
		llProfileTab = (LinearLayout) findViewById(R.id.llProfileTab);
		tvHomeTab = (TextView) findViewById(R.id.tvHomeTab);
		tvProfileTab = (TextView) findViewById(R.id.tvProfileTab);

		llHomeTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					CommonHelper.startActivity(getContext(), MainActivity.class);
				} catch (Exception ex) {
					Helper.logError(getContext(), "FooterMainView llHomeTab setOnClickListener", ex);
				}
			}
		});

		llProfileTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					UserManager.getInstance().openViewProfile(getContext());
				} catch (Exception ex) {
					Helper.logError(getContext(), "FooterMainView llProfileTab setOnClickListener", ex);
				}
			}
		});
	}

	/**
	 * Both tabs are set on every call, so passing null clears both selections and makes both
	 * labels light.
	 */
	public void setTab(Tab tab) {
		llHomeTab.setSelected(tab == Tab.HomeTab);
		llProfileTab.setSelected(tab == Tab.ProfileTab);
		tvHomeTab.setTypeface(tab == Tab.HomeTab ? Fonts.getBoldFont() : Fonts.getLightFont());
		tvProfileTab.setTypeface(tab == Tab.ProfileTab ? Fonts.getBoldFont() : Fonts.getLightFont());
	}
}
