/*
 * Draws a transition as a straight arrow from its begin point to its end point and exports it by
 * direction. createTransitionShape builds the line and a filled arrow head from the two points,
 * and paint and pointIsInElement rely on that shape: until line is set, paint draws nothing and
 * pointIsInElement returns null. Both export methods choose their name by whether the end lies
 * left or right of the start.
 */
package processModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.Line2D;

import processView.Externaliser;

import utilities.AppConstants;

public class IsobaricTransition extends Transition
{
	private Line2D.Double line;
	private Polygon arrowHead;
	private final float ARROW_STROKE = 2.0F;
	
	public IsobaricTransition(String type)
    {
		super(type);
	}

	/* (non-Javadoc)
	 * @see processModel.Transition#createTransitionShape()
	 */
	@Override
	protected void createTransitionShape()
	{
		try
		{
			// create the new line
			line = new Line2D.Double(beginPoint().x, beginPoint().y, endPoint().x, endPoint().y);
			
			// create the arrow head
			arrowHead = new Polygon();
			// aDir is the angle of the vector from the end back to the begin point, so xCor (sine)
			// and yCor (cosine) give offsets along it. For begin (0,0) and end (100,0), aDir =
			// -π/2, so the notch is at (92,0), and the ±0.5 rad barbs of length 16 truncate to
			// (86,7) and (86,-7).
			double aDir = Math.atan2(beginPoint().x - endPoint().x, beginPoint().y - endPoint().y);
			int i1 = 16;
			int i2 = 8; 
			arrowHead.addPoint(endPoint().x, endPoint().y); 
			arrowHead.addPoint(endPoint().x + xCor(i1,aDir+.5), endPoint().y + yCor(i1,aDir+.5));
			arrowHead.addPoint(endPoint().x + xCor(i2,aDir), endPoint().y + yCor(i2,aDir)); 
			arrowHead.addPoint(endPoint().x + xCor(i1,aDir-.5), endPoint().y + yCor(i1,aDir-.5)); 
			arrowHead.addPoint(endPoint().x, endPoint().y);
		}
		catch (Exception e)
		{}
	}

	public void move(Point p)
	{
		// does nothing in the case of a transition since it is linked to points, not offset
	}

	public void paint(Graphics2D g2)
	{
		// Drawing on a copy keeps the color and font set here out of the caller's context.
		Graphics2D g2d = (Graphics2D) g2.create();
		if (line != null)
		{
			g2d.setColor(AppConstants.ISOBARIC_COLOR);
			g2d.draw(line);
			g2d.draw(arrowHead);
			g2d.fill(arrowHead);
			
			g2d.setColor(Color.BLACK);
			Font labelFont = new Font("Arial", Font.BOLD, 10);
            g2d.setFont(labelFont);
            if(label() != null)
            {
            	// Coordinates are ints, so halving uses integer division. The label sits 10 px
            	// left of and 5 px above the midpoint; for example, begin x 0 and end x 5 give
            	// midx 2 - 10 = -8.
            	double midx = beginPoint().x + (endPoint().x - beginPoint().x) / 2 - 10;
            	double midy = beginPoint().y + (endPoint().y - beginPoint().y) / 2 - 5;
                g2d.drawString(label(), (int)midx, (int)midy);
            }
            
			for(Handle handle : getHandles())
				handle.paint(g2d);
		}
		
		g2d.dispose();
	}

	public Element pointIsInElement(Point p)
	{
		// check if the point is near the line
		// this will include a case where the point is not actually on the line
		// but close to one of the end points.
		if (line != null)
		{
			// ptSegDist measures to the nearest point of the segment, clamped at its ends. With
			// the line (0,0)-(100,0), the point (103,4) is 5 away and counts as a hit.
			if (line.ptSegDist(p) < 6.0)
				return this;
			else
				return null;
		}
		else
			return null;
	}
	
	private static int yCor(int len, double dir) { return (int)(len * Math.cos(dir));}
	private static int xCor(int len, double dir) { return (int)(len * Math.sin(dir));}
	
	public String toString()
	{
		String lineDescr = "";
		try
		{
			// Before line is built, reading its fields throws; the catch then leaves only the
			// superclass text.
			lineDescr = "line: [[" + line.x1 + "," + line.y1 + "],[" + line.x2 + "," + line.y2 + "]]";
		}
		catch (Exception e)
		{}
		return super.toString() + lineDescr;
	}

	public String toXML(String indent)
	{
		String xmlStr = "";
		// Equal x falls in this branch, so a vertical line exports as ELT_ISOBARTIC_E.
		if(beginPoint().x <= endPoint().x)
		{
			xmlStr += Externaliser.openTag(indent, AppConstants.ELT_ISOBARTIC_E + AppConstants.S
					+ AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
			xmlStr += transitionXMLContent(indent);
			xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ISOBARTIC_E);
		}
		else
		{
			xmlStr += Externaliser.openTag(indent, AppConstants.ELT_ISOBARTIC_C + AppConstants.S
					+ AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
			xmlStr += transitionXMLContent(indent);
			xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ISOBARTIC_C);
		}
		return xmlStr;
	}
	
	public String toASPIRE_XML(String indent)
	{
		String xmlStr = "";
		if(beginPoint().x <= endPoint().x)
		{
			xmlStr += Externaliser.openInstanceTag(indent, getID(), "Isobaric expansion");
			xmlStr += TransitionASPIRE_XML(indent);
			xmlStr += Externaliser.closeInstanceTag(indent);
		}
		else
		{
			xmlStr += Externaliser.openInstanceTag(indent, getID(), "Isobaric compression");
			xmlStr += TransitionASPIRE_XML(indent);
			xmlStr += Externaliser.closeInstanceTag(indent);
		}
		return xmlStr;
	}
}
