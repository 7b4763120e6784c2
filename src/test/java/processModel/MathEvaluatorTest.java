/*
 * Checks that MathEvaluator gives the expected values for well-formed arithmetic and throws
 * IllegalArgumentException for malformed input.
 */
package processModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MathEvaluatorTest {

	private static double eval(String expression) {
		MathEvaluator evaluator = new MathEvaluator();
		evaluator.setExpression(expression);
		return evaluator.getValue();
	}

	@Test
	public void evaluatesPrecedencePowerLogAndUnaryMinus() {
		assertEquals(14.0, eval("2+3*4"), 1e-9);
		assertEquals(20.0, eval("(2+3)*4"), 1e-9);
		assertEquals(2.5, eval("10/2/2"), 1e-9);
		// Power groups to the right: 3^2 is 9, then 2^9 is 512. Left grouping would give 8^2 = 64.
		assertEquals(512.0, eval("2^3^2"), 1e-9);
		assertEquals(18.0, eval("2*3^2"), 1e-9);
		assertEquals(1.0, eval("log(2.718281828459045)"), 1e-9);
		// isothermal work W = nRT ln(V1/V2)
		assertEquals(1728.848, eval("1*8.314*300*log(2/1)"), 1e-3);
		assertEquals(-6.0, eval("3*-2"), 1e-9);
		// Power binds tighter than unary minus, so this is -(2^2) = -4, not (-2)^2 = 4.
		assertEquals(-4.0, eval("-2^2"), 1e-9);
		assertEquals(-200.0, eval("-100*(3-1)"), 1e-9);
	}

	@Test
	public void malformedExpressionThrows() {
		// Each expression must throw. If one evaluates, fail is reached, and its AssertionError is
		// not caught here.
		for (String expression : new String[] { "3*", "(1+2", "1+*2", "" }) {
			try {
				eval(expression);
				fail("no exception for " + expression);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
