package com.evrotia.goscreenlock.theme.top.getjar.view;

import com.evrotia.goscreenlock.theme.top.getjar.view.callback.LayoutCallback;

/**
 * One background loop drives every child layout. About every 50 ms it bumps the shared counter and
 * calls onTick, so onTick runs off the UI thread.
 */
final class TickRunnable implements Runnable {

	final RootView root;

	TickRunnable(RootView root) {
		this.root = root;
	}

	@Override
	public final void run() {
		while (!Thread.currentThread().isInterrupted()) {
			try {
				root.refreshCounter++;
				// Once the counter passes 100 ticks (about 5 s), onRefreshTimeout starts the count
				// again and asks for a weather refresh that is not forced.
				if (root.refreshCounter > 100) {
					RootView.onRefreshTimeout(root);
				}
				if (root.children != null) {
					for (LayoutCallback callback : root.children) {
						if (callback != null) {
							callback.onTick(root.refreshCounter);
						}
					}
				}
				Thread.sleep(50L);
			} catch (InterruptedException e) {
				// Restoring the interrupt flag ends the loop at the next check.
				Thread.currentThread().interrupt();
				e.printStackTrace();
			}
		}
	}

}
