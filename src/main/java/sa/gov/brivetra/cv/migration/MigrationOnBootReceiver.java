/*
 * Schedules or cancels the repeating alarm that fires MigrationOnAlarmReceiver, using the update
 * frequency stored in settings.
 */
package sa.gov.brivetra.cv.migration;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import sa.gov.brivetra.cv.common.Helper;

public class MigrationOnBootReceiver extends BroadcastReceiver {
    Context _Context;

    @Override
    public void onReceive(Context context, Intent intent) {
        _Context = context;
        // The setting holds milliseconds as a string, and the default 600000 gives ten minutes. A
        // non-numeric value makes parseInt throw.
        int updateFrequency = Integer.parseInt(Helper.getSettings().getString("ChangeUpdateFrequency", "600000"));
        AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context, MigrationOnAlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);

        // Zero turns syncing off by cancelling any alarm set with an equal pending intent.
        // Otherwise the first run comes five seconds from now and then every interval, waking the
        // device.
        if (updateFrequency == 0) {
            mgr.cancel(pi);
        } else {
            mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1000 * 5, updateFrequency, pi);
        }
    }
}
