package processModel;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JComponent;

import processView.Externaliser;
import processView.ImagePanel;
import processView.ProcessApplet;

import utilities.AppConstants;

/**
 * Holds one named quantity with a numeric value, writes it to XML through Externaliser and shows
 * its picture through the applet's image cache.
 */
public class SpecialValue
{
	public static final String SPECIAL_VALUE_CV = "Cv";
	public static final String SPECIAL_VALUE_CP = "Cp";
	public static final String SPECIAL_VALUE_R = "R";
	public static final String SPECIAL_VALUE_GAMMA = "\u03B3";
	public static final String SPECIAL_VALUE_N = "n";
	public static final String SPECIAL_VALUE_GAMMA_WORD = "Gamma";

	// each special value has a unique name (id) and a current value
	private String name;
	private double value;
	/**
	 * Used as the instance id in the opening XML tag.
	 */
	private int id;
	private String imageFile;
	private URL base;
	
	public SpecialValue(String name, double value, int id, URL base, String imageFile)
    {
		this.name = name;
		this.value = value;
		this.id = id;
		this.imageFile = imageFile;
		String baseString = base.toString();
		try
        {
	        this.base = new URL(baseString.substring(0, baseString.lastIndexOf("/")));
        }
        catch (MalformedURLException ex)
        {
	        ex.printStackTrace();
        }
	}
	
	public String toASPIRE_XML(String indent)
	{
		String xmlStr = "";
		xmlStr += Externaliser.openInstanceTag(indent, getID(), "SpecialValue");
		xmlStr += specialValueASPIRE_XML(indent);
		xmlStr += Externaliser.closeInstanceTag(indent);
		return xmlStr;
	}
	
	/**
	 * Slot 0 holds the name and slot 1 the value as String.valueOf text, e.g. 8.314 becomes
	 * "8.314".
	 */
	protected String specialValueASPIRE_XML(String indent)
	{
		String xmlStr = "";
		xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 0, getName());
		xmlStr += Externaliser.valueSlotTag(indent + AppConstants.Sx2, 1, String.valueOf(getValue()));
		return xmlStr;
	}
	
	
	/**
	 * Each call fetches the image named by imageFile and wraps it in a new panel.
	 */
	public JComponent imageComponent(ProcessApplet applet)
	{
		Image imgEquation;
		JComponent imagePanel;
		
		imgEquation = applet.getImageCache().getImage(imageFile);
		imagePanel = new ImagePanel(imgEquation);
		
		return imagePanel;
	}
	
	/**
	 * Returns the name, so lists and labels show the symbol.
	 */
	public String toString()
	{
		return name;
	}

	/**
     * @return the name
     */
    public String getName()
    {
    	return name;
    }

	/**
     * @return the value
     */
    public double getValue()
    {
    	return value;
    }

	/**
     * @return the id
     */
    public int getID()
    {
    	return id;
    }
}
