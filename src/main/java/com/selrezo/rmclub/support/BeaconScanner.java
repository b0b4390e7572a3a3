/*
 * Watches for the beacons of active campaigns with the AltBeacon library and turns region entries
 * and exits into local notifications while the app is not in the foreground. The caller sets the
 * context and the campaigns, then calls init. init turns on Bluetooth, configures a BeaconManager
 * and binds to its service. Once bound, onBeaconServiceConnect installs the notifiers and monitors
 * one region per beacon. Entering a region shows the enter text at once. Leaving schedules the
 * exit text through an alarm and a receiver registered for that campaign. The flags on each
 * campaign are the only state linking enter, exit and alarm.
 */
package com.selrezo.rmclub.support;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.selrezo.rmclub.App;
import com.selrezo.rmclub.MainActivity;
import com.selrezo.rmclub.R;
import com.selrezo.rmclub.model.BeaconCampaign;
import com.selrezo.rmclub.model.BeaconInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public class BeaconScanner implements BeaconConsumer
{
    private static final String TAG = "BeaconScanner";

    private NotificationChannel mChannel;

    /**
     * Static, so a campaign list set through one instance is seen by all. It is null until
     * setCampaigns runs, and both region registration and findBeaconCampaign treat null as no
     * campaigns.
     */
    private static ArrayList<BeaconCampaign> mCampaigns;

    private static BeaconScanner mInstance;
    private Context mContext;
    private Application mApplication;
    private BeaconManager beaconManager;

    /**
     * Records whether the last bindService call succeeded, so unbindService only unbinds a
     * connection that was actually bound.
     */
    private boolean mIsBound;

    public ArrayList<BeaconCampaign> getCampaigns()
    {
        return mCampaigns;
    }

    public void setCampaigns(ArrayList<BeaconCampaign> campaigns)
    {
        BeaconScanner.mCampaigns = campaigns;
    }

    public static BeaconScanner  getInstance()
    {
        if(mInstance == null)
        {
            mInstance = new BeaconScanner();
        }

        return mInstance;
    }

    /**
     * Must run before init, because every system service lookup and the beacon manager use
     * mContext, and tracking events use mApplication.
     */
    public void setContext(Context ctx, Application app)
    {
        mContext = ctx;
        mApplication = app;
    }

    public void init()
    {
        initBeaconManager();
    }

    /**
     * Called by the beacon library once bind has connected. The notifiers are set before any
     * region is monitored, so no event arrives without a handler. Campaigns set after this point
     * are not monitored until the service connects again.
     */
    @Override
    public void onBeaconServiceConnect()
    {
        // Notify if beacons are in range
        beaconManager.setRangeNotifier(new RangeNotifier()
        {
            // The lookup uses the region's identifiers rather than the ranged beacons, because
            // each region is built from exactly one beacon's uuid, major and minor.
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region)
            {
                // TODO: add beacons logic if necessary
                BeaconCampaign campaign = findBeaconCampaign(region.getId1().toString(), region.getId2().toInt(), region.getId3().toInt());
                if(campaign == null)
                {
                    return;
                }
            }
        });

        // Notify if beacons are near
        beaconManager.setMonitorNotifier(new MonitorNotifier() {
            // Shows the enter text once per visit. It is skipped while the campaign is already
            // presented or while its exit alarm is pending, so entering again before the exit
            // message fires produces nothing.
            @Override
            public void didEnterRegion(Region region) {
                // Send a notification if app is in background
                if (isForeground()) return;
                // Do not send a notification for Nexus 4
                if (Build.MODEL.equals("Nexus 4") && Build.BRAND.equals("google")) return;

                BeaconCampaign campaign = findBeaconCampaign(region.getId1().toString(), region.getId2().toInt(), region.getId3().toInt());
                if (campaign == null) {
                    return;
                }
                if (campaign.isPresented() || campaign.isTimerActive()) {
                    return;
                }

                // The flags are set before notifying, so that didExitRegion later sees presented
                // as true and schedules the exit message.
                campaign.setPresented(true);
                campaign.setPresentationTimestamp(System.currentTimeMillis());

                Intent intent = new Intent(mContext, MainActivity.class);
                Notification notification = generateNotification(mContext, campaign.getEnter(), intent, 0);

                NotificationManager nManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // The static counter is incremented before use, so the first id is 2. Each message
                // gets a new id instead of replacing the previous notification.
                nManager.notify(++numMessages, notification);

                // Tracking reports the campaign's first beacon, which need not be the beacon whose
                // region was entered.
                String beaconName = campaign.getBeacons().get(0).getName();
                Util.sendTrackingEvent(App.ANALYTICS_CATEGORY, App.ANALYTICS_VIEW_BEACON_MSG, beaconName, mApplication);
            }

            // Acts only after an enter message was shown and while no alarm is pending. It clears
            // presented and sets timerActive, so the campaign stays silent until the alarm's
            // receiver clears the timer.
            @Override
            public void didExitRegion(Region region) {
                // Send a notification if app is in background
                if (isForeground()) return;
                // Do not send a notification for Nexus 4
                if (Build.MODEL.equals("Nexus 4") && Build.BRAND.equals("google")) return;

                BeaconCampaign campaign = findBeaconCampaign(region.getId1().toString(), region.getId2().toInt(), region.getId3().toInt());
                if (campaign == null) {
                    return;
                }
                if (!campaign.isPresented() || campaign.isTimerActive()) {
                    return;
                }

                campaign.setPresented(false);
                campaign.setTimerActive(true);

                long delayMinutes = campaign.getDelay();
                // delayMinutes is a long, so the product is computed in long arithmetic. For
                // example, a delay of 5 becomes 5 * 60 * 1000 = 300000 ms.
                scheduleNotification(campaign.getExit(), campaign, delayMinutes * 60 * 1000);
            }

            @Override
            public void didDetermineStateForRegion(int state, Region region) {

            }
        });

        // Without campaigns the notifiers stay installed but no region is monitored.
        if (mCampaigns == null)
        {
            return;
        }

        // Register campaigns in BeaconManager
        for (BeaconCampaign campaign : mCampaigns)
        {
            // The try wraps a whole campaign, so a RemoteException skips that campaign's remaining
            // beacons but not the later campaigns.
            try
            {
                if (!campaign.isActive()) continue;

                for (BeaconInfo beaconInfo : campaign.getBeacons())
                {
                    // Each beacon gets its own region, named after the beacon and matching exactly
                    // its uuid, major and minor. This is what lets findBeaconCampaign map a region
                    // event back to its campaign.
                    Region region = new Region(beaconInfo.getName(), Identifier.parse(beaconInfo.getUuid()),
                            Identifier.fromInt(beaconInfo.getMajor()), Identifier.fromInt(beaconInfo.getMinor()));
                    beaconManager.startMonitoringBeaconsInRegion(region);
                    beaconManager.startRangingBeaconsInRegion(region);
                }
            }
            catch (RemoteException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * BeaconConsumer calls these three methods to bind the beacon service. They always go through
     * the application context of mContext.
     */
    @Override
    public Context getApplicationContext()
    {
        return mContext.getApplicationContext();
    }

    @Override
    public void unbindService(ServiceConnection connection)
    {
        if (mIsBound)
        {
            getApplicationContext().unbindService(connection);
            mIsBound = false;
        }
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection connection, int mode)
    {
        mIsBound = getApplicationContext().bindService(intent, connection, mode);
        return mIsBound;
    }

    /**
     * One id counter shared by enter and exit messages. It starts at 1 and is incremented before
     * each notify.
     */
    private static int numMessages = 1;

    /**
     * Initializes the BeaconManager, starting the scanning for beacons.
     */
    private void initBeaconManager()
    {
        Log.i(TAG, "Initializing BeaconManager.");
        if (!isBluetoothEnabled())
        {
            enableBluetooth();
        }

        // An existing binding is dropped first, so init can be called again without leaving the
        // old manager bound.
        if (beaconManager != null && beaconManager.isBound(this))
        {
            beaconManager.unbind(this);
            beaconManager = null;
        }

        beaconManager = BeaconManager.getInstanceForApplication(mContext);
        // The three i: fields of this layout become the region identifiers Id1, Id2 and Id3, which
        // regions and findBeaconCampaign match on.
        beaconManager.getBeaconParsers().add(new BeaconParser()
                .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

        // Bind to the beacon service
        beaconManager.bind(this);

        // Background scan parameters
        beaconManager.setBackgroundScanPeriod(1100);
        // Both modes scan for 1100 ms and then pause 30000 ms, so a beacon can take around 31 s to
        // be noticed.
        beaconManager.setBackgroundBetweenScanPeriod(30000);

        // Foreground scan parameters
        beaconManager.setForegroundScanPeriod(1100);
        beaconManager.setForegroundBetweenScanPeriod(30000);
    }

    /**
     * Returns false both for a disabled adapter and for a device without a Bluetooth adapter.
     */
    public static boolean isBluetoothEnabled()
    {
        //Return true if the bluetooth is enabled.
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null)
        {
            return false;
        }

        if (bluetoothAdapter.isEnabled())
        {
            // bluetooth is turned on
            return true;
        }
        else
        {
            // bluetooth is turned off
            return false;
        }
    }

    /**
     * Turns the radio on without a prompt. The adapter switches on asynchronously, so the first
     * scans may start before it is ready.
     */
    private void enableBluetooth()
    {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Devices without Bluetooth have no adapter
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
            bluetoothAdapter.enable();
    }

    /**
     * Unbinds and drops the manager, which ends scanning. It does nothing if the manager was never
     * bound, and a later init creates a new manager.
     */
    public void stop()
    {
        if (beaconManager != null && beaconManager.isBound(this))
        {
            Log.i(TAG, "Stopping BeaconManager.");
            beaconManager.unbind(this);
            beaconManager = null;
        }
    }

    /**
     * Returns the first active campaign that owns a beacon whose uuid matches case-insensitively
     * and whose major and minor are equal, or null if none does. For example, region id1 "ABC-1"
     * matches a stored "abc-1" when major and minor also match.
     */
    private BeaconCampaign findBeaconCampaign(String uuid, Integer major, Integer minor)
    {
        if (mCampaigns == null)
        {
            return null;
        }

        for (BeaconCampaign campaign : mCampaigns)
        {
            if (!campaign.isActive()) continue;

            for (BeaconInfo beacon : campaign.getBeacons())
            {
                // Major and minor are compared with equals on boxed Integers, so values above 127
                // still compare by value.
                if (!beacon.getUuid().toLowerCase(Locale.GERMAN).equals(uuid.toLowerCase(Locale.GERMAN)) || !beacon.getMajor().equals(major) || !beacon.getMinor().equals(minor))
                    continue;
                return campaign;
            }
        }

        return null;
    }

    /**
     * True only if a running process of this package reports foreground importance. Enter and exit
     * handling both stop early in that case, so no beacon notifications are sent while the app is
     * in front.
     */
    private boolean isForeground()
    {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo runningProcessInfo : manager.getRunningAppProcesses())
        {
            if (runningProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
            {
                // Check to see if the process is in the foreground of the current app
                if (mContext.getPackageName().equals(runningProcessInfo.processName))
                {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Builds the high-priority notification used for both enter and exit texts. Tapping it opens
     * MainActivity.
     */
    private Notification generateNotification(Context context, String text, Intent intent, long triggerDate)
    {
        // Setup pending intent
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder;
        // From API 26 a notification channel is required. It is created once per scanner and then
        // reused, while earlier versions set the priority on the builder instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Check if the notification channel has already been created
            if (mChannel == null)
            {
                mChannel = new NotificationChannel("Raiffeisen Club Mobil", "Sample Rewards", NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription("Sample Rewards");
                notificationManager.createNotificationChannel(mChannel);
            }

            // Create the notification
            builder = new NotificationCompat.Builder(mContext, "Raiffeisen Club Mobil");
            builder.setContentTitle("Sample Rewards")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(text)
                    .setContentIntent(contentIntent);

            NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
            st.setBigContentTitle("Sample Rewards");
            st.bigText(text);

            builder.setStyle(st);
        }
        else
        {
            // Create the notification with priority
            builder = new NotificationCompat.Builder(mContext);
            builder.setContentTitle("Sample Rewards")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentText(text)
                    .setContentIntent(contentIntent)
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            NotificationCompat.BigTextStyle st = new NotificationCompat.BigTextStyle();
            st.setBigContentTitle("Sample Rewards");
            st.bigText(text);
            builder.setStyle(st);
        }

        // triggerDate shifts the displayed time forward from now. Both callers pass 0, so the
        // notification shows the current time.
        builder.setWhen(new Date().getTime() + triggerDate);
        return builder.build();
    }

    /**
     * Receives one delayed exit message. It posts the text from the intent extra and clears
     * timerActive on the matching campaign, so that campaign can show its enter text again. It
     * unregisters itself after one delivery, matching the one registration made for each alarm.
     */
    public class NotificationPublisher extends BroadcastReceiver
    {
        public static final String NOTIFICATION = "notification";
        public static final String BEACON_CAMPAIGN = "beacon_campaign";

        @Override
        public void onReceive(final Context context, Intent intent)
        {
            NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String notificationText = intent.getStringExtra(NOTIFICATION);
            Notification notification = generateNotification(mContext, notificationText, intent, 0);
            nManager.notify(++numMessages, notification);

            String campaignName = intent.getStringExtra(BEACON_CAMPAIGN);

            // Every active campaign with that name is cleared, not just the first one.
            for (BeaconCampaign campaign : mCampaigns)
            {
                if (!campaign.isActive()) continue;

                if (!campaign.getName().equals(campaignName)) continue;

                campaign.setTimerActive(false);
            }

            // Unregisters through mContext, the same context that registered the receiver in
            // scheduleNotification.
            mContext.unregisterReceiver(this);
        }
    }

    /**
     * Arms a one-shot alarm that fires delay ms from now. The alarm is delivered to a receiver
     * registered only for this campaign's action.
     */
    private void scheduleNotification(String message, BeaconCampaign campaign, long delay)
    {
        // Create a broadcast receiver intent
        Intent notificationIntent = new Intent(mContext.getPackageName() + "." + campaign.getName());
        // The action is the package name plus the campaign name, so each campaign gets its own
        // pending intent and alarm, and only its own receiver. Delivery is limited to this package.
        // The receiver is registered as not exported.
        notificationIntent.setPackage(mContext.getPackageName());
        notificationIntent.putExtra(NotificationPublisher.NOTIFICATION, message);
        notificationIntent.putExtra(NotificationPublisher.BEACON_CAMPAIGN, campaign.getName());

        // Register a receiver
        IntentFilter filter = new IntentFilter(notificationIntent.getAction());
        NotificationPublisher receiver = new NotificationPublisher();
        ContextCompat.registerReceiver(mContext, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Create a pending intent with the notification intent
        PendingIntent intent = PendingIntent.getBroadcast(mContext, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        // Elapsed realtime keeps counting during sleep and ignores wall-clock changes, and the
        // WAKEUP type wakes the device to deliver the alarm. For example, a delay of 300000 fires
        // about five minutes after the exit, though set may deliver it later than requested.
        long futureInMillis = SystemClock.elapsedRealtime() + delay;
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, futureInMillis, intent);
    }
}
