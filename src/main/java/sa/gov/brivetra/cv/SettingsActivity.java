/*
 * Shows the app's preference screen and keeps two settings in step. Turning auto sync off stores
 * "0000" as the update frequency and disables the frequency list, turning it on stores "600000"
 * and enables it, and picking "0000" in the list unchecks auto sync. onCreate loads the two
 * preference widgets and disables the list if the stored frequency is already "0000". onResume and
 * onPause add and remove this activity as the change listener, so callbacks arrive only while the
 * screen is in front. Every sync or frequency change sends a broadcast to MigrationOnBootReceiver,
 * and a language change relaunches the app's launch activity.
 */
package sa.gov.brivetra.cv;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import sa.gov.brivetra.cv.common.Helper;
import sa.gov.brivetra.cv.migration.MigrationOnBootReceiver;

public class SettingsActivity extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {
    CheckBoxPreference cbpref_auto_sync;
    ListPreference lstChangeUpdateFrequency;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Called before addPreferencesFromResource so the locale is in place before the preference
        // XML is loaded.
        Helper.setLocale();
        addPreferencesFromResource(R.xml.preferences);
        // The keys passed to findPreference must match those in R.xml.preferences; a key that is
        // not found gives null, and the calls on these fields later would throw.
        cbpref_auto_sync = (CheckBoxPreference)findPreference("pref_auto_sync");
        lstChangeUpdateFrequency = (ListPreference)findPreference( "ChangeUpdateFrequency");

        // "600000" is the default when nothing is stored yet, so a fresh install keeps the list
        // enabled; "0000" is the value this screen writes to mean auto sync is off.
        if(Helper.getSettings().getString("ChangeUpdateFrequency", "600000").equals("0000")){
            lstChangeUpdateFrequency.setValue("0000");
            lstChangeUpdateFrequency.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        Helper.setLocale();
        // Set up a listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregister the listener whenever a key changes
        getPreferenceScreen().getSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("pref_app_language")) {

            // With FLAG_ACTIVITY_CLEAR_TOP, if the launch activity is already in the task, the
            // activities above it, this one included, are finished.
            Intent i = getBaseContext()
                    .getPackageManager()
                    .getLaunchIntentForPackage(
                            getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
        }

        if (key.equals("pref_auto_sync")) {
            // The default of true means a missing key counts as sync on.
            if (!sharedPreferences.getBoolean("pref_auto_sync", true)) {

                // commit writes synchronously while this listener is registered, so it can call
                // onSharedPreferenceChanged again for ChangeUpdateFrequency, whose branch writes
                // back the same auto sync value.
                sharedPreferences.edit()
                        .putString("ChangeUpdateFrequency", "0000").commit();
                lstChangeUpdateFrequency.setValue("0000");
                lstChangeUpdateFrequency.setEnabled(false);
            } else {
                sharedPreferences.edit()
                        .putString("ChangeUpdateFrequency", "600000").commit();
                lstChangeUpdateFrequency.setValue("600000");
                lstChangeUpdateFrequency.setEnabled(true);
            }
            // Sent after the stored values and the widgets have been updated.
            sendBroadcast(new Intent(getApplicationContext(), MigrationOnBootReceiver.class));
        }

        if (key.equals("ChangeUpdateFrequency")) {
            // Any stored value other than "0000" counts as sync on and checks the box.
            if(sharedPreferences.getString("ChangeUpdateFrequency", "600000").equals("0000")){
                sharedPreferences.edit().putBoolean("pref_auto_sync", false).commit();
                cbpref_auto_sync.setChecked(false);
            }
            else{
                sharedPreferences.edit().putBoolean("pref_auto_sync", true).commit();
                cbpref_auto_sync.setChecked(true);
            }
            sendBroadcast(new Intent(getApplicationContext(), MigrationOnBootReceiver.class));
        }
    }
}
