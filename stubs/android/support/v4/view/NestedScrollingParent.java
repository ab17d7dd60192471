package android.support.v4.view;

/**
 * Stands in for the old support library's interface, a supertype the SmartRefreshLayout AAR names
 * when its classes have not been pointed at AndroidX (android-deps/jetify.py does that; this
 * keeps the compile going against a jar made without it). No members are called.
 */
public interface NestedScrollingParent {
}
