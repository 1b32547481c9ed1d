package com.zennolor.pasap.avn.asean.smartappcar.ui.base;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import com.zennolor.pasap.avn.asean.smartappcar.R;
import com.zennolor.pasap.avn.asean.smartappcar.utils.DAUtil;

import java.util.Timer;

/**
 * Drives an ImageButton through states 1 to 4 (normal, active, selected, disabled), along with the
 * click behaviour and the press sound.
 */
public class ImageButtonController {
	/**
	 * Member variables
	 */
	private boolean visible;
	/** Most recent state of button 1, 2, 3, 4 */
	private int state;
	/**
	 * This flag overrides state: the state is remembered while disabled and reapplied by enable.
	 */
	private boolean disabled;
	/** The listener which will be processing button click events (if any) */
	private ViewClickListener listener = null;

	/** The actual button */
	private ImageButton button = null;

	/** Reference to the UI thread for executing event handlers on UI thread */
	Activity activity = null;

	private int behavior = 1;

	private int soundType = 1;

	/**
	 * Images for button states (they are set to default "no image" values)
	 */
	private int normalImage = R.drawable.noimage;
	private int pressedImage = R.drawable.noimage;
	private int activeImage = R.drawable.noimage;
	private int disabledImage = R.drawable.noimage;

	private int soundResId = R.raw.beep50;

	/**
	 * Timer that will be used for handling long press and repetitive click
	 * actions
	 */
	private Timer repeatTimer;

	/**
	 * Constants used for detecting delays in long press and repetitive click
	 * actions
	 */
	private final int longPressDelay = 1000;
	private final int repeatInterval = 1000;

	/**
	 * Constructor that takes button type, image IDs, listener, button handle as
	 * input parameters
	 * 
	 * @param listener
	 *            Listener that handles button click events
	 * @param button
	 *            The actual button being controlled by this object
	 * @param activity
	 *            The activity where button is drawn. Some operations on button
	 *            are executed on UI thread
	 * @param behavior
	 *            Button behavior that determines how handle button clicks
	 * @param soundType
	 *            Type of the sound played on button press
	 * @param normal
	 *            ImageID for normal/resting state of the button
	 * @param pressed
	 *            ImageID for pressed state of the button
	 * @param active
	 *            ImageID for active state of the button
	 * @param disabled
	 *            ImageID for disabled state of the button
	 */
	public ImageButtonController(ImageButton button, Activity activity, int behavior, int soundType,
	    int normal, int pressed, int active, int disabled, ViewClickListener listener) {
		// Starts in state 1; the button is first drawn when show() runs at the end of the
		// constructor.
		this.state = 1;

		// Set all parameters
		this.listener = listener;
		this.button = button;
		this.activity = activity;
		this.behavior = behavior;
		this.soundType = soundType;
		this.normalImage = normal;
		this.pressedImage = pressed;
		this.activeImage = active;
		this.disabledImage = disabled;

		// Attach touch listener
		this.attachTouchListener();

		// Show
		this.show();
	}

	/**
	 * Attaches the touch listener to the targeted button
	 */
	private final void attachTouchListener() {
		if (this.button != null) {
			this.button.setOnTouchListener(new ButtonTouchListener(this));
		}
	}

	/**
	 * Calls the "onClick" method of button listener, assigned during the button
	 * creation
	 * 
	 */
	private void fireListener() {
		if (this.listener != null && this.button != null) {
			this.listener.onClick(this.button);
		}
	}

	/**
	 * Defines the logic of button behavior in reaction to touch action's DOWN
	 * event
	 */
	final void onPress() {
		// Play button press sound
		playSound();

		// Behaviours 1, 3 and 8 fire on press; 2 and 4 fire on release; 5 and 6 fire from the
		// timer.
		switch (this.behavior) {
		case 1: // MOMENTARY:
			this.setActive();
			this.fireListener();
			break;

		case 2: // PRESSANDHOLD:
			this.setActive();
			break;

		case 3: // ONOFF:
			this.setActive();
			this.fireListener();
			break;

		case 4: // ONOFFNOEVENT:
			this.setActive();
			break;

		case 8:
			this.setActive();
			this.fireListener();
			break;

		case 5: // HANDLE_LONGPRESS:
			// Change image to "active"
			this.setActive();

			// Setup the timer to detect long press
			this.repeatTimer = new Timer(true);
			// Fires once after 1000 ms unless onRelease cancels it first.
			this.repeatTimer.schedule(new LongPressTask(this), this.longPressDelay);
			break;

		case 6: // HANDLE_REPETITION:
			// Change image to "active"
			this.setActive();

			// Setup the repetition detection
			this.repeatTimer = new Timer(true);
			// Scheduled once, not at a fixed rate, so it fires a single tick after 1000 ms.
			this.repeatTimer.schedule(new RepeatTask(this), this.repeatInterval);
			break;
		}
	}

	/**
	 * Defines the logic of button behavior when timer ticks (i.e. either
	 * periodical tick or one shot if used as a timeout)
	 */
	final void onTimerTick() {
		switch (this.behavior) {
		case 5: // HANDLE_LONGPRESS:
			this.playSound();
			this.setNormal();
			this.fireListener();
			break;

		case 6: // HANDLE_REPETITION:
			this.setSelected();
			this.playSound();
			this.setNormal();
			this.fireListener();
			break;
		}
	}

	/**
	 * Defines the logic of button behavior while in "active" state i.e. in
	 * reaction to touch action's UP event
	 */
	final void onRelease() {
		switch (this.behavior) {
		case 1: // MOMENTARY:
			this.setNormal();
			break;

		case 2: // PRESSANDHOLD:
			this.setNormal();
			this.fireListener();
			break;

		case 3: // ONOFF:
			this.setSelected();
			break;

		case 4: // ONOFFNOEVENT:
			this.setSelected();
			this.fireListener();
			break;

		case 8:
			this.setNormal();
			break;

		case 5: // HANDLE_LONGPRESS:
			// Cancel the timer
			if (this.repeatTimer != null) {
				this.repeatTimer.cancel();
			}
			// Set the image to normal state
			this.setNormal();
			break;

		case 6: // HANDLE_REPETITION:
			// Cancel the timer
			if (this.repeatTimer != null) {
				this.repeatTimer.cancel();
			}
			// Set the image to normal state
			this.setNormal();
			break;
		}
	}

	/**
	 * soundResId is picked by type, but the sound actually played comes from the controller's
	 * getSoundId.
	 */
	private void playSound() {
		switch (this.soundType) {
		case 1:
			this.soundResId = R.raw.beep50;
			break;
		case 2:
			this.soundResId = R.raw.beep250;
			break;
		case 3:
			this.soundResId = R.raw.beep500;
			break;
		case 4:
			this.soundResId = R.raw.beep100;
			break;

		case 5:
			this.soundResId = R.raw.beep50;
			break;

		case 6:
			this.soundResId = R.raw.beep100;
			break;
		}

		// Get the reference to base controller
		BaseActivity controller = DAUtil.getUiController();

		// Play the sound
		controller
		    .getSoundPool()
		    .play(controller.getSoundId(), 1.0f, 1.0f, 1, 0, 1.0f);

		// Short pause after the sound
		try {
			// Sleeps on the calling thread, which for touch events is the UI thread.
			Thread.sleep(75);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return True if the button exists, and false if it doesn't.
	 */
	private boolean hasButton() {
		return this.button != null;
	}

	/**
	 * Updates the button UI depending on its current state
	 */
	private final void applyState() {
		switch (this.state) {
		case 1:
			this.setNormal();
			break;

		case 2:
			this.setActive();
			break;

		case 3:
			this.setSelected();
			break;

		case 4:
			this.setDisabled();
			break;
		}
	}

	public final ImageButton getButton() {
		return this.button;
	}

	public final void setNormal() {
		if (this.hasButton()) {
			this.state = 1;
			if (!this.disabled && this.visible) {
				this.button.setImageResource(this.normalImage);
				this.button.setEnabled(true);
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setActive() {
		if (this.hasButton()) {
			this.state = 2;
			if (!this.disabled && this.visible) {
				this.button.setImageResource(this.pressedImage);
				this.button.setEnabled(true);
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setSelected() {
		if (this.hasButton()) {
			this.state = 3;
			if (!this.disabled && this.visible) {
				this.button.setImageResource(this.activeImage);
				this.button.setEnabled(true);
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	public final void setDisabled() {
		if (this.hasButton()) {
			this.state = 4;
			// This visual update is skipped when disable() was already called; disable() draws the
			// disabled image itself.
			if (!this.disabled && this.visible) {
				this.button.setImageResource(this.disabledImage);
				this.button.setEnabled(false);
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Disables the button ... When disabled this button will remain inactive
	 */
	public final void disable() {
		if (this.hasButton()) {
			this.disabled = true;
			// A disabled button cannot stay pressed, so enable reapplies state 1 instead of state
			// 2.
			if (this.state == 2)
				this.state = 1;

			if (this.visible) {
				this.button.setImageResource(this.disabledImage);
				this.button.setEnabled(false);
				this.button.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Enables the button i.e. re-applies its most recent state
	 */
	public final void enable() {
		if (this.hasButton()) {
			this.disabled = false;
			this.applyState();
		}
	}

	public final void hide() {
		if (this.hasButton()) {
			if (this.visible) {
				this.visible = false;
				this.button.setVisibility(View.INVISIBLE);
			}
		}
	}

	public final void show() {
		if (this.hasButton()) {
			if (!this.visible) {
				this.visible = true;

				// The stored disabled flag wins over state when the button becomes visible again.
				if (this.disabled)
					this.disable();
				else
					this.applyState();
			}
		}
	}
}
