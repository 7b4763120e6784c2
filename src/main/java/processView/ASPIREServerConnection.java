package processView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

import utilities.AppConstants;
import utilities.AppUtils;

/**
 * The applet's connection to the ASPIRE tutor: posts each step of the
 * student's work to the tutor at the applet's code base and reads the tutor's
 * feedback.
 */
public class ASPIREServerConnection {

	/** The tutor's path, relative to the applet's code base. */
	public static final String SUBMIT_URL = "submit-solution";

	private ProcessApplet applet;

	/**
	 * @param applet the applet whose work is posted
	 */
	public ASPIREServerConnection(ProcessApplet applet) {
		this.applet = applet;
	}

	/**
	 * Posts the student's solution to the tutor and reads its reply,
	 * <code>&lt;feedback correct="t|f" next-feedback-level="..."&gt;text&lt;/feedback&gt;</code>.
	 * When the tutor cannot be reached, shows the applet's error dialog and
	 * returns an incorrect answer.
	 * @param solutionXml the student-solution XML of the current step
	 * @param hintLevel the feedback level asked for
	 * @return the tutor's feedback
	 */
	public FeedbackMessage submitSolution(String solutionXml, String hintLevel) {
		FeedbackMessage msg = new FeedbackMessage();
		try {
			URLConnection connection = new URL(applet.getCodeBase(), SUBMIT_URL).openConnection();
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			String form = field("solution", solutionXml) + "&" + field("hint-level", hintLevel)
					+ "&" + field("user-name", applet.getUserName())
					+ "&" + field("ontology-id", applet.getOntologyID());
			try (OutputStream out = connection.getOutputStream()) {
				out.write(form.getBytes(StandardCharsets.UTF_8));
			}
			Element feedback;
			try (InputStream in = connection.getInputStream()) {
				feedback = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getDocumentElement();
			}
			msg.setSolutionCorrect(feedback.getAttribute("correct"));
			msg.setNextFeedbackLevel(feedback.getAttribute("next-feedback-level"));
			msg.setFeedbackText(feedback.getTextContent());
		} catch (Exception e) {
			applet.showMessageDialog(AppConstants.SYSTEM_ERROR_TITLE,
					AppUtils.assembleMessage(Arrays.asList(AppConstants.SYSTEM_ERROR + " " + e.getMessage(),
							AppConstants.NETWORK_ERROR_MSG, AppConstants.ERROR_MSG)),
					JOptionPane.ERROR_MESSAGE, applet);
			msg.setSolutionCorrect("f");
			msg.setNextFeedbackLevel(hintLevel);
			msg.setFeedbackText(AppConstants.NETWORK_ERROR_MSG);
		}
		return msg;
	}

	/**
	 * @return the form field name=value, value URL-encoded
	 */
	private static String field(String name, String value) {
		return name + "=" + URLEncoder.encode(value, StandardCharsets.UTF_8);
	}
}
