/*
 * Animates one digit flipping from its current value to a target by stepping through each
 * following digit and wrapping past 9. The back image pair shows the next digit behind the flaps,
 * and the front pair are the flaps that swing. Each step plays pointToMiddle on the upper flap and
 * then pointFromMiddle on the lower one. The listener callbacks chain these steps until
 * currentDigit reaches targetDigit. Each view's tag records the digit it shows, and each step
 * reads its starting point from those tags.
 */
package com.brivalor.flipdigit.lib;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * This is the class which defines the actual animation design.
 */
class FlipmeterAnimator implements Animation.AnimationListener {

	private Context context;

	private Animation pointToMiddle;

	private Animation pointFromMiddle;

	private ImageView backUpper = null, backLower = null, frontUpper = null,
			frontLower = null;

	/**
	 * targetDigit holds the digit requested by setTarget; currentDigit holds the digit reached so
	 * far. Flipping stops when they match.
	 */
	private int targetDigit = 0, currentDigit = 0;

	private int spinnerId;

	/**
	 * May be null, in which case completion is not reported.
	 */
	private FlipListener listener;

	public interface FlipListener {

		/**
		 * Called after all digits have been flipped.
		 * 
		 * @param spinnerId
		 *            Set as id of spinner when instantiating FlipmeterAnimator
		 */
		void onFlipComplete(int spinnerId);
	}

	public FlipmeterAnimator(Context context, int spinnerId, View view,
			FlipListener listener) {
		this.context = context;
		this.spinnerId = spinnerId;
		this.listener = listener;

		backUpper = (ImageView) view
				.findViewById(ResourceIds.Id.FlipMeterSpinner_image_back_upper);
		backLower = (ImageView) view
				.findViewById(ResourceIds.Id.FlipMeterSpinner_image_back_lower);
		frontUpper = (ImageView) view
				.findViewById(ResourceIds.Id.FlipMeterSpinner_image_front_upper);
		frontLower = (ImageView) view
				.findViewById(ResourceIds.Id.FlipMeterSpinner_image_front_lower);

		initAnimations();
	}

	/**
	 * Initialize the animation objects
	 */
	private void initAnimations() {
		// Tags start at 0, so the first readTag returns 0 before any digit image has been set.
		backUpper.setTag(0);
		backLower.setTag(0);
		frontUpper.setTag(0);
		frontLower.setTag(0);
		pointToMiddle = AnimationUtils.loadAnimation(context,
				ResourceIds.Anim.flip_point_to_middle);
		pointToMiddle.setAnimationListener(this);
		pointFromMiddle = AnimationUtils.loadAnimation(context,
				ResourceIds.Anim.flip_point_from_middle);
		pointFromMiddle.setAnimationListener(this);
	}

	/**
	 * Sets all four halves at once without animation, which also updates their tags for a later
	 * animated start.
	 */
	private void showDigit(int digit) {
		setDigitImage(digit, true, backUpper);
		setDigitImage(digit, false, backLower);
		setDigitImage(digit, true, frontUpper);
		setDigitImage(digit, false, frontLower);
	}

	/**
	 * Records the digit in the view's tag and shows its upper or lower half drawable. Callers pass
	 * only 0 to 9, through setTarget's clamp or nextDigit.
	 */
	private void setDigitImage(int digit, boolean upper, ImageView imageView) {
		imageView.setTag(digit);
		int resource = 0;
		switch (digit) {
		case 0:
			resource = (upper) ? ResourceIds.Drawable.digit_0_upper
					: ResourceIds.Drawable.digit_0_lower;
			break;
		case 1:
			resource = (upper) ? ResourceIds.Drawable.digit_1_upper
					: ResourceIds.Drawable.digit_1_lower;
			break;
		case 2:
			resource = (upper) ? ResourceIds.Drawable.digit_2_upper
					: ResourceIds.Drawable.digit_2_lower;
			break;
		case 3:
			resource = (upper) ? ResourceIds.Drawable.digit_3_upper
					: ResourceIds.Drawable.digit_3_lower;
			break;
		case 4:
			resource = (upper) ? ResourceIds.Drawable.digit_4_upper
					: ResourceIds.Drawable.digit_4_lower;
			break;
		case 5:
			resource = (upper) ? ResourceIds.Drawable.digit_5_upper
					: ResourceIds.Drawable.digit_5_lower;
			break;
		case 6:
			resource = (upper) ? ResourceIds.Drawable.digit_6_upper
					: ResourceIds.Drawable.digit_6_lower;
			break;
		case 7:
			resource = (upper) ? ResourceIds.Drawable.digit_7_upper
					: ResourceIds.Drawable.digit_7_lower;
			break;
		case 8:
			resource = (upper) ? ResourceIds.Drawable.digit_8_upper
					: ResourceIds.Drawable.digit_8_lower;
			break;
		case 9:
			resource = (upper) ? ResourceIds.Drawable.digit_9_upper
					: ResourceIds.Drawable.digit_9_lower;
			break;

		}

		imageView.setImageResource(resource);
	}

	/**
	 * Start the flip animation
	 */
	private void startFlip(boolean firstFlip) {
		// true reads the front upper tag, which is the digit currently shown. false reads front
		// lower, which the previous step has already set to the next digit.
		currentDigit = readTag(firstFlip);
		continueFlip();
	}

	/**
	 * Figure out which digit we are at, increments by animation and continue
	 * animation until target digit.
	 */
	private void continueFlip() {
		if (targetDigit == currentDigit) {
			if (listener != null) {
				listener.onFlipComplete(spinnerId);
			}
		} else {
			playFlip(true);
		}
	}

	/**
	 * Plays the flipping animation, either upper or lower part
	 * 
	 * @param upper
	 *            True for playing upper part
	 */
	private void playFlip(boolean upper) {
		if (upper) {
			frontUpper.clearAnimation();
			frontUpper.setAnimation(pointToMiddle);
			frontUpper.startAnimation(pointToMiddle);
		} else {
			frontLower.clearAnimation();
			frontLower.setAnimation(pointFromMiddle);
			frontLower.startAnimation(pointFromMiddle);
		}
	}

	/**
	 * A missing or non-Integer tag throws and is treated as 0, as is any value above 9.
	 */
	private int readTag(boolean front) {
		int tag = 0;
		try {
			tag = (front) ? (Integer) frontUpper.getTag()
					: (Integer) frontLower.getTag();
		} catch (Exception e) {
			e.printStackTrace();
			tag = 0;
		}

		if (tag > 9)
			tag = 0;
		return tag;
	}

	private void incrementCurrent() {
		// The clamp keeps 9 from becoming 10. The wrap to 0 comes from startFlip(false), which
		// reloads currentDigit from frontLower's tag.
		currentDigit++;
		if (currentDigit < 0)
			currentDigit = 0;
		if (currentDigit > 9)
			currentDigit = 9;
	}

	private int nextDigit() {
		// Wraps past 9: currentDigit 9 gives 0, and 4 gives 5.
		return (currentDigit + 1 > 9) ? 0 : currentDigit + 1;
	}

	public void setTarget(int target, boolean animate) {
		if (target < 0)
			target = 0;
		if (target > 9)
			target = 9;

		// Without animation, currentDigit is left unchanged; the next animated start re-reads it
		// from the tags that showDigit writes.
		targetDigit = target;

		if (animate) {
			startFlip(true);
		} else {
			showDigit(target);
		}
	}

	@Override
	public void onAnimationEnd(Animation anim) {
		// The upper half has finished, so that flap is hidden and the back upper image, already
		// showing the next digit, is seen while the lower flap swings.
		if (anim == pointToMiddle) {
			frontUpper.setVisibility(View.INVISIBLE);
			playFlip(false);
		} else if (anim == pointFromMiddle) {
			frontUpper.setVisibility(View.VISIBLE);
			// nextDigit is read before incrementCurrent, so it names the same digit that was set
			// in onAnimationStart. Moving the increment earlier would skip a digit.
			setDigitImage(nextDigit(), true, frontUpper);
			setDigitImage(nextDigit(), false, backLower);

			incrementCurrent();
			// Reloading from frontLower replaces the clamped value, so 9 wraps to 0. With current
			// 8 and target 1, the loop flips 8 to 9, 9 to 0 and 0 to 1 in three cycles.
			startFlip(false);
		}
	}

	@Override
	public void onAnimationRepeat(Animation anim) {
	}

	@Override
	public void onAnimationStart(Animation anim) {
		// Before the upper flap swings, the lower flap and the back upper image are set to the
		// next digit and the lower flap is hidden, so the new top half waits behind the flap.
		if (anim == pointToMiddle) {
			frontLower.setVisibility(View.INVISIBLE);
			frontUpper.setVisibility(View.VISIBLE);
			setDigitImage(nextDigit(), false, frontLower);
			setDigitImage(nextDigit(), true, backUpper);

		} else if (anim == pointFromMiddle) {
			frontLower.setVisibility(View.VISIBLE);

		}
	}
}
