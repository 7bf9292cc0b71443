// Stand-in for the support library's shrunk nested-scrolling child type: the real
// NestedScrollingChild under the name the app implements.
package android.support.v4.view;

public interface h extends NestedScrollingChild {
}
