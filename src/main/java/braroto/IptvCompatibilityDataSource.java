package braroto;

import android.net.Uri;

import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class IptvCompatibilityDataSource extends BaseDataSource implements IGCUserPeer {
   private ArrayList refList;

   public IptvCompatibilityDataSource(boolean isNetwork) {
      // The network flag must reach BaseDataSource first, since Java runs super before anything
      // else; it is then boxed into the argument array to match the System.Boolean signature.
      super(isNetwork);
      if (this.getClass() == IptvCompatibilityDataSource.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.IptvCompatibilityDataSource, JukeStage.Android",
            "System.Boolean, System.Private.CoreLib",
            this,
            new Object[]{isNetwork}
         );
      }
   }

   @Override
   public Uri getUri() {
      return this.n_getUri();
   }

   private native Uri n_getUri();

   @Override
   public long open(DataSpec dataSpec) {
      return this.n_open(dataSpec);
   }

   private native long n_open(DataSpec dataSpec);

   @Override
   public int read(byte[] buffer, int offset, int length) {
      // Per the DataSource contract the result is a byte count or C.RESULT_END_OF_INPUT.
      return this.n_read(buffer, offset, length);
   }

   private native int n_read(byte[] buffer, int offset, int length);

   @Override
   public void close() {
      this.n_close();
   }

   private native void n_close();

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
