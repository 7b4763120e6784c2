package utilities;

/**
 * different handles used to determine how a user interaction such as moving and resizing will be carried out
 * 
 * 
 */
public enum HandleType {
	STATE_HANDLE,
	TRANSITION_HANDLE
}
