package com.android.common.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the HTTP tasks (each task is a Runnable) on background threads; images on their own pool.
 */
public class HttpController {
	private static HttpController instance;
	/**
	 * Four ordinary tasks run at once; images get two threads of their own, so they never wait
	 * behind requests.
	 */
	private final ExecutorService taskPool = Executors.newFixedThreadPool(4);
	private final ExecutorService imagePool = Executors.newFixedThreadPool(2);

	public static synchronized HttpController getInstance() {
		if (instance == null) {
			instance = new HttpController();
		}
		return instance;
	}

	public void executeTask(BaseUserTask task) {
		// The task must also be a Runnable, otherwise this cast throws ClassCastException.
		taskPool.execute((Runnable) task);
	}

	public void execute(BaseUserTask task) {
		taskPool.execute((Runnable) task);
	}

	public void executeImageTask(BaseUserTask task) {
		imagePool.execute((Runnable) task);
	}

	/** A failed task is run once more. */
	public void processErrorTaskRetry(BaseUserTask task) {
		// The same instance goes back into the task pool.
		taskPool.execute((Runnable) task);
	}
}
