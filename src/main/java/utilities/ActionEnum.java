/*
 * Lists the application's actions, each carrying a label, a description and an icon file name that
 * the constructor stores in public fields.
 */
package utilities;

/**
 * Enumeration of actions available in the application
 * 
 *
 */
public enum ActionEnum {

	NEW_STATE("State","Create a new state. balls","state.gif"),
	NEW_CHORIC_BARIC("","Create a new isochoric or isobaric transition.","Trans.gif"),
	NEW_ISOCHORIC("Isochoric","Create a new isochoric transition.","isochoric.gif"),
	NEW_ISOBARIC("Isobaric","Create a new isobaric transition.","isobaric.gif"),
	NEW_ISOTHERMAL("Isothermal","Create a new isothermal transition.","isothermal.gif"),
	NEW_ADIABATIC("Adiabatic","Create a new adiabatic transition","adiabatic.gif"),
	UNDO("Undo","Undo the last change.","Undo24.gif"),
	REDO("Redo","Redo the last change.","Redo24.gif"),
	DELETE("Delete","Delete selected element.","Delete24.gif"),
	CLEAR("Clear","Clear the diagram.","Clear24.gif"),
	RIGHT_CLICK_MENU("Options","Menu options",""),
	DRAG("Drag","Drag the object",""),
    EDIT_DONE("Edited","Complete current edit transaction.","");
	
	
	/**
	 * This field differs from the inherited name() method: for NEW_STATE, name() returns
	 * "NEW_STATE" while this field holds "State".
	 */
	public String name;           // Name of the action
	public String description;     // Description of the action
	/**
	 * An icon file name such as "Undo24.gif".
	 */
	public String icon;
	

	
	/**
	 * Enum constructors are implicitly private, so only the constants above create instances.
	 */
	ActionEnum(String nm, String desc, String iconName) {
		name = nm;
		description = desc;
		icon = iconName;
	}

}
