/*
 * Plain stand-in for the SlidingMenu library's view (not served by any registry): only the type
 * that SlidingActivityBase.getSlidingMenu returns. No member of it is called.
 */
package normevik.com.slidemenu;

public class SlidingMenu {
}
