/*
 * Queues events built from protocol strings and renders them in batches on the main thread.
 * addAction builds an event through EventFactory, appends it to the views list and calls doAction.
 * doAction posts one message to a main-looper Handler unless one is already pending. The handler
 * copies and empties the queue, then calls render on each copied event in insertion order. Several
 * addAction calls made before the message runs are therefore rendered together.
 */
package com.android.app.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.Iterator;
import java.util.LinkedList;

public class EventProcessor {
	private static EventProcessor instance;
	private final int TYPE_MSG = 1;

	public static EventProcessor getInstance() {
		if (instance == null) {
			instance = new EventProcessor();
		}
		return instance;
	}

	LinkedList<AbstractEvent> views = new LinkedList<>();
	EventFactory eventFactory = new EventFactory();

	public EventProcessor() {
		super();

	}

	public void addAction(String originProtocol, Context context) {
		addAction(originProtocol, null, context);
	}

	public void addAction(String originProtocol, Object object, Context context) {
		AbstractEvent event = eventFactory.factory(originProtocol, object, context);
		views.add(event);
		doAction();
	}

	private LinkedList<AbstractEvent> tempList;

	public void doAction() {
		if (views.size() > 0)
			if (!sendMessageHandler.hasMessages(TYPE_MSG)) {
				sendMessageHandler.sendEmptyMessage(TYPE_MSG);
			}
	}

	@SuppressLint("HandlerLeak")
	private Handler sendMessageHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == TYPE_MSG) {
				if (views.size() == 0) {
					return;
				}
				try {
					tempList = (LinkedList<AbstractEvent>) views.clone();
					views.removeAll(tempList);
				} catch (Exception e) {
				}
				Iterator<AbstractEvent> iterator = tempList.iterator();
				while (iterator.hasNext()) {
					AbstractEvent event = iterator.next();
					event.render();
				}
			}
		};
	};
}
