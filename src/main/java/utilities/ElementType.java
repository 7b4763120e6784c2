package utilities;

/**
 *  type of element, to determine how interaction 
 *  behaviour such as moving and resizing should be carried out
 * 


 */
public enum ElementType {
	
	STATE_TYPE,
	TRANSITION_TYPE
}
