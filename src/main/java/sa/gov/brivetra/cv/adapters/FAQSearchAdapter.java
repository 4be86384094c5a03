/*
 * Shows FAQ search results. The constructor and update both run FAQ.getInstance(...).search and
 * replace the whole list, then notify the list to redraw. Each row shows its question text, and
 * tapping it opens FAQDetailActivity with that FAQ as the passed data.
 */
package sa.gov.brivetra.cv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.libs.common.CommonHelper;

import java.text.ParseException;
import java.util.List;

import sa.gov.brivetra.cv.FAQDetailActivity;
import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.dal.FAQ;
import sa.gov.brivetra.cv.model.FAQInfo;

public class FAQSearchAdapter extends BaseAdapter {

    private Context _Context;
    private List<FAQInfo> _Items;
    private String _SearchText = "";
    public FAQSearchAdapter(Context context, String searchText) throws ParseException {
        _Context = context;
        _SearchText = searchText;
        // The first search runs here, so the list is already filled before the adapter is
        // attached.
        update(searchText);
    }


    @Override
    public int getCount() {
        // Relies on search returning a non-null list.
        return _Items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // A recycled view reuses the inflated layout; only the text and the click listener are set
        // again below.
        if (view == null)
            view = ((LayoutInflater) _Context
                    .getSystemService(_Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.adapter_item_faq_search, null);

        TextView tvQuestion = (TextView) view.findViewById(R.id.tvQuestion);
        tvQuestion.setTypeface(Fonts.getLightFont());
        if(tvQuestion!=null)
            tvQuestion.setText(_Items.get(position).getQuestionText());

        // A new listener is set on every bind so a recycled view opens this row's FAQ; _Items is
        // read at tap time, so after update it reads from the new results.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The tapped FAQ is passed to the detail screen. Any failure here is logged and
                    // no screen opens.
                    CommonHelper.startActivity(_Context, FAQDetailActivity.class, _Items.get(position));

                }catch (Exception ex){
                    Helper.logError(_Context, "FAQSearchAdapter ll setOnClickListener", ex);
                }
            }
        });

        return view;
    }

    /**
     * Runs the search again and redraws the list. The string passed in is not saved to _SearchText.
     */
    public void update(String searchText) throws ParseException {
        _Items = FAQ.getInstance(_Context).search(searchText);
        notifyDataSetChanged();
    }
}
