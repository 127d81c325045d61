/*
 * Lists the integer resource identifiers this package uses, grouped by kind. Each must match the
 * identifier of the corresponding resource bundled with the app, or lookups return the wrong
 * resource.
 */
package com.brivalor.flipdigit.lib;

public final class ResourceIds {
	/**
	 * Both are loaded by FlipmeterAnimator: to_middle plays on the front upper flap and
	 * from_middle on the front lower one.
	 */
	public static final class Anim {
		public static final int flip_point_from_middle = 0x7f05000a;
		public static final int flip_point_to_middle = 0x7f05000b;
	}

	/**
	 * An upper and a lower half for each digit from 0 to 9, chosen in
	 * FlipmeterAnimator.setDigitImage.
	 */
	public static final class Drawable {
		public static final int digit_0_lower = 0x7f0200ed;
		public static final int digit_0_upper = 0x7f0200ee;
		public static final int digit_1_lower = 0x7f0200ef;
		public static final int digit_1_upper = 0x7f0200f0;
		public static final int digit_2_lower = 0x7f0200f1;
		public static final int digit_2_upper = 0x7f0200f2;
		public static final int digit_3_lower = 0x7f0200f3;
		public static final int digit_3_upper = 0x7f0200f4;
		public static final int digit_4_lower = 0x7f0200f5;
		public static final int digit_4_upper = 0x7f0200f6;
		public static final int digit_5_lower = 0x7f0200f7;
		public static final int digit_5_upper = 0x7f0200f8;
		public static final int digit_6_lower = 0x7f0200f9;
		public static final int digit_6_upper = 0x7f0200fa;
		public static final int digit_7_lower = 0x7f0200fb;
		public static final int digit_7_upper = 0x7f0200fc;
		public static final int digit_8_lower = 0x7f0200fd;
		public static final int digit_8_upper = 0x7f0200fe;
		public static final int digit_9_lower = 0x7f0200ff;
		public static final int digit_9_upper = 0x7f020100;
		public static final int ic_launcher = 0x7f020142;
	}

	/**
	 * The four FlipMeterSpinner_image ids are looked up inside each spinner's view. The six widget
	 * ids fill Flipmeter's spinners, with the suffix giving the place, from 1 at index 0 to 100k
	 * at index 5.
	 */
	public static final class Id {
		public static final int FlipMeterSpinner_image_back_lower = 0x7f0e021d;
		public static final int FlipMeterSpinner_image_back_upper = 0x7f0e021c;
		public static final int FlipMeterSpinner_image_front_lower = 0x7f0e021f;
		public static final int FlipMeterSpinner_image_front_upper = 0x7f0e021e;
		public static final int widget_flipmeter_spinner_1 = 0x7f0e0225;
		public static final int widget_flipmeter_spinner_10 = 0x7f0e0224;
		public static final int widget_flipmeter_spinner_100 = 0x7f0e0223;
		public static final int widget_flipmeter_spinner_100k = 0x7f0e0220;
		public static final int widget_flipmeter_spinner_10k = 0x7f0e0221;
		public static final int widget_flipmeter_spinner_1k = 0x7f0e0222;
	}

	/**
	 * view_flipmeter_spinner is inflated by each spinner, and widget_flipmeter by Flipmeter.
	 */
	public static final class Layout {
		public static final int view_flipmeter_spinner = 0x7f040084;
		public static final int widget_flipmeter = 0x7f040085;
	}
}
