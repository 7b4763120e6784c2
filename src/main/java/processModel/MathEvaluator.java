package processModel;

import net.objecthunter.exp4j.ExpressionBuilder;

/**
 * Evaluates an arithmetic expression: numbers, + - * / ^, parentheses, unary
 * minus and functions such as log( (the natural logarithm).
 */
public class MathEvaluator
{
	private String expression;

	/**
	 * @param expression the expression to evaluate
	 */
	public void setExpression(String expression)
	{
		this.expression = expression;
	}

	/**
	 * @return the value of the expression
	 * @throws IllegalArgumentException if the expression is malformed
	 */
	public double getValue()
	{
		return new ExpressionBuilder(expression).build().evaluate();
	}
}
