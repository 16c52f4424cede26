/*
 * Callback for a timer: each new counter text, then completion.
 */
package com.gardelio.withinc.connect;

public interface TimerListnerTask {
	public void TimerChanged(String  counter);
	public void TimerCompleted();
}
