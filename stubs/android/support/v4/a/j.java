package android.support.v4.a;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity (shrunken name j): an Activity whose
 * support fragment manager hands on to the framework's own FragmentManager.
 */
public class j extends Activity {
	public n getSupportFragmentManager() {
		return new n(getFragmentManager());
	}
}
