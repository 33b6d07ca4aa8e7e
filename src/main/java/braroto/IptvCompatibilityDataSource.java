/*
 * Media data source that opens a URL with HttpURLConnection, follows redirects itself and streams
 * the response body to the player. open must run before read, and close ends the transfer.
 * Together they report to BaseDataSource's transfer listeners in the order initializing, started,
 * bytes transferred, ended. The connection, the stream and the final URI are kept in fields
 * between these calls.
 */
package braroto;

import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.BaseDataSource;
import androidx.media3.datasource.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class IptvCompatibilityDataSource extends BaseDataSource implements IGCUserPeer {
   private static final String USER_AGENT = "JukeStage/1.0 (Linux; Android) ExoPlayerLib/1.4.1";
   /**
    * Up to five redirects are followed; a sixth 3xx response falls through to the error branch and
    * throws.
    */
   private static final int MAX_REDIRECTS = 5;

   private HttpURLConnection connection;
   private InputStream stream;
   private Uri uri;
   private ArrayList refList;

   public IptvCompatibilityDataSource(boolean isNetwork) {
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

   private Uri n_getUri() {
      return this.uri;
   }

   @Override
   public long open(DataSpec dataSpec) throws IOException {
      return this.n_open(dataSpec);
   }

   private long n_open(DataSpec dataSpec) throws IOException {
      this.transferInitializing(dataSpec);
      URL url = new URL(dataSpec.uri.toString());
      for (int redirects = 0; ; redirects++) {
         this.connection = (HttpURLConnection) url.openConnection();
         // Automatic following is off so that each hop is handled by the loop.
         this.connection.setInstanceFollowRedirects(false);
         this.connection.setRequestProperty("User-Agent", USER_AGENT);
         // A read resumed from, say, byte 1000 asks for 'bytes=1000-', the rest of the resource;
         // dataSpec.length is not sent.
         if (dataSpec.position > 0) {
            this.connection.setRequestProperty("Range", "bytes=" + dataSpec.position + "-");
         }
         int status = this.connection.getResponseCode();
         String location = this.connection.getHeaderField("Location");
         // A 3xx with no Location header is not followed; the error branch below throws for it.
         if (status / 100 == 3 && location != null && redirects < MAX_REDIRECTS) {
            // Followed here, as HttpURLConnection won't cross between http and https.
            this.connection.disconnect();
            // Resolving against the current URL handles a relative location such as /next as well
            // as an absolute one.
            url = new URL(url, location);
         } else if (status / 100 != 2) {
            throw new IOException("HTTP " + status + " from " + url);
         } else {
            break;
         }
      }
      // getUri reports the URL reached after redirects, not the requested one.
      this.uri = Uri.parse(url.toString());
      this.stream = this.connection.getInputStream();
      this.transferStarted(dataSpec);
      long length = this.connection.getContentLengthLong();
      // getContentLengthLong gives -1 when the length is unknown, and that maps to LENGTH_UNSET.
      return length < 0 ? C.LENGTH_UNSET : length;
   }

   @Override
   public int read(byte[] buffer, int offset, int length) throws IOException {
      return this.n_read(buffer, offset, length);
   }

   private int n_read(byte[] buffer, int offset, int length) throws IOException {
      // A -1 from the stream becomes RESULT_END_OF_INPUT; a positive count is reported to
      // listeners before it is returned.
      int read = this.stream.read(buffer, offset, length);
      if (read < 0) {
         return C.RESULT_END_OF_INPUT;
      }
      this.bytesTransferred(read);
      return read;
   }

   @Override
   public void close() throws IOException {
      this.n_close();
   }

   private void n_close() throws IOException {
      this.uri = null;
      if (this.connection != null) {
         this.connection.disconnect();
         this.connection = null;
      }
      // transferEnded fires only if open got as far as the stream, matching the transferStarted it
      // pairs with.
      if (this.stream != null) {
         this.stream = null;
         this.transferEnded();
      }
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
