/*
 * An activity that shows one claim's actions in a grid filled by ActionsAdapter. The claim comes
 * in the intent as a serialized ClaimInfo under the key "item". onCreate sets Helper's context and
 * locale before inflating the layout, then binds the views. Any exception is logged, not rethrown,
 * so the screen may stay partly set up. The close bar finishes the activity.
 */
package sa.gov.brivetra.cv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.ParseException;

import sa.gov.brivetra.cv.adapters.ActionsAdapter;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.model.ClaimInfo;

public class ActionsActivity extends Activity {

    ActionsAdapter _Adapter;
    ClaimInfo _Claim;
    GridView gridview;
    Context _Context;
    TextView tvTitleReplies;
    LinearLayout llClose;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            Helper.setContext(this);
            Helper.setLocale();
            this._Context = this;
            setContentView(R.layout.activity_actions);
            setTitle(R.string.app_name);
            initMembers();
        } catch (Exception ex) {
            Helper.logError(_Context, "ActionsActivity onCreate", ex);
        }
    }

    private void initMembers() throws ParseException {
        // getExtras returns null for an intent with no extras, so a launch without "item" throws
        // here, and onCreate catches and logs it.
        this._Claim = (ClaimInfo) getIntent().getExtras().getSerializable("item");
        gridview = (GridView) findViewById(R.id.gridview);
        _Adapter = new ActionsAdapter(this,
                _Claim);
        gridview.setAdapter(_Adapter);
        gridview.setEmptyView(findViewById(R.id.empty));

        tvTitleReplies = (TextView) findViewById(R.id.tvTitleReplies);
        llClose = (LinearLayout) findViewById(R.id.llClose);

        // Posted so the selection runs after the grid has its adapter. It jumps to the last item,
        // for example index 4 of 5; with no items the index is -1.
        gridview.post(new Runnable() {
            public void run() {
                gridview.setSelection(_Adapter.getCount() - 1);
            }
        });
        tvTitleReplies.setTypeface(Fonts.getBoldFont());
        llClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Activity) _Context).finish();
            }
        });
    }
}
