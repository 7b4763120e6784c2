package aspire;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import processView.ASPIREServerConnection;
import processView.FeedbackMessage;
import support.Gui;

/**
 * The tutor stand-in's rules, each page's branches, as the applet's
 * connection posts a solution and reads the answer.
 */
public class TutorServerTest {

	private static final String ONE = "Well done - you made only one mistake in the %s concept."
			+ TutorServer.CORRECT_AGAIN;
	private static final String SEVERAL = "Almost there - a few mistakes though. One of them is in the %s clause."
			+ TutorServer.CORRECT_AGAIN;

	private static TutorServer tutor;
	private static AppletPage page;
	private static ASPIREServerConnection connection;

	@BeforeClass
	public static void open() throws Exception {
		tutor = new TutorServer();
		page = Gui.openPage(tutor);
		connection = new ASPIREServerConnection(page.applet());
	}

	@AfterClass
	public static void close() {
		page.close();
		tutor.stop();
	}

	@Test
	public void theDiagramNeedsAStateAndTransitionsJoinedAtBothEnds() {
		String state = instance(1, "State", "");
		String joined = instance(3, "Isobaric expansion", related(10, 1) + related(11, 2));
		String halfJoined = instance(4, "Isothermal expansion", related(10, 1));
		String loose = instance(5, "Adiabatic compression", "");

		assertAnswer("t", null, 1, component("State", state) + component("Transition", joined));
		assertAnswer("f", TutorServer.EMPTY, 1, component("State", "") + component("Transition", ""));
		assertAnswer("f", String.format(ONE, "Transition"), 1, component("State", state));
		assertAnswer("f", String.format(ONE, "Isothermal expansion"), 1,
				component("State", state) + component("Transition", joined + halfJoined));
		assertAnswer("f", String.format(SEVERAL, "Isothermal expansion"), 1,
				component("State", state) + component("Transition", halfJoined + loose));
	}

	@Test
	public void theSpecialValuesMustAllBeThere() {
		String values = "";
		for (String name : new String[] { "Cv", "Cp", "R", "Gamma" })
			values += instance(0, "SpecialValue", value(0, name));

		assertAnswer("t", null, 2, component("SpecialValue", values + instance(0, "SpecialValue", value(0, "n"))));
		assertAnswer("f", String.format(ONE, "SpecialValue"), 2, component("SpecialValue", values));
		assertAnswer("f", TutorServer.EMPTY, 2, component("SpecialValue", ""));
	}

	@Test
	public void theNewestFormulaMustNameItsUnknownsQuantity() {
		String unknowns = component("Unknown", instance(7, "T-Unknown", value(1, "")) + instance(8, "W-Unknown",
				value(1, "")));

		assertAnswer("t", null, 3, unknowns + component("Formula", formula("Q=\u0394U", "", 8) + formula(
				"P*V=n*R*T", "", 7)));
		assertAnswer("f", String.format(ONE, "W-Unknown"), 3, unknowns + component("Formula", formula(
				"Q=\u0394U", "", 8)));
		assertAnswer("t", null, 4, unknowns + component("Formula", formula("P*V=n*R*T", "T=(P*V)/(n*R)", 7)));
		assertAnswer("f", String.format(ONE, "T-Unknown"), 4, unknowns + component("Formula", formula(
				"P*V=n*R*T", "P=n*R*T/V", 7)));
	}

	@Test
	public void aSolvedUnknownNeedsEveryUnknownToHaveAValue() {
		assertAnswer("t", null, 5, component("Unknown", instance(7, "T-Unknown", value(1, "300.7"))));
		assertAnswer("f", String.format(SEVERAL, "Q-Unknown"), 5, component("Unknown", instance(7, "T-Unknown",
				value(1, "300.7")) + instance(8, "Q-Unknown", value(1, "")) + instance(9, "U-Unknown", value(1,
						""))));
	}

	/**
	 * Posts the solution of a page and checks the answer: correct, its text
	 * (unless null) and the hint level echoed.
	 */
	private static void assertAnswer(String correct, String text, int pageNumber, String components) {
		FeedbackMessage answer = connection.submitSolution("<student-solution page-number='" + pageNumber
				+ "'>\n <problem-solving-step id=\"0\">\n" + components + " </problem-solving-step>\n"
				+ "</student-solution>", "detailed-hint");
		assertEquals(answer.getFeedbackText(), correct, answer.getSolutionCorrect());
		if (text != null)
			assertEquals(text, answer.getFeedbackText());
		assertEquals("detailed-hint", answer.getNextFeedbackLevel());
	}

	private static String component(String label, String instances) {
		return "  <solution-component label=\"" + label + "\">\n" + instances + "  </solution-component>\n";
	}

	private static String instance(int id, String concept, String slots) {
		return "   <solution-component-instance id=\"" + id + "\" concept-name=\"" + concept + "\">" + slots
				+ "</solution-component-instance>\n";
	}

	private static String related(int index, int id) {
		return "<related-element index=\"" + index + "\"><instance id=\"" + id + "\"></instance></related-element>";
	}

	private static String value(int index, String value) {
		return "<value-element index=\"" + index + "\" value=\"" + value + "\"></value-element>";
	}

	/** A formula as Formula.toASPIRE_XML writes it, rearranged unless "". */
	private static String formula(String formula, String rearranged, int unknownId) {
		return instance(100 + unknownId, "Formula", value(1, "formula") + value(2, formula) + value(3, rearranged)
				+ value(4, "") + related(5, unknownId));
	}
}
