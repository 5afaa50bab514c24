package android.support.v4.a;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction (shrunken name s): b(id, fragment)
 * replaces the fragment in the container with that id, e() commits; both hand on to the
 * framework's own FragmentTransaction.
 */
public class s {
	private final FragmentTransaction transaction;

	s(FragmentTransaction transaction) {
		this.transaction = transaction;
	}

	public s b(int containerViewId, i fragment) {
		transaction.replace(containerViewId, fragment);
		return this;
	}

	public int e() {
		return transaction.commit();
	}
}
