/*
 * Hands out IptvCompatibilityDataSource instances wherever a DataSource.Factory is expected, such
 * as the default data source factory that MainActivity builds.
 */
package braroto;

import androidx.media3.datasource.DataSource;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class IptvCompatibilityDataSource_Factory implements IGCUserPeer, DataSource.Factory {
   private ArrayList refList;

   public IptvCompatibilityDataSource_Factory() {
      if (this.getClass() == IptvCompatibilityDataSource_Factory.class) {
         TypeManager.Activate(
            "JukeStage.AndroidApp.IptvCompatibilityDataSource+Factory, JukeStage.Android",
            "",
            this,
            new Object[0]
         );
      }
   }

   @Override
   public DataSource createDataSource() {
      // Each call makes a new data source; nothing here caches it.
      return this.n_createDataSource();
   }

   private DataSource n_createDataSource() {
      // true marks each source as a network source, and BaseDataSource passes that to its transfer
      // listeners.
      return new IptvCompatibilityDataSource(true);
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
