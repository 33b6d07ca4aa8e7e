/*
 * Keeps a list of picked document URIs, stored as one newline-joined string in private shared
 * preferences, and lets the user add a document or choose one to return. Adding goes through the
 * system document picker; its result appends the URI, onResume refreshes the list, and onPause
 * writes the list back. Choosing an item finishes the activity with that URI as the result data
 * for the caller.
 */
package braroto;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import mono.android.IGCUserPeer;
import mono.android.TypeManager;

public class BooksActivity extends Activity implements IGCUserPeer {
   private static final String BOOKS = "books";
   /**
    * Request code that n_onActivityResult checks to recognise the picker's result.
    */
   private static final int PICK_BOOK = 1;

   private final ArrayList<String> books = new ArrayList<>();
   private SharedPreferences preferences;
   private ArrayAdapter<String> adapter;
   private ArrayList refList;

   public BooksActivity() {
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

   private void n_onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.preferences = this.getSharedPreferences(BOOKS, MODE_PRIVATE);
      // An empty store splits into a single empty string, which the check below drops; two URIs
      // joined by a newline come back as two entries.
      for (String book : this.preferences.getString(BOOKS, "").split("\n")) {
         if (!book.isEmpty()) {
            this.books.add(book);
         }
      }
      // The adapter wraps the books list itself, so later additions appear once
      // notifyDataSetChanged runs.
      this.adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, this.books);
      Button add = new Button(this);
      add.setText(R.string.add_book);
      Intent pick = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE);
      // The same Intent object is reused on every click; setType sets the type again each time, so
      // any document type can be picked.
      add.setOnClickListener(view -> this.startActivityForResult(pick.setType("*/*"), PICK_BOOK));
      ListView list = new ListView(this);
      list.setAdapter(this.adapter);
      list.setOnItemClickListener((parent, view, position, id) -> {
         // position indexes books directly because the adapter shows that same list in order.
         this.setResult(RESULT_OK, new Intent().setData(Uri.parse(this.books.get(position))));
         this.finish();
      });
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      layout.addView(add);
      layout.addView(list);
      this.setContentView(layout);
   }

   @Override
   public void onResume() {
      this.n_onResume();
   }

   private void n_onResume() {
      super.onResume();
      // Android delivers onActivityResult before onResume, so a book just added by the picker
      // shows up here.
      this.adapter.notifyDataSetChanged();
   }

   @Override
   public void onPause() {
      this.n_onPause();
   }

   private void n_onPause() {
      super.onPause();
      // Each pause replaces the whole stored string with the current list; apply writes it in the
      // background.
      this.preferences.edit().putString(BOOKS, String.join("\n", this.books)).apply();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      // Request and result codes and the possibly null data intent reach the n_ method unchanged.
      this.n_onActivityResult(requestCode, resultCode, data);
   }

   private void n_onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (requestCode == PICK_BOOK && resultCode == RESULT_OK) {
         // A persistable read grant keeps the URI openable after restarts, which the stored list
         // relies on. A RESULT_OK is assumed to carry a data intent with a URI.
         this.getContentResolver().takePersistableUriPermission(
            data.getData(), Intent.FLAG_GRANT_READ_URI_PERMISSION
         );
         // Picking the same document twice adds it twice; nothing removes duplicates.
         this.books.add(data.getData().toString());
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
