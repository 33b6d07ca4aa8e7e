package androidx.recyclerview;

public final class R {
   public static final class attr {
      public static final int fastScrollEnabled = 2130837516;
      public static final int fastScrollHorizontalThumbDrawable = 2130837517;
      public static final int fastScrollHorizontalTrackDrawable = 2130837518;
      public static final int fastScrollVerticalThumbDrawable = 2130837519;
      public static final int fastScrollVerticalTrackDrawable = 2130837520;
      public static final int layoutManager = 2130837541;
      public static final int recyclerViewStyle = 2130837551;
      public static final int reverseLayout = 2130837557;
      public static final int spanCount = 2130837577;
      public static final int stackFromEnd = 2130837578;
   }

   public static final class dimen {
      public static final int fastscroll_default_thickness = 2130968618;
      public static final int fastscroll_margin = 2130968619;
      public static final int fastscroll_minimum_range = 2130968620;
      public static final int item_touch_helper_max_drag_scroll_per_frame = 2130968621;
      public static final int item_touch_helper_swipe_escape_max_velocity = 2130968622;
      public static final int item_touch_helper_swipe_escape_velocity = 2130968623;
   }

   public static final class id {
      public static final int item_touch_helper_previous_elevation = 2131165294;
   }

   public static final class styleable {
      public static final int RecyclerView_android_clipToPadding = 1;
      public static final int RecyclerView_android_descendantFocusability = 2;
      public static final int RecyclerView_android_orientation = 0;
      public static final int RecyclerView_fastScrollEnabled = 3;
      public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
      public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
      public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
      public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
      public static final int RecyclerView_layoutManager = 8;
      public static final int RecyclerView_reverseLayout = 9;
      public static final int RecyclerView_spanCount = 10;
      public static final int RecyclerView_stackFromEnd = 11;
      public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130837516, 2130837517, 2130837518, 2130837519, 2130837520, 2130837541, 2130837557, 2130837577, 2130837578};
   }
}
