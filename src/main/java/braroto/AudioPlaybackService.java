/*
 * Runs as a foreground service with one ongoing notification, so playback can go on while the
 * app's activity is stopped. onCreate registers the notification channel, and onStartCommand later
 * posts the notification on it; that order matters because the notification names the channel.
 * Clients start and stop the service and never bind to it. It stops itself when the task is swiped
 * away.
 */
package braroto;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

/**
 * Each lifecycle callback of this Service hands straight to its n_ counterpart and passes back
 * what that returns.
 */
public class AudioPlaybackService extends Service implements IGCUserPeer {
   private static final String CHANNEL = "playback";
   /**
    * Reusing one id means a repeated start command replaces the notification rather than adding a
    * second one.
    */
   private static final int NOTIFICATION_ID = 1;

   private ArrayList refList;

   public AudioPlaybackService() {
      // Only an instance whose runtime class is exactly this one calls TypeManager.Activate, so
      // constructing a subclass does not trigger it here.
      if (this.getClass() == AudioPlaybackService.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.AudioPlaybackService, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }
   }

   @Override
   public IBinder onBind(Intent intent) {
      return this.n_onBind(intent);
   }

   private IBinder n_onBind(Intent intent) {
      // Null means clients cannot bind; the service works through start commands alone.
      return null;
   }

   @Override
   public void onCreate() {
      this.n_onCreate();
   }

   private void n_onCreate() {
      super.onCreate();
      // IMPORTANCE_LOW shows the notification without sound.
      NotificationChannel channel = new NotificationChannel(
         CHANNEL, this.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW
      );
      this.getSystemService(NotificationManager.class).createNotificationChannel(channel);
   }

   @Override
   public int onStartCommand(Intent intent, int flags, int startId) {
      return this.n_onStartCommand(intent, flags, startId);
   }

   private int n_onStartCommand(Intent intent, int flags, int startId) {
      super.onStartCommand(intent, flags, startId);
      PendingIntent open = PendingIntent.getActivity(
         this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_IMMUTABLE
      );
      this.startForeground(NOTIFICATION_ID, new Notification.Builder(this, CHANNEL)
         .setSmallIcon(android.R.drawable.ic_media_play)
         .setContentTitle(this.getString(R.string.app_name))
         .setContentText(this.getString(R.string.playing))
         .setContentIntent(open)
         .build());
      // START_NOT_STICKY: if the system kills the process, the service is not recreated until a
      // new start command arrives.
      return START_NOT_STICKY;
   }

   @Override
   public void onTaskRemoved(Intent rootIntent) {
      this.n_onTaskRemoved(rootIntent);
   }

   private void n_onTaskRemoved(Intent rootIntent) {
      super.onTaskRemoved(rootIntent);
      // Removing the app from recents ends the service, and onDestroy then takes the notification
      // down.
      this.stopSelf();
   }

   @Override
   public void onDestroy() {
      this.n_onDestroy();
   }

   private void n_onDestroy() {
      super.onDestroy();
      this.stopForeground(STOP_FOREGROUND_REMOVE);
   }

   @Override
   public void monodroidAddReference(Object obj) {
      // The list is created on first use and holds each object added here until
      // monodroidClearReferences empties it.
      if (this.refList == null) {
         this.refList = new ArrayList();
      }

      this.refList.add(obj);
   }

   @Override
   public void monodroidClearReferences() {
      if (this.refList != null) {
         this.refList.clear();
      }
   }
}
