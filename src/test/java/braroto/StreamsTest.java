/*
 * Tests the HTTP data source factory against a local JDK HttpServer, and the playback service's
 * foreground lifecycle. The server answers /live with a 302 to /stream. /stream echoes the Range
 * header, or sends the seven-byte "karaoke" body when there is none, and /gone has no handler. The
 * service test starts the service, reads its foreground notification, then removes the task and
 * destroys the service.
 */
package braroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import androidx.media3.common.C;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DataSourceUtil;
import androidx.media3.datasource.DataSpec;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

@RunWith(RobolectricTestRunner.class)
public class StreamsTest {
   @Test
   public void dataSourceFollowsARedirectSendsTheRangeAndRefusesAMissingStream() throws Exception {
      // Port 0 lets the system pick a free port, which is read back below to build the base URL.
      HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/live", exchange -> {
         exchange.getResponseHeaders().add("Location", "/stream");
         // A length of -1 sends the headers with no body.
         exchange.sendResponseHeaders(302, -1);
         exchange.close();
      });
      server.createContext("/stream", exchange -> {
         String range = exchange.getRequestHeaders().getFirst("Range");
         // Echoing the Range value as the body lets the test read back what the data source sent,
         // even though the response is a plain 200.
         byte[] body = (range == null ? "karaoke" : range).getBytes(StandardCharsets.UTF_8);
         exchange.sendResponseHeaders(200, body.length);
         exchange.getResponseBody().write(body);
         exchange.close();
      });
      server.start();
      String base = "http://127.0.0.1:" + server.getAddress().getPort();
      DataSource.Factory factory = new IptvCompatibilityDataSource_Factory();
      try {
         DataSource source = factory.createDataSource();
         // open returns the resolved length, here the 7 bytes the redirected response declares.
         assertEquals(7, source.open(new DataSpec(Uri.parse(base + "/live"))));
         // getUri reports the URL reached after the redirect, not the one requested.
         assertEquals(Uri.parse(base + "/stream"), source.getUri());
         assertEquals("karaoke", new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8));
         // Once the body has been read to the end, a further read returns C.RESULT_END_OF_INPUT.
         assertEquals(C.RESULT_END_OF_INPUT, source.read(new byte[8], 0, 8));
         source.close();
         assertNull(source.getUri());

         // subrange(3) starts at position 3 with an unbounded length, so the request must carry
         // bytes=3-.
         DataSpec fromThree = new DataSpec(Uri.parse(base + "/stream")).subrange(3);
         source.open(fromThree);
         assertEquals("bytes=3-", new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8));
         source.close();

         DataSource missing = factory.createDataSource();
         // The JDK server answers an unregistered path with 404, which open must turn into an
         // IOException; close is still called afterwards.
         assertThrows(IOException.class, () -> missing.open(new DataSpec(Uri.parse(base + "/gone"))));
         missing.close();
      } finally {
         // The server is stopped, with no grace delay, even when an assertion above fails.
         server.stop(0);
      }
   }

   @Test
   public void playbackServiceRunsInTheForegroundUntilTheTaskIsRemoved() {
      ServiceController<AudioPlaybackService> controller =
         Robolectric.buildService(AudioPlaybackService.class).create().startCommand(0, 1);
      AudioPlaybackService service = controller.get();
      ShadowService shadow = shadowOf(service);
      Notification notification = shadow.getLastForegroundNotification();
      assertEquals(service.getString(R.string.playing), notification.extras.getString(Notification.EXTRA_TEXT));
      // Tapping the notification must open MainActivity.
      assertEquals(MainActivity.class.getName(),
         shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

      // Removing the task must make the service stop itself, and the foreground state is checked
      // only after destroy.
      service.onTaskRemoved(new Intent());
      assertTrue(shadow.isStoppedBySelf());
      controller.destroy();
      assertTrue(shadow.isForegroundStopped());
   }
}
