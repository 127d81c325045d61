/*
 * Shows a number of up to six decimal digits, with one FlipmeterSpinner per place. setValue splits
 * the value into digits and passes each digit to its spinner along with the animate flag.
 */
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

public class Flipmeter extends LinearLayout {

	// Number of digits that can be shown
	private final int digits = 6;

	// Spinner views
	private FlipmeterSpinner[] spinners;

	private int value;

	public Flipmeter(Context context) {
		super(context);
		initViews();
	}

	public Flipmeter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private int flipCount = 0;

	/**
	 * Synchronized counter: null only reads it, true adds one, false subtracts one, and the new
	 * value is returned.
	 */
	private synchronized int adjustCount(Boolean state) {

		int ret = 0;
		if (state == null) {
			// get
			ret = flipCount;

		} else if (state) {
			// increment
			flipCount += 1;
			ret = flipCount;

		} else {
			// decrement
			flipCount -= 1;
			ret = flipCount;

		}

		return ret;
	}

	private void initViews() {

		spinners = new FlipmeterSpinner[digits];

		LayoutInflater li = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(ResourceIds.Layout.widget_flipmeter, this, true);

		// Index i holds the 10^i place, so the ones spinner is index 0 and the 100k spinner is
		// index 5.
		spinners[0] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_1);
		spinners[1] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_10);
		spinners[2] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_100);
		spinners[3] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_1k);
		spinners[4] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_10k);
		spinners[5] = (FlipmeterSpinner) findViewById(ResourceIds.Id.widget_flipmeter_spinner_100k);
	}

	public void setValue(int v, boolean animate) {
		value = v;

		// Set all spinners except last
		for (int i = digits - 1; i > 0; i--) {
			int digValue = (int) Math.pow(10, i);
			int digit = (int) Math.floor(v / digValue);
			v -= digit * digValue;
			spinners[i].setDigit(digit, animate);
			adjustCount(animate);
		}

		// Set last spinner
		spinners[0].setDigit(v, animate);
		adjustCount(animate);

	}

	public int getValue() {
		return value;
	}
}
