package utilities;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JComponent;

/**
 * A class for array of useful methods for application 
 * 
 *
 */
public class AppUtils {
	
	/**
	 * assemble messages for the user
	 * @param messages the message parts, each wrapped into lines
	 * @return the message as HTML
	 */
	public static String assembleMessage(Collection messages) {
		Pattern p = Pattern.compile("((.{45,"+
				AppConstants.MESSAGE_WIDTH_IN_CHARS+"}\\s)|(.{1,"+
				AppConstants.MESSAGE_WIDTH_IN_CHARS+"}))");
		StringBuffer message = new StringBuffer();
		message.append(AppConstants.HTML_OP);
		
		Iterator iter = messages.iterator();
		
		while(iter.hasNext())  {
			Matcher m = p.matcher((String)iter.next());
			
			for (boolean result = m.find(); result; result = m.find()) {
				String line = m.group().trim() + AppConstants.BR_SINGLE;
				message.append(line);
			}
			message.append(AppConstants.BR_SINGLE);
		}
		
		
		
		message.append(AppConstants.HTML_CL);
		return message.toString();
	}
	
	/**
	 * restrict the size of the component to avoid layout change
	 * @param component
	 * @param d
	 */
	public static void restrictSize(JComponent component, Dimension d) {
		component.setMinimumSize(d);
		component.setPreferredSize(d);
		component.setMaximumSize(d);
	}
	

	

}
