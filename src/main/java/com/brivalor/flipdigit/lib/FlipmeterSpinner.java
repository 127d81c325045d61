/*
 * One digit cell. It inflates its layout into itself and hands the resulting view to a
 * FlipmeterAnimator, which drives the flip.
 */
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

public class FlipmeterSpinner extends RelativeLayout {

	private Context context;

	private View view = null;

	// Current digit
	private int currentDigit;

	// Animator for this spinner
	private FlipmeterAnimator animator = null;

	public FlipmeterSpinner(Context context) {
		super(context);
		this.context = context;
		setUp();
	}

	public FlipmeterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setUp();
	}

	public FlipmeterSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setUp();
	}

	private void inflateView() {
		LayoutInflater li = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Because a root is given, inflate attaches the layout to this spinner and returns it, so
		// view is the spinner itself.
		view = li.inflate(ResourceIds.Layout.view_flipmeter_spinner, this);
	}

	private void setUp() {
		inflateView();
		// Created with the id known at construction time and no listener, so flip completion is
		// not reported.
		animator = new FlipmeterAnimator(context, getId(), view, null);
	}

	public void setDigit(int d, boolean animate) {
		this.animator.setTarget(d, animate);
		// Stores d unclamped, so setDigit(12, ...) records 12 while the animator shows 9.
		this.currentDigit = d;
	}

	public int getCurrentDigit() {
		return currentDigit;
	}

	public View getFlipmeterSpinner() {
		return view;
	}
}
