package android.support.v4.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager (shrunken name n): a() begins a transaction
 * on the framework's own FragmentManager.
 */
public class n {
	private final FragmentManager manager;

	n(FragmentManager manager) {
		this.manager = manager;
	}

	public s a() {
		return new s(manager.beginTransaction());
	}
}
