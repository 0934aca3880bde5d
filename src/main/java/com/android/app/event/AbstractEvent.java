package com.android.app.event;

/**
 * An event built from a protocol string; EventProcessor calls render() on the main thread.
 */
public class AbstractEvent {

	public AbstractEvent() {
	}

	/**
	 * Does nothing by default; subclasses do their work here.
	 */
	public void render() {
	}
}
