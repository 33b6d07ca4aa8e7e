/*
 * Collects a licence key and posts it to a server whose address comes from a string resource. If
 * the server accepts the key, the activity sets a static flag that other classes read and then
 * closes. The network call runs on one background thread, and its outcome is handed back to the UI
 * thread, where the flag, finish and the status text are touched.
 */
package braroto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class LicenceActivity extends Activity implements IGCUserPeer {
   /** True once the licence server has accepted a key in this process. */
   static boolean licensed;

   /**
    * A single worker thread, so repeated taps queue their checks in order instead of running them
    * at once.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private EditText keyField;
   private TextView status;
   private ArrayList refList;

   public LicenceActivity() {
      if (this.getClass() == LicenceActivity.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.LicenceActivity, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.n_onCreate(savedInstanceState);
   }

   private void n_onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.keyField = new EditText(this);
      this.keyField.setHint(R.string.licence_key);
      Button activate = new Button(this);
      activate.setText(R.string.activate);
      activate.setOnClickListener(view -> this.activate());
      this.status = new TextView(this);
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.addView(this.keyField);
      layout.addView(activate);
      layout.addView(this.status);
      this.setContentView(layout);
   }

   private void activate() {
      String key = this.keyField.getText().toString();
      // An empty key is rejected locally, and no request is sent.
      if (key.isEmpty()) {
         this.status.setText(R.string.licence_key_empty);
         return;
      }
      // Resolved before the task is queued, so the worker captures plain strings.
      String server = this.getString(R.string.licence_server);
      this.executor.execute(() -> {
         boolean accepted = isAccepted(server, key);
         // Views and finish are used only on the UI thread, so the result is posted back there.
         this.runOnUiThread(() -> {
            if (accepted) {
               // LicensedControlsPlayer reads this flag on every gated call, so playback unlocks
               // without rebuilding the player.
               licensed = true;
               this.finish();
            } else {
               this.status.setText(R.string.licence_refused);
            }
         });
      });
   }

   /** Posts the key to the licence server; only HTTP 200 accepts it. */
   private static boolean isAccepted(String server, String key) {
      try {
         HttpURLConnection connection = (HttpURLConnection) new URL(server).openConnection();
         connection.setRequestMethod("POST");
         connection.setDoOutput(true);
         connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
         try (OutputStream body = connection.getOutputStream()) {
            // The key is form-encoded: 'a b&c' is sent as key=a+b%26c.
            body.write(("key=" + URLEncoder.encode(key, "UTF-8")).getBytes(StandardCharsets.UTF_8));
         }
         // Any status other than 200, including 201 or 204, counts as refused.
         return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
      } catch (IOException e) {
         // Network failures, including an unreachable or malformed server address, are treated as
         // a refusal and not surfaced.
         return false;
      }
   }

   @Override
   public void onDestroy() {
      // Teardown is left wholly to n_onDestroy; refList is not cleared here.
      this.n_onDestroy();
   }

   private void n_onDestroy() {
      super.onDestroy();
      // shutdown stops new tasks being accepted but lets a check that is already queued or running
      // finish.
      this.executor.shutdown();
   }

   @Override
   public void monodroidAddReference(Object obj) {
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
