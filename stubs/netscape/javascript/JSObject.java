// Stands in for the browser Java Plug-in's netscape.javascript.JSObject, the bridge
// through which an applet calls the JavaScript of the page hosting it.
package netscape.javascript;

import java.applet.Applet;

/**
 * A JavaScript object of the page hosting an applet: here, the page's window.
 */
public abstract class JSObject {

	/**
	 * Calls a JavaScript function of this object.
	 * @param methodName the function's name
	 * @param args its arguments, or null for none
	 * @return the function's result
	 */
	public abstract Object call(String methodName, Object[] args);

	/**
	 * Returns the window of the page hosting the applet: the applet's context,
	 * which the hosting page is.
	 * @param applet the hosted applet
	 * @return the page's window
	 */
	public static JSObject getWindow(Applet applet) {
		return (JSObject) applet.getAppletContext();
	}
}
