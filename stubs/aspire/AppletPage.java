// Stands in for the ASPIRE problem page that a browser's Java Plug-in loads the applet
// into: the window holding the applet, the page's feedback level chooser, its "Check Answer"
// button and feedback pane, and the page's JavaScript the applet calls. Its main is the start.
package aspire;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import netscape.javascript.JSObject;
import processView.ProcessApplet;

/**
 * The ASPIRE page hosting the applet: the applet's stub and context, and the
 * page's JavaScript window answering the applet's calls.
 */
public class AppletPage extends JSObject implements AppletStub, AppletContext {

	/** The page's feedback levels, from the least help to the most. */
	private static final String[] FEEDBACK_LEVELS = { "simple", "pos-neg", "hint", "detailed-hint", "all-errors",
			"full-solution" };

	private URL tutorUrl;
	private URL documentBase;
	private ProcessApplet applet;
	private JFrame frame;
	private JComboBox<String> levelChooser;
	private JButton checkAnswerButton;
	private JEditorPane feedbackPane;
	private JLabel statusLine;
	private volatile String feedback = "";

	private AppletPage(URL tutorUrl) throws Exception {
		this.tutorUrl = tutorUrl;
		documentBase = new URL(AppletPage.class.getResource("/images/"), "../index.html");
	}

	/**
	 * Starts the page against the tutor given by the setting aspire.tutor, or
	 * against a tutor stand-in on loopback. Closing the window ends it.
	 */
	public static void main(String[] args) throws Exception {
		String tutor = System.getProperty("aspire.tutor");
		final TutorServer server = tutor == null ? new TutorServer() : null;
		final AppletPage page = open(server == null ? new URL(tutor) : server.url());
		page.frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				page.close();
				if (server != null)
					server.stop();
				System.exit(0);
			}
		});
	}

	/**
	 * Opens the page with the applet: builds the window, initialises and starts
	 * the applet as the plug-in does, off the event thread, and shows the window.
	 * @param tutorUrl the tutor's URL, the applet's code base
	 * @return the page
	 */
	public static AppletPage open(URL tutorUrl) throws Exception {
		final AppletPage page = new AppletPage(tutorUrl);
		SwingUtilities.invokeAndWait(page::build);
		page.applet.init();
		page.applet.start();
		SwingUtilities.invokeAndWait(() -> {
			page.frame.pack();
			page.frame.setVisible(true);
		});
		return page;
	}

	/**
	 * Builds the window: the applet, the feedback level chooser, the "Check
	 * Answer" button, the feedback pane and the status line.
	 */
	private void build() {
		applet = new ProcessApplet();
		applet.setStub(this);
		applet.setPreferredSize(new Dimension(780, 720));

		levelChooser = new JComboBox<String>(FEEDBACK_LEVELS);
		// enabled from the start: the special values are checked with it before the applet
		// calls enableSubmitButton
		checkAnswerButton = new JButton("Check Answer");
		checkAnswerButton.addActionListener(e -> applet.checkAnswerButtonClicked(feedbackLevel()));
		JPanel level = new JPanel();
		level.add(new JLabel("Feedback level:"));
		level.add(levelChooser);
		JPanel controls = new JPanel(new BorderLayout());
		controls.add(level, BorderLayout.NORTH);
		controls.add(checkAnswerButton, BorderLayout.SOUTH);

		feedbackPane = new JEditorPane("text/html", "");
		feedbackPane.setEditable(false);
		JPanel side = new JPanel(new BorderLayout());
		side.add(controls, BorderLayout.NORTH);
		side.add(new JScrollPane(feedbackPane), BorderLayout.CENTER);
		side.setPreferredSize(new Dimension(300, 720));

		statusLine = new JLabel(" ");
		frame = new JFrame("ASPIRE - Process Applet");
		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.add(applet, BorderLayout.CENTER);
		frame.add(side, BorderLayout.EAST);
		frame.add(statusLine, BorderLayout.SOUTH);
	}

	/**
	 * @return the hosted applet
	 */
	public ProcessApplet applet() {
		return applet;
	}

	/**
	 * @return the last feedback text shown
	 */
	public String feedback() {
		return feedback;
	}

	/**
	 * @return the chosen feedback level
	 */
	public String feedbackLevel() {
		return (String) levelChooser.getSelectedItem();
	}

	/**
	 * Clicks "Check Answer", without waiting (the click may open a modal dialog).
	 */
	public void checkAnswer() {
		SwingUtilities.invokeLater(checkAnswerButton::doClick);
	}

	/**
	 * Stops and destroys the applet, as the plug-in does, and closes the window.
	 */
	public void close() {
		applet.stop();
		applet.destroy();
		frame.dispose();
	}

	// The page's JavaScript

	/**
	 * Answers the applet's calls of the page's JavaScript functions.
	 */
	@Override
	public Object call(String methodName, Object[] args) {
		switch (methodName) {
		case "getFeedbackLevel":
			return feedbackLevel();
		case "displayFeedback":
			feedback = (String) args[0];
			feedbackPane.setText(feedback);
			if (args[2] != null)
				levelChooser.setSelectedItem(args[2]);
			return null;
		case "enableSubmitButton":
			checkAnswerButton.setEnabled(true);
			return null;
		case "enableFeedbackLevel":
			levelChooser.setEnabled(true);
			return null;
		case "setPageNumber":
			frame.setTitle("ASPIRE - Process Applet, page " + args[0]);
			return null;
		case "setFormulaPanelUnknowns":
		case "formulaStepCorrect":
			// for the page's own formula panel, which this page does without
			return null;
		default:
			throw new IllegalArgumentException("no JavaScript function " + methodName);
		}
	}

	// AppletStub

	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * @return the page's URL: its folder holds the applet's images/
	 */
	@Override
	public URL getDocumentBase() {
		return documentBase;
	}

	/**
	 * @return the tutor's URL
	 */
	@Override
	public URL getCodeBase() {
		return tutorUrl;
	}

	/**
	 * @return the applet parameters userName, ontologyID and bgColor, from the
	 *         settings (system properties) of the same names
	 */
	@Override
	public String getParameter(String name) {
		switch (name) {
		case "userName":
			return System.getProperty(name, "student");
		case "ontologyID":
			return System.getProperty(name, "thermodynamics");
		case "bgColor":
			return System.getProperty(name, "255|255|255");
		default:
			return null;
		}
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	@Override
	public void appletResize(int width, int height) {
	}

	// AppletContext

	@Override
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	@Override
	public void showStatus(final String status) {
		SwingUtilities.invokeLater(() -> statusLine.setText(status));
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return null;
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.<Applet>singletonList(applet));
	}

	@Override
	public void showDocument(URL url) {
	}

	@Override
	public void showDocument(URL url, String target) {
	}

	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
