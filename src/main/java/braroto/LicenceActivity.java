package braroto;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class LicenceActivity extends Activity implements IGCUserPeer {
   private ArrayList refList;

   public LicenceActivity() {
      // Only this exact class activates here; subclasses activate their own managed type.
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

   private native void n_onCreate(Bundle savedInstanceState);

   @Override
   public void onDestroy() {
      // Teardown is left wholly to native code; refList is not cleared here.
      this.n_onDestroy();
   }

   private native void n_onDestroy();

   @Override
   public void monodroidAddReference(Object obj) {
      // The list is created on first add.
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
