package com.nokia.mid.ui;

/**
 * Stand-in for Nokia's TactileFeedback (microemu-nokiaui is not on Maven Central): the host has
 * no vibrator, so feedback does nothing.
 */
public class TactileFeedback {
	public static final int FEEDBACK_STYLE_BASIC = 1;
	public static final int FEEDBACK_STYLE_SENSITIVE = 2;

	public void directFeedback(int style) {
	}
}
