package processModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.geom.QuadCurve2D;

import processView.Externaliser;

import utilities.AppConstants;

/**
 * A transition drawn as a quadratic curve bowed away from its chord. A 15 px crescent around the
 * curve is used for picking.
 */
public class IsothermalTransition extends Transition
{
	private QuadCurve2D line;
	private QuadCurve2D crescentBoundary1;
	private QuadCurve2D crescentBoundary2;
	private Polygon arrowHead;
	private final float ARROW_STROKE = 2.0F;
	
	public IsothermalTransition(String type)
    {
		super(type);
    }

	/* (non-Javadoc)
	 * @see processModel.Transition#createTransitionShape()
	 */
	protected void createTransitionShape()
	{
		try
		{
			// create a quadcurve from the begin to end point with control point as handle
			line = new QuadCurve2D.Double();
			
			// get control point of curve by getting perpendicular line to the begin/end point line
			Point controlPoint = getControlPoint();
			
			line.setCurve(beginPoint(), controlPoint, endPoint());
			
			// CREATE CRESCENT
			// define a crescent containing the curve to test for selection of the line
			// instead of an exact check which is very difficult
			
			// define two vectors each parallel to the original curve and fixed
			// distance away. The space between the two lines defines the moon area
			
			double x1 = beginPoint().getX();
		    double y1 = beginPoint().getY();
		     
		    double x2 = endPoint().getX();
		    double y2 = endPoint().getY();
		     
		    // get vector connecting two points
		    double dirX = x1 - x2;
		    double dirY = y1 - y2;
		   
		    // get vector at right angle (ie rotate by 90 deg)
			double perpDirX = dirY;
			double perpDirY = -dirX;
			
			// get length and normalise to unit length
			double len = Math.sqrt(perpDirX * perpDirX + perpDirY * perpDirY);
			
			// vector now of unit length
			// scale to get distance between the lines (ie thickness of the line)
			perpDirX = perpDirX / len * 15.0;
			perpDirY = perpDirY / len * 15.0;
			
			crescentBoundary1 = new QuadCurve2D.Double();
			Point controlPointOuter = new Point((int)(getControlPoint().x + perpDirX),(int) (getControlPoint().y + perpDirY));
			
			// to define the strength of the curve to pick up
			crescentBoundary1.setCurve(beginPoint(), controlPointOuter, endPoint());
			
			crescentBoundary2 = new QuadCurve2D.Double();
			Point controlPointInner = new Point((int)(getControlPoint().x - perpDirX),(int) (getControlPoint().y - perpDirY));
			
			// to define the strength of the curve to pick up
			crescentBoundary2.setCurve(beginPoint(), controlPointInner, endPoint());
			
			// create the arrow head
			arrowHead = new Polygon();
			// A quadratic curve leaves its end point heading toward its control point. Aiming from
			// the control point therefore follows the curve's tangent there, not the chord.
			double aDir = Math.atan2(controlPoint.x - endPoint().x, controlPoint.y - endPoint().y);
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
	
	private static int yCor(int len, double dir) { return (int)(len * Math.cos(dir));}
	private static int xCor(int len, double dir) { return (int)(len * Math.sin(dir));}
	
	/**
	 * Returns a point on the chord's perpendicular through the midpoint, offset by L/4 times a
	 * slope. Horizontal and vertical chords get the midpoint itself, which draws a straight line.
	 */
	private Point getControlPoint()
	{
		Point cPoint = new Point();
		double curvex = 0;
		double curvey = 0;
		
		int dx = endPoint().x - beginPoint().x;
		int dy = endPoint().y - beginPoint().y;
		double L = Math.sqrt(dx * dx + dy * dy);
		
		// For a vertical chord this divides by zero and m becomes infinite or NaN. The guard below
		// keeps those values from being used.
		double m = ((double) endPoint().y - beginPoint().y) / ((double) endPoint().x - beginPoint().x);		// slope of line between points
		double m_pd = -1 / m;	// slope of perpendicular line which we want to end control point of curve to be on
		
		double midx = beginPoint().x + (endPoint().x - beginPoint().x) / 2;
		double midy = beginPoint().y + (endPoint().y - beginPoint().y) / 2;
		
		if(beginPoint().x != endPoint().x && beginPoint().y != endPoint().y)
		{
			if(beginPoint().x < endPoint().x)
			{
				// Since |m_pd| is 1/|m|, this tests |m| <= 1. Chords within 45 degrees of
				// horizontal offset x and derive y; steeper ones offset y and derive x. Example:
				// begin (0,0), end (100,50) gives L≈111.8, m 0.5, m_pd -2, curvex 36.02 and curvey
				// 52.95.
				if(Math.abs(m) <= Math.abs(m_pd))
				{
					if(endPoint().y > beginPoint().y)
					{
						curvex = midx - (Math.abs(m) * L / 4);	// change to choose how deep the curve is, larger the L the deeper
						// calculate curvey from perpendicular slope (rearrange yx = mx + c to get yx - mx = c and plug curvex into left hand side
						curvey = (curvex - midx) * m_pd + midy;
					}
					else
					{
						curvex = midx + (Math.abs(m) * L / 4);	// change to choose how deep the curve is, larger the L the deeper
						// calculate curvey from perpendicular slope (rearrange yx = mx + c to get yx - mx = c and plug curvex into left hand side
						curvey = (curvex - midx) * m_pd + midy;
					}
				}
				else
				{
					if(endPoint().y > beginPoint().y)
					{
						// Both sub-branches of this steep case are identical, so steep chords
						// always bow toward larger y whatever their direction.
						curvey = midy + (Math.abs(m_pd) * L / 4);
						curvex = ((curvey - midy) / m_pd) + midx;
					}
					else
					{
						curvey = midy + (Math.abs(m_pd) * L / 4);
						curvex = ((curvey - midy) / m_pd) + midx;	// change to choose how deep the curve is, larger the L the deeper
					}
				}
			}
			else
			{
				// from is right of to
				if(Math.abs(m) <= Math.abs(m_pd))
				{
					if(endPoint().y > beginPoint().y)
					{
						curvex = midx + (Math.abs(m) * L / 4);	// change to choose how deep the curve is, larger the L the deeper
						// calculate curvey from perpendicular slope (rearrange yx = mx + c to get yx - mx = c and plug curvex into left hand side
						curvey = (curvex - midx) * m_pd + midy;
					}
					else
					{
						curvex = midx - (Math.abs(m) * L / 4);	// change to choose how deep the curve is, larger the L the deeper
						// calculate curvey from perpendicular slope (rearrange yx = mx + c to get yx - mx = c and plug curvex into left hand side
						curvey = (curvex - midx) * m_pd + midy;
					}
				}
				else
				{
					if(endPoint().y > beginPoint().y)
					{
						curvey = midy + (Math.abs(m_pd) * L / 4);
						curvex = ((curvey - midy) / m_pd) + midx;	// change to choose how deep the curve is, larger the L the deeper
					}
					else
					{
						curvey = midy + (Math.abs(m_pd) * L / 4);
						curvex = ((curvey - midy) / m_pd) + midx;	// change to choose how deep the curve is, larger the L the deeper
					}
				}
			}
		}
		else
		{
			// horizontal or vertical line - leave curve at halfway between end points
			curvex = midx;
			curvey = midy;
		}
		
		// Point.setLocation with doubles rounds to the nearest integer, so the example above is
		// stored as (36,53).
		cPoint.setLocation(curvex, curvey);
		
		return cPoint;
	}
	
	public void move(Point p)
	{
		// does nothing in the case of a transition since it is linked to points, not offset
	}

	public void paint(Graphics2D g2)
	{
		Graphics2D g2d = (Graphics2D) g2.create();
		if (line != null)
		{
			g2d.setColor(AppConstants.ISOTHERMAL_COLOR);
			g2d.draw(line);
			g2d.draw(arrowHead);
			g2d.fill(arrowHead);
			
			g2d.setColor(Color.BLACK);
			Font labelFont = new Font("Arial", Font.BOLD, 10);
            g2d.setFont(labelFont);
            if(label() != null)
            {
	            // The label moves down and left of the midpoint in proportion to getLineLength().
	            // A value of 100 gives an offset of (-5, +6).
	            double moveAmount = getLineLength() / 10.0;
	            double moveAmountX = -moveAmount * 0.5;
	            double moveAmountY = moveAmount * 0.6;
	            
            	double midx = beginPoint().x + (endPoint().x - beginPoint().x) / 2 + moveAmountX;
            	double midy = beginPoint().y + (endPoint().y - beginPoint().y) / 2 + moveAmountY;
                g2d.drawString(label(), (int)midx, (int)midy);
            }
			
			for(Handle handle : getHandles())
				handle.paint(g2d);
		}
		
		g2d.dispose();
	}

	public Element pointIsInElement(Point p)
	{
		// check if the point is within the crescent around the curve
		// or exactly on one of the end points.
		if (line != null)
		{
			boolean withinCresent = false;
			// QuadCurve2D.contains tests the area closed by the curve and its chord. The
			// perpendicular flips with the chord's direction, so the two boundaries swap roles
			// when the curve runs right to left.
			if(line.getX1() > line.getX2())
			{
				withinCresent = crescentBoundary2.contains(p) && !crescentBoundary1.contains(p);
			}
			else
			{
				withinCresent = crescentBoundary1.contains(p) && !crescentBoundary2.contains(p);
			}
			
			// The boundaries meet at the end points, leaving the crescent no width there. An exact
			// hit on an end point is therefore accepted separately.
			if(withinCresent || (line.getP1().getX() == p.getX() && line.getP1().getY() == p.getY())	 
							|| (line.getP2().getX() == p.getX() && line.getP2().getY() == p.getY()))
				return this;
			else
				return null;
		}
		else
			return null;
	}

	public String toXML(String indent)
	{
		String xmlStr = "";
		// Equal x counts as expansion, the same rule as toASPIRE_XML.
		if(beginPoint().x <= endPoint().x)
		{
			xmlStr += Externaliser.openTag(indent, AppConstants.ELT_ISOTHERMAL_E + AppConstants.S
					+ AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
			xmlStr += transitionXMLContent(indent);
			xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ISOTHERMAL_E);
		}
		else
		{
			xmlStr += Externaliser.openTag(indent, AppConstants.ELT_ISOTHERMAL_C + AppConstants.S
					+ AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
			xmlStr += transitionXMLContent(indent);
			xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ISOTHERMAL_C);
		}
		return xmlStr;
	}
	
	public String toASPIRE_XML(String indent)
	{
		String xmlStr = "";
		if(beginPoint().x <= endPoint().x)
		{
			xmlStr += Externaliser.openInstanceTag(indent, getID(), "Isothermal expansion");
			xmlStr += TransitionASPIRE_XML(indent);
			xmlStr += Externaliser.closeInstanceTag(indent);
		}
		else
		{
			xmlStr += Externaliser.openInstanceTag(indent, getID(), "Isothermal compression");
			xmlStr += TransitionASPIRE_XML(indent);
			xmlStr += Externaliser.closeInstanceTag(indent);
		}
		return xmlStr;
	}
}
