package braroto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class BooksActivity extends Activity implements IGCUserPeer {
   private ArrayList refList;

   public BooksActivity() {
      // Activation is skipped for subclasses, which must activate their own managed type.
      if (this.getClass() == BooksActivity.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.BooksActivity, JukeStage.Android", "", this, new Object[0]
         );
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      this.n_onCreate(savedInstanceState);
   }

   private native void n_onCreate(Bundle savedInstanceState);

   @Override
   public void onResume() {
      this.n_onResume();
   }

   private native void n_onResume();

   @Override
   public void onPause() {
      this.n_onPause();
   }

   private native void n_onPause();

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request and result codes and the possibly null data intent reach native code unchanged.
      this.n_onActivityResult(requestCode, resultCode, data);
   }

   private native void n_onActivityResult(int requestCode, int resultCode, Intent data);

   @Override
   public void monodroidAddReference(Object obj) {
      if (this.refList == null) {
         this.refList = new ArrayList();
      }

      this.refList.add(obj);
   }

   @Override
   public void monodroidClearReferences() {
      // Clearing keeps the list for reuse; if no list was ever created, this does nothing.
      if (this.refList != null) {
         this.refList.clear();
      }
   }
}
