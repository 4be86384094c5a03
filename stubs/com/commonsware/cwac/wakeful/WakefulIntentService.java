// Stand-in replacement for WakefulIntentService of the outside library CWAC Wakeful, written for
// this project (not that library's code): only the members this project uses.
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService whose work runs under a partial wake lock: sendWakefulWork takes the lock and
 * starts the service, and the lock is released when doWakefulWork returns.
 */
public abstract class WakefulIntentService extends IntentService {

    private static PowerManager.WakeLock _Lock;

    public WakefulIntentService(String name) {
        super(name);
    }

    protected abstract void doWakefulWork(Intent intent);

    private static synchronized PowerManager.WakeLock getLock(Context context) {
        if (_Lock == null) {
            PowerManager pm = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            _Lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, WakefulIntentService.class.getName());
        }
        return _Lock;
    }

    public static void sendWakefulWork(Context context, Class<?> service) {
        getLock(context).acquire();
        context.startService(new Intent(context, service));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            doWakefulWork(intent);
        } finally {
            PowerManager.WakeLock lock = getLock(this);
            if (lock.isHeld()) {
                lock.release();
            }
        }
    }
}
