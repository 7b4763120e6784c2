// Stands in for the ASPIRE tutoring server the applet posts the student's work to:
// a plain stand-in, not a tutor, answering by a few fixed rules so that both of the
// applet's paths (a correct and an incorrect answer) run.
package aspire;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import processView.Externaliser;

/**
 * The ASPIRE tutor stand-in: answers the student-solution XML posted to
 * submit-solution with a feedback element, by these rules.
 * <ul>
 * <li>page 1, the diagram: correct when it holds at least one State and one
 * transition and every transition is joined at both ends (related elements 10
 * and 11);</li>
 * <li>page 2, the special values: correct when Cv, Cp, R, Gamma and n are all
 * there;</li>
 * <li>pages 3 and 4, a formula chosen or rearranged: the newest formula must
 * name the quantity of the unknown it is related to, on page 3 anywhere in the
 * formula, on page 4 left of the rearranged formula's "=";</li>
 * <li>page 5, a solved unknown: correct when every Unknown instance has a
 * value.</li>
 * </ul>
 */
public class TutorServer {

	/** ASPIRE's advice closing an incorrect answer. */
	public static final String CORRECT_AGAIN = " You can correct your solution and press 'Submit' again,"
			+ " or try getting some more feedback.";

	/** The answer to a solution with nothing to check. */
	public static final String EMPTY = "Your solution is empty: there is nothing to check yet.";

	private static final String[] SPECIAL_VALUES = { "Cv", "Cp", "R", "Gamma", "n" };

	private HttpServer server;
	private URL url;

	/**
	 * Starts the tutor on a free port of the loopback address.
	 */
	public TutorServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/submit-solution", this::submitSolution);
		server.start();
		url = new URL("http", server.getAddress().getAddress().getHostAddress(), server.getAddress().getPort(), "/");
	}

	/**
	 * @return the tutor's URL, ending with "/"
	 */
	public URL url() {
		return url;
	}

	/**
	 * Stops the tutor.
	 */
	public void stop() {
		server.stop(0);
	}

	/**
	 * Answers a posted solution.
	 */
	private void submitSolution(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<String, String>();
		for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] pair = field.split("=", 2);
			form.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
					pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
		}
		List<String> mistakes;
		try {
			mistakes = mistakes(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new ByteArrayInputStream(form.get("solution").getBytes(StandardCharsets.UTF_8)))
					.getDocumentElement());
		} catch (Exception e) {
			throw new IOException(e);
		}
		String correct = "f";
		String text;
		if (mistakes == null) {
			text = EMPTY;
		} else if (mistakes.isEmpty()) {
			correct = "t";
			text = "Well done - your solution is correct.";
		} else if (mistakes.size() == 1) {
			text = "Well done - you made only one mistake in the " + mistakes.get(0) + " concept." + CORRECT_AGAIN;
		} else {
			text = "Almost there - a few mistakes though. One of them is in the " + mistakes.get(0) + " clause."
					+ CORRECT_AGAIN;
		}
		byte[] reply = ("<feedback correct=\"" + correct + "\" next-feedback-level=\""
				+ Externaliser.escape(form.get("hint-level")) + "\">" + Externaliser.escape(text) + "</feedback>")
				.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
		exchange.sendResponseHeaders(200, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/**
	 * Checks a student-solution by the rules of its page.
	 * @return the concepts of the faulty instances, or null when there is nothing to check
	 */
	private static List<String> mistakes(Element solution) {
		List<String> mistakes = new ArrayList<String>();
		switch (solution.getAttribute("page-number")) {
		case "1":
			List<Element> states = instances(solution, "State");
			List<Element> transitions = instances(solution, "Transition");
			if (states.isEmpty() && transitions.isEmpty())
				return null;
			for (Element transition : transitions)
				if (!related(transition, "10") || !related(transition, "11"))
					mistakes.add(transition.getAttribute("concept-name"));
			if (states.isEmpty())
				mistakes.add("State");
			if (transitions.isEmpty())
				mistakes.add("Transition");
			return mistakes;
		case "2":
			List<Element> values = instances(solution, "SpecialValue");
			if (values.isEmpty())
				return null;
			List<String> names = new ArrayList<String>();
			for (Element value : values)
				names.add(value(value, "0"));
			for (String name : SPECIAL_VALUES)
				if (!names.contains(name))
					mistakes.add("SpecialValue");
			return mistakes;
		case "3":
		case "4":
			List<Element> formulas = instances(solution, "Formula");
			if (formulas.isEmpty())
				return null;
			Element formula = formulas.get(formulas.size() - 1);
			NodeList related = formula.getElementsByTagName("instance");
			String unknownId = related.getLength() > 0 ? ((Element) related.item(0)).getAttribute("id") : "";
			for (Element unknown : instances(solution, "Unknown"))
				if (unknown.getAttribute("id").equals(unknownId)) {
					String concept = unknown.getAttribute("concept-name");
					String named = solution.getAttribute("page-number").equals("3") ? value(formula, "2")
							: value(formula, "3").split("=")[0];
					if (!named.contains(concept.substring(0, 1)))
						mistakes.add(concept);
					return mistakes;
				}
			mistakes.add(formula.getAttribute("concept-name"));
			return mistakes;
		case "5":
			List<Element> unknowns = instances(solution, "Unknown");
			if (unknowns.isEmpty())
				return null;
			for (Element unknown : unknowns)
				if (value(unknown, "1").trim().isEmpty())
					mistakes.add(unknown.getAttribute("concept-name"));
			return mistakes;
		default:
			return null;
		}
	}

	/**
	 * @return the instances of the solution components with the given label
	 */
	private static List<Element> instances(Element solution, String label) {
		List<Element> instances = new ArrayList<Element>();
		NodeList components = solution.getElementsByTagName("solution-component");
		for (int i = 0; i < components.getLength(); i++) {
			Element component = (Element) components.item(i);
			if (component.getAttribute("label").equals(label)) {
				NodeList found = component.getElementsByTagName("solution-component-instance");
				for (int j = 0; j < found.getLength(); j++)
					instances.add((Element) found.item(j));
			}
		}
		return instances;
	}

	/**
	 * @return whether the instance has a related element of the given index
	 */
	private static boolean related(Element instance, String index) {
		NodeList related = instance.getElementsByTagName("related-element");
		for (int i = 0; i < related.getLength(); i++)
			if (((Element) related.item(i)).getAttribute("index").equals(index))
				return true;
		return false;
	}

	/**
	 * @return the value of the instance's value element of the given index, or ""
	 */
	private static String value(Element instance, String index) {
		NodeList values = instance.getElementsByTagName("value-element");
		for (int i = 0; i < values.getLength(); i++) {
			Element value = (Element) values.item(i);
			if (value.getAttribute("index").equals(index))
				return value.getAttribute("value");
		}
		return "";
	}
}
