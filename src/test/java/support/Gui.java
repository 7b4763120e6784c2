package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import aspire.AppletPage;
import aspire.TutorServer;

/**
 * Test helpers: drives Swing on the event thread, answers modal dialogs and
 * opens the applet in the ASPIRE page stand-in.
 */
public final class Gui {

	private Gui() {
	}

	/** Opens the applet in the page stand-in against a tutor stand-in on loopback. */
	public static AppletPage openPage(TutorServer tutor) throws Exception {
		return AppletPage.open(tutor.url());
	}

	/** Runs r on the event thread without waiting: for calls that open a modal dialog. */
	public static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** Runs r on the event thread and waits for it. */
	public static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Computes c on the event thread and returns its value. */
	public static <T> T onEdt(final Callable<T> c) throws Exception {
		// The Callable's exceptions are carried back and rethrown here as themselves. An Error,
		// such as a failed assert, escapes run, and invokeAndWait throws it wrapped in an
		// InvocationTargetException.
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(c.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	/** Waits (up to ten seconds) for a showing dialog with the given title. */
	public static JDialog dialog(final String title) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			JDialog found = onEdt(new Callable<JDialog>() {
				public JDialog call() {
					// The window list is read on the event thread, polled every 50 ms until the
					// deadline.
					for (Window w : Window.getWindows())
						if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
							return (JDialog) w;
					return null;
				}
			});
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("no dialog titled " + title);
	}

	/** Waits (up to ten seconds) until the window is no longer showing. */
	public static void closed(Window w) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		// isShowing is polled from the test thread. The empty onEdt after it lets the events
		// queued by the closing run first.
		while (w.isShowing()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("still showing: " + w);
			Thread.sleep(50);
		}
		onEdt(new Runnable() {
			public void run() {
			}
		});
	}

	/** All components of the given type below c, in tree order. */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// Each parent comes before its children, depth first. The indexes that find takes depend
		// on this order.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** The index-th component of the given type below c, in tree order. */
	public static <T extends Component> T find(Container c, Class<T> type, int index) {
		return all(c, type).get(index);
	}

	/** Clicks the button showing the given text, without waiting (it may open a modal dialog). */
	public static void click(Container c, String text) {
		// The first button in tree order whose text matches is the one clicked.
		for (final AbstractButton b : all(c, AbstractButton.class))
			if (text.equals(b.getText())) {
				later(new Runnable() {
					public void run() {
						b.doClick();
					}
				});
				return;
			}
		throw new AssertionError("no button " + text);
	}
}
