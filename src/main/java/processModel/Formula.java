package processModel;

import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;

import processView.Externaliser;
import processView.ImagePanel;
import processView.ProcessApplet;

import utilities.AppConstants;

/**
 * This Formula class represents a laws, calculation,
 * or any given formula.
 */
public class Formula 
{	
	/**
	 * Formula class variables
	 */
	private String group;
	private String name;
	private String expression;
	private String[] equationElements;
	private boolean mustRearrange;
	private String imageFile;
	private List<Formula> rearrangedEquations;
	private Formula parentEquation;
	private int unknownID;
	private URL base;
	
	/**
	 * Constructor for class Formula
	 */
	public Formula(String group, String name, String[] equationElements , 
			boolean requiresEvaluation, boolean mustRearrange, 
			URL base, String imageFile) 
	{
		this.group = group;
		this.name = name;
		this.equationElements = equationElements;
		this.mustRearrange = mustRearrange;
		this.base = base;
		this.imageFile = imageFile;
		this.rearrangedEquations = new ArrayList<Formula>();
		// this.base was already set above, so a MalformedURLException leaves the untrimmed URL in
		// place. The trim drops everything from the last '/', so "a/b/c.html" becomes "a/b".
		String baseString = base.toString();
		try {
			this.base = new URL(baseString.substring(0, baseString.lastIndexOf("/")));
		} catch (MalformedURLException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Joins the equation elements into one equation and removes all spaces
	 */
	public String formulaForASPIRE()
	{
		String equation = "";
		
		/* Put each equation element together to form the equation */
		for(String element: equationElements){
			// Spaces are removed only after joining. For example, {"P * V", " = ", "n R T"}
			// becomes "P*V=nRT".
			equation += element;
		}
		equation = equation.replaceAll(" ","");
		return equation;
	}
	
	/**
	 * Returns equation name 
	 */
	public String name()
	{
		return name;
	}
	
	/**
	 * Returns equation image file
	 */
	public String imageFile()
	{
		return imageFile;
	}
	
	/**
	 * Returns equation array elements
	 */
	public String[] equationElements()
	{
		return equationElements;
	}
	
	/**
	 * Returns true if the equation needs to be rearranged
	 * for a specific condition
	 */
	public boolean mustRearrange()
	{
		return mustRearrange;
	}
	
	/**
	 * Creates and image component for the equation
	 * @param ProcessApplet applet contains the image cache
	 */
	public JComponent imageComponent(ProcessApplet applet)
	{
		Image imgEquation = applet.getImageCache().getImage(imageFile);
		JComponent imagePanel = new ImagePanel(imgEquation);	
		return imagePanel;
	}
	
	/**
	 * Returns the name as the string representation
	 * of the equation
	 */
	public String toString()
	{
		return name;
	}
	
	/**
	 * Sets the parent equation to this equation object
	 * @param Equation parentEquation is the equation being rearranged
	 */
	public void setParentEquation(Formula parentEquation)
	{
		this.parentEquation = parentEquation;
	}
	
	/**
	 * Returns true if this equation is a rearranged
	 * version of some other equation
	 */
	public boolean isRearrangedEquation()
	{
		if(parentEquation!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Adds this equation to the list of rearranged equations
	 * @param Equation rearrangedEquation is the rearranged equation
	 */
	public void addRearrangedEquation(Formula rearrangedEquation)
	{
		rearrangedEquations.add(rearrangedEquation);
	}
	
	/**
	 * Returns true if this equation has more equations rearranged
	 * for some condition
	 */
	public boolean canRearrange()
	{
		if(rearrangedEquations.size()>0)	
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the list of rearranged equation
	 */
	public List<Formula> getRearrangedEquations()
	{
		// This shuffles the stored list in place on every call and returns that same list, not a
		// copy.
		Collections.shuffle(rearrangedEquations);
		return rearrangedEquations;
	}
	
	/**
	 * Set the expression and remove all spaces
	 * @param String expression is the equation expression
	 */
	public void setExpression(String expression)
	{
		// A null expression throws NullPointerException here, and the previous expression is kept.
		this.expression = expression.replaceAll(" ","");
	}
	
	/**
	 * Set the unknown id for calculation equations
	 * @param int unknownID is the id of the unknown
	 */
	public void setUnknownID(int unknownID)
	{
		this.unknownID = unknownID;
	}
	
	/**
	 * Write the equation as xml for ASPIRE
	 * @param indent String representing the white space (or tabs)
     * 		  applied before an xml element.
	 */
	public String toASPIRE_XML(String indent) 
	{
		String xmlStr = "";
		// The instance ID is requested from Process.getNextID at each call; no ID is stored on the
		// formula.
		xmlStr += Externaliser.openInstanceTag(indent,
		Process.getNextID(), this.group);
		xmlStr += formulaUnknownASPIRE_XML(indent);
		// Related slot 5 points at unknownID, which stays 0 unless setUnknownID was called.
		xmlStr += Externaliser.openRelatedSlotTag(indent,5);
		xmlStr += Externaliser.relatedInstanceTag(indent+AppConstants.Sx4, this.unknownID);
		xmlStr += Externaliser.closeRelatedSlotTag(indent);
		xmlStr += Externaliser.closeInstanceTag(indent);
		return xmlStr;
	}
	
	/**
	 * Write the formula/unknown for ASPIRE
	 * @param indent String representing the white space (or tabs)
     * 		  applied before an xml element.
	 */
	protected String formulaUnknownASPIRE_XML(String indent) 
	{
		String xmlStr = "";
		// A rearranged equation writes its parent's name and formula in slots 1 and 2, and its own
		// form in slot 3. An original one leaves slot 3 empty, so slots 1 to 3 are always written.
		if(this.parentEquation!=null) //If this equation is derived from another
		{
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 1, this.parentEquation.name);
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 2, this.parentEquation.formulaForASPIRE());
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 3, formulaForASPIRE());
		}
		else //Otherwise, we use the normal name and expression
		{
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 1, this.name);
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 2, formulaForASPIRE());
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 3, "");
		}
		// Slot 4 is written even without an expression, as an empty value, keeping the slot set
		// complete.
		if(this.expression!=null) //Include the expression
		{
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 4, this.expression);
		}
		else //Exclude the expression
		{
			xmlStr += Externaliser.valueSlotTag(indent+AppConstants.Sx2, 4, "");
		}
		return xmlStr;
	}
}
