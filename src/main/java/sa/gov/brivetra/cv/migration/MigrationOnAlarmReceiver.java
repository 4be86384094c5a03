/*
 * Alarm target that hands each firing to MigrationBackService through sendWakefulWork, which holds
 * a wake lock until the service's work ends.
 */
package sa.gov.brivetra.cv.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.commonsware.cwac.wakeful.WakefulIntentService;

public class MigrationOnAlarmReceiver extends BroadcastReceiver {
    Context _Context;

    @Override
    public void onReceive(Context context, Intent intent) {
        _Context = context;
        WakefulIntentService.sendWakefulWork(context, MigrationBackService.class);
    }
}
