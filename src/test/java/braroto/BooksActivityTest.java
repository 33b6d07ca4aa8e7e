/*
 * Drives the book picker screen end to end under Robolectric. Tapping the first child of its
 * layout must launch a document picker, and an accepted result must be stored. A fresh instance
 * must then list that book, and tapping the list entry must finish the activity with the book's
 * URI as its OK result.
 */
package braroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BooksActivityTest {
   @Test
   public void aPickedBookIsSavedListedAgainAndReturnedWhenTapped() {
      ActivityController<BooksActivity> controller = Robolectric.buildActivity(BooksActivity.class).setup();
      ViewGroup layout = layout(controller.get());
      layout.getChildAt(0).performClick();
      ShadowActivity shadow = shadowOf(controller.get());
      Intent pick = shadow.getNextStartedActivityForResult().intent;
      assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());

      Uri book = Uri.parse("content://books/jukebox.m3u");
      // Only the OK result carries a book; the cancelled result that follows, with a different
      // URI, must not be stored, which the count of one below checks.
      shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(book));
      shadow.receiveResult(pick, Activity.RESULT_CANCELED, new Intent().setData(Uri.parse("content://other")));
      // The first instance is destroyed before a second is built, so the listed book has to
      // survive beyond the activity object that received it.
      controller.pause().stop().destroy();

      BooksActivity again = Robolectric.buildActivity(BooksActivity.class).setup().get();
      ListView list = (ListView) layout(again).getChildAt(1);
      assertEquals(1, list.getAdapter().getCount());
      shadowOf(list).performItemClick(0);
      assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
      assertEquals(book, shadowOf(again).getResultIntent().getData());
      assertTrue(again.isFinishing());
   }

   /**
    * Returns the activity's own root view, the first child of the framework content frame; the
    * tests find the button and the list by child index inside it.
    */
   private static ViewGroup layout(Activity activity) {
      return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
   }
}
