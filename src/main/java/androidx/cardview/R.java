package androidx.cardview;

public final class R {
  private R() {}

  public static final class attr {
    /** <p>Background color for CardView.
	 */
    public static final int cardBackgroundColor = 2130903150;

    /** <p>Corner radius for CardView.
	 */
    public static final int cardCornerRadius = 2130903151;

    /** <p>Elevation for CardView.
	 */
    public static final int cardElevation = 2130903152;

    /** <p>Maximum Elevation for CardView.
	 */
    public static final int cardMaxElevation = 2130903154;

    /** <p>Add padding to CardView on v20 and before to prevent intersections between the Card
 content and rounded corners.
	 */
    public static final int cardPreventCornerOverlap = 2130903155;

    /** <p>Add padding in API v21+ as well to have the same measurements with previous versions.
	 */
    public static final int cardUseCompatPadding = 2130903156;

    /** <p>Default CardView style.
	 */
    public static final int cardViewStyle = 2130903157;

    /** <p>Inner padding between the edges of the Card and children of the
 CardView.
	 */
    public static final int contentPadding = 2130903232;

    /** <p>Bottom inner padding between the edges of the Card and children of the
 CardView.
	 */
    public static final int contentPaddingBottom = 2130903233;

    /** <p>Left inner padding between the edges of the Card and children of the
 CardView.
	 */
    public static final int contentPaddingLeft = 2130903234;

    /** <p>Right inner padding between the edges of the Card and children of the
 CardView.
	 */
    public static final int contentPaddingRight = 2130903235;

    /** <p>Top inner padding between the edges of the Card and children of the
 CardView.
	 */
    public static final int contentPaddingTop = 2130903236;

    private attr() {}
  }

  public static final class color {
    public static final int cardview_dark_background = 2131034151;

    public static final int cardview_light_background = 2131034152;

    public static final int cardview_shadow_end_color = 2131034153;

    public static final int cardview_shadow_start_color = 2131034154;

    private color() {}
  }

  public static final class dimen {
    /** <p>Default CardView compat inset shadow.
	 */
    public static final int cardview_compat_inset_shadow = 2131099730;

    /** <p>Default CardView elevation.
	 */
    public static final int cardview_default_elevation = 2131099731;

    /** <p>Default CardView radius.
	 */
    public static final int cardview_default_radius = 2131099732;

    private dimen() {}
  }

  public static final class style {
    public static final int Base_CardView = 2131755020;

    public static final int CardView = 2131755224;

    public static final int CardView_Dark = 2131755225;

    public static final int CardView_Light = 2131755226;

    private style() {}
  }

  public static final class styleable {
    public static final int[] CardView = new int[] {
        16843071, 16843072, 2130903150, 2130903151, 2130903152, 2130903154, 2130903155, 2130903156, 2130903232, 2130903233, 2130903234, 2130903235, 2130903236
        };

    public static final int CardView_android_minHeight = 1;

    public static final int CardView_android_minWidth = 0;

    public static final int CardView_cardBackgroundColor = 2;

    public static final int CardView_cardCornerRadius = 3;

    public static final int CardView_cardElevation = 4;

    public static final int CardView_cardMaxElevation = 5;

    public static final int CardView_cardPreventCornerOverlap = 6;

    public static final int CardView_cardUseCompatPadding = 7;

    public static final int CardView_contentPadding = 8;

    public static final int CardView_contentPaddingBottom = 9;

    public static final int CardView_contentPaddingLeft = 10;

    public static final int CardView_contentPaddingRight = 11;

    public static final int CardView_contentPaddingTop = 12;

    private styleable() {}
  }
}
