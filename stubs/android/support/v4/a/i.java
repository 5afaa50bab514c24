package android.support.v4.a;

/**
 * Stand-in for the support library's Fragment (shrunken name i): the framework's own Fragment.
 */
public class i extends android.app.Fragment {
}
