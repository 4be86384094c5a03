/*
 * Shows sync progress as two label and bar pairs: one for the current migration element, and one
 * for the whole MigrationHandler run. The constructor inflates the layout, looks up the six views
 * and sets their fonts once. Update is then called again and again during the sync. It reads the
 * counters on the calling thread and hands them to a Runnable posted to the main looper, which
 * writes them into the views.
 */
package sa.gov.brivetra.cv.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sa.gov.brivetra.cv.R;
import sa.gov.brivetra.cv.common.Fonts;
import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.migration.MigrationHandler;
import sa.gov.brivetra.cv.migration.elements.MigrationElement;

/**
 * Body of the sync dialog: the current step with its progress, and the progress of the whole sync.
 */
public class SyncDialogView extends LinearLayout {

	Context _Context;
	TextView tvSyncStep, tvSyncStepProgress, tvSyncTotal, tvSyncTotalProgress;
	ProgressBar pbSyncStep, pbSyncTotal;

	public SyncDialogView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_Context = context;
		LayoutInflater.from(context).inflate(R.layout.view_sync_dialog, this);

		tvSyncStep = (TextView) findViewById(R.id.tvSyncStep);
		tvSyncStepProgress = (TextView) findViewById(R.id.tvSyncStepProgress);
		tvSyncTotal = (TextView) findViewById(R.id.tvSyncTotal);
		tvSyncTotalProgress = (TextView) findViewById(R.id.tvSyncTotalProgress);
		pbSyncStep = (ProgressBar) findViewById(R.id.pbSyncStep);
		pbSyncTotal = (ProgressBar) findViewById(R.id.pbSyncTotal);

		tvSyncStep.setTypeface(Fonts.getBoldFont());
		tvSyncTotal.setTypeface(Fonts.getBoldFont());
		tvSyncStepProgress.setTypeface(Fonts.getLightFont());
		tvSyncTotalProgress.setTypeface(Fonts.getLightFont());
	}

	/**
	 * Called from the sync's worker thread: the counters are read here, and the views are changed
	 * on the main thread (View.post would not run while the view is still detached).
	 */
	public void Update(MigrationHandler handler) {
		MigrationElement element = handler.getMigrationElement();
		// The step name comes from indexing the SyncSteps string array with the element type's
		// value, so the array's order must follow those values; a value of 2, for example, shows
		// the third entry.
		final String step = getResources().getStringArray(R.array.SyncSteps)[element.getMigrationElementType().getValue()];
		// The counts are copied into final locals before posting, so the Runnable shows them as
		// they were at this call and not as the handler holds them when the main thread runs it.
		final int current = element.getCurrentIndex();
		final int total = element.getTotalCounts();
		final int allCurrent = handler.getCurrentIndex();
		final int allTotal = handler.getTotalCounts();

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					tvSyncStep.setText(step);
					// The maximum is set before the progress because ProgressBar clamps progress
					// to its current maximum: with an old max of 10, setting progress 25 first
					// would be cut to 10.
					pbSyncStep.setMax(total);
					pbSyncStep.setProgress(current);
					tvSyncStepProgress.setText(String.format("%d / %d", current, total));
					pbSyncTotal.setMax(allTotal);
					pbSyncTotal.setProgress(allCurrent);
					tvSyncTotalProgress.setText(String.format("%d / %d", allCurrent, allTotal));
				} catch (Exception ex) {
					Helper.logError(_Context, "SyncDialogView Update", ex);
				}
			}
		});
	}
}
