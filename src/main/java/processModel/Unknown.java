package processModel;

/**
 * A value of the process model that the student calculates in the formula
 * workspace, such as the pressure of a state or the work of a transition.
 */
public interface Unknown {

	/**
	 * Sets the calculated value and its units.
	 * @param value the calculated value
	 * @param units the units of the value
	 */
	void setUnknownValue(String value, String units);

	/**
	 * Gets the rounded value, or "" while it is not calculated.
	 */
	String getUnknownValue();

	/**
	 * Makes the value unknown again.
	 */
	void clearUnknownValue();

	/**
	 * Gets the unique identifier of the unknown.
	 */
	int getID();

	/**
	 * Generates the ASPIRE xml of the unknown.
	 * @param indent String representing the white space applied before an xml element.
	 */
	String toASPIRE_XML(String indent);
}
