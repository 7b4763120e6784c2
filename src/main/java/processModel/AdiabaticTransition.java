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
 * AdiabaticTransition.java class represents a curve
 * shape which connects two norm lines.
 * An adiabatic line is a transition that occurs rapidly enough
 * that no thermal energy is transferred into or out of the system.
 * The size of the curve shape changes if either end of the line has moved.
 */
public class AdiabaticTransition extends Transition 
{
	
	/**
	 * The main adiabatic shape
	 */
	private QuadCurve2D line;

    
	/**
	 * The outer boundary of the crescent shape 
	 */
	private QuadCurve2D crescentBoundary1;

	/**
	 * The inner boundary of the crescent shape 
	 */
	private QuadCurve2D crescentBoundary2;
    
	/**
	 * The arrow head shape
	 */
    private Polygon arrowHead;
    
    /**
	 * The stroke width
	 */
	private final float ARROW_STROKE = 2F;
	
	/**
	 * The default constructor
	 * @param String type is the adiabatic transition type 
	 */
	public AdiabaticTransition(String type) 
	{
		super(type);
	}

	/**
	 * Create the shape of the adiabatic transition
	 */
	protected void createTransitionShape()
    {
        // Any exception is swallowed here, so a failure part way leaves the later fields holding
        // whatever they held before this call.
        try
        {
            /* Set coordinates and direction of shape points */
        	line = new QuadCurve2D.Double();
        	Point controlPoint = getControlPoint();
            line.setCurve(beginPoint(), controlPoint, endPoint());
        	double x1 = beginPoint().getX();
            double y1 = beginPoint().getY();
            double x2 = endPoint().getX();
            double y2 = endPoint().getY();
            double dirX = x1 - x2;
            double dirY = y1 - y2;
            double perpDirX = dirY;
            double perpDirY = -dirX;
            double len = Math.sqrt(perpDirX * perpDirX + perpDirY * perpDirY);
            // The perpendicular is scaled to 15 pixels. For begin (0,0) and end (30,40) it is
            // (-40,30) with length 50, which scales to (-12,9). When begin and end coincide, len
            // is 0, the offsets become NaN and the casts below turn both crescent control points
            // into 0.
            perpDirX = perpDirX / len * 15;
            perpDirY = perpDirY / len * 15;
            
            
            /* Create crescent boundaries */
            crescentBoundary1 = new QuadCurve2D.Double();
            // Shifting the control point to either side of the curve, with shared end points,
            // gives two curves that bound a band around the line. pointIsInElement uses that band
            // for hit testing.
            Point controlPointOuter = new Point((int)(getControlPoint().x + perpDirX),(int)(getControlPoint().y + perpDirY));
            crescentBoundary1.setCurve(beginPoint(), controlPointOuter, endPoint());
            
            crescentBoundary2 = new QuadCurve2D.Double();
            Point controlPointInner = new Point((int)(getControlPoint().x - perpDirX),(int)(getControlPoint().y - perpDirY));
            crescentBoundary2.setCurve(beginPoint(), controlPointInner, endPoint()); 
            
            
            /* Create the arrow head */
            arrowHead = new Polygon();
            
            // The arguments are given as (x, y) differences, so the angle is measured from the y
            // axis. That is why xCor uses sin and yCor uses cos. The angle points from the tip
            // back toward the control point, so the barbs trail along the curve.
            double aDir= Math.atan2(controlPoint.x-endPoint().x,
                    			 controlPoint.y-endPoint().y);
            // The barbs are 16 pixels long and spread 0.5 radian each side. The notch at 8 pixels
            // gives the head its indented back. The tip point is added again to close the outline.
            int i1 = 16;
            int i2 = 8;
            arrowHead.addPoint( endPoint().x,endPoint().y);
            arrowHead.addPoint( endPoint().x+xCor(i1,aDir+.5),endPoint().y+yCor(i1,aDir+.5));
            arrowHead.addPoint( endPoint().x+xCor(i2,aDir),endPoint().y+yCor(i2,aDir));
            arrowHead.addPoint( endPoint().x+xCor(i1,aDir-.5),endPoint().y+yCor(i1,aDir-.5));
            arrowHead.addPoint( endPoint().x,endPoint().y);
        }
        catch (Exception e){
        }
    }

    /**
     * Calculates the y coordinate of the arrow.
     * 
     * @param len - size of arrow.
     * @param dir - direction of arrow.
     */
    private static int yCor(int len, double dir){
        // The cast truncates toward zero.
        return (int)(len * Math.cos(dir));
    }

    /**
     * Calculates the x coordinate for the given
     * length (len) and the given direction (dir).
     * 
     * @param len - size of arrow.
     * @param dir - direction of arrow.
     */
    private static int xCor(int len, double dir){
        return (int)(len * Math.sin(dir));
    }

    /**
     * Calculates the an approximate location of the
     * control point for curve that is between the two
     * given end-points.
     * 
     * The geometric appearance of the adiabatic transition
     * art work depends on whether or not the line is drawn
     * from bottom up or top down.
     */
    private Point getControlPoint()
    {
        Point cPoint = new Point();
        double x,y;

        double dx = endPoint().x - beginPoint().x;
        double dy = endPoint().y - beginPoint().y;
        double L = Math.sqrt((dx*dx)+(dy*dy));
        double m = dy/dx;
        double m_pd =  -1/m; // Find perpendicular gradient
        // The span is divided as an int, so odd spans truncate toward zero. For example, x from 0
        // to 5 gives a midpoint of 2.
        double midx = beginPoint().x + (endPoint().x - beginPoint().x)/2;
        double midy = beginPoint().y + (endPoint().y - beginPoint().y)/2;
        // Control point differs depending on whether point drawn Bottom up or top down
        if ((beginPoint().x != endPoint().x) && (beginPoint().y != endPoint().y))
        {
        	if (beginPoint().x < endPoint().x)
        	{ 
		        // Line is dragged from bottom up (SW to NE)
		        if (Math.abs(m) <= Math.abs(m_pd)) // Move towards quadrant in slope
		        { 
		        	if(endPoint().y > beginPoint().y) //toward end-point
		            	x = midx - ((Math.abs(m)*L)/4); 
		            else //away from end-point
		            	x =  midx + ((Math.abs(m)*L)/4);
		        	// The point lies on the perpendicular bisector through the midpoint. For begin
		        	// (0,0) and end (40,20), L≈44.72, m=0.5, m_pd=-2 and the midpoint is (20,10).
		        	// This gives x≈14.41 and y≈21.18.
		        	y =  (m_pd*(x-midx))+midy;
		        }
		        else // Move towards the perpendicular quadrant
		        {	
		        	if(endPoint().y > beginPoint().y) //toward end-point
		            	y =  midy + ((Math.abs(m_pd)*L)/4);
		            else //away from end-point
		            	y =  midy + ((Math.abs(m_pd)*L)/4);
		            x = ((y-midy)/m_pd)+midx;
		        }
        	}
        	else
        	{
        		// Line is dragged from top down (NE to SW)
            	if (Math.abs(m) <= Math.abs(m_pd)) // Move towards quadrant in slope
                { 
            		if(endPoint().y > beginPoint().y) //toward end-point
		            	x = midx + ((Math.abs(m)*L)/4);
		            else //away from end-point
		            	x =  midx - ((Math.abs(m)*L)/4);
		        	y =  (m_pd*(x-midx))+midy;
                }
                else // Move towards the perpendicular quadrant
                {
                	if(endPoint().y > beginPoint().y) //toward end-point
		            	y =  midy + ((Math.abs(m_pd)*L)/4);
		            else //away from end-point
		            	y =  midy + ((Math.abs(m_pd)*L)/4);
                	x = ((y-midy)/m_pd)+midx;
		        }    
        	}
       }
       else //Horizontal or vertical line
       {
    	   x = midx;
    	   y = midy; 
       }
       // setLocation(double,double) rounds to the nearest int, so the example above becomes
       // (14,21).
       cPoint.setLocation(x,y);
       return cPoint;
    }

    /**
     * Does nothing for an adiabatic line
	 * @param Point p is the new location
     */
    public void move(Point p) {
	}

	/**
     * Paint the adiabatic line
	 * @param Graphics2D g2 is the current graphics settings
     */
	public void paint(Graphics2D g2) 
	{
		/* Copy the current graphics state */ 
		Graphics2D g2d = (Graphics2D)g2.create();

		/* Check the adiabatic shape is not null */
		if(line!=null)
		{
			g2d.setColor(AppConstants.ADIABATIC_COLOR);
			g2d.draw(line);
			g2d.draw(arrowHead);
			g2d.fill(arrowHead);
			
			/* Create a bold font */ 
			g2d.setColor(Color.BLACK);
			Font labelFont = new Font("Arial", Font.BOLD, 10);
			g2d.setFont(labelFont);
			
			/* Place the label in the middle of the line */
			if(this.label()!=null)
			{
				// The label is shifted by a tenth of the line length. For a length of 100 it moves
				// 5 left and 6 down from the midpoint.
				double moveAmount = getLineLength()/10;
				double moveAmountX = -moveAmount * 0.5;
				double moveAmountY = moveAmount * 0.6;
				double midx = beginPoint().x + 
				(endPoint().x - beginPoint().x)/2 + moveAmountX;
				double midy = beginPoint().y + 
				(endPoint().y - beginPoint().y)/2 + moveAmountY;
				g2d.drawString(this.label(), (int)midx, (int)midy);
			}
			
			/* Paint the handles */ 
			for( Handle handle : getHandles() )
			{
				handle.paint(g2d);
			}
		}

        /* Release the graphics region */
		g2d.dispose();
	}

    /**
     * Checks whether the the point is in the crescent shape.
     * @param Point p is the point to check
     */
	public Element pointIsInElement(Point p) 
	{
        /* Check the adiabatic transition is not null */
		if(line!=null)
		{
			/* Is the point within the shape created by the boundaries */
			boolean withinCresent;
			// The two boundaries swap sides when the line runs right to left. The test therefore
			// takes the region inside the outer boundary and outside the inner one according to
			// direction.
			if(line.getX1() > line.getX2())
				withinCresent = crescentBoundary2.contains(p) && !crescentBoundary1.contains(p);
			else
				withinCresent = crescentBoundary1.contains(p) && !crescentBoundary2.contains(p);
			
			/* Is the point near the line */
			if(withinCresent ||
			line.getP1().getX()==p.getX()&& line.getP1().getY()==p.getY() || 
			line.getP2().getX()==p.getX()&& line.getP2().getY()==p.getY())
				return this;
			else
				return null;
		}
		else
			return null;
    }

	/**
     * Generates xml code to be saved to a file
     */
    public String toXML(String indent) 
    {
      String xmlStr = "";
      // Equal x values count as the left-to-right case. The same test picks "Adiabatic expansion"
      // in toASPIRE_XML.
      if(beginPoint().x <= endPoint().x)
      {
	      xmlStr += Externaliser.openTag(indent, 
	      AppConstants.ELT_ADIABATIC_E + AppConstants.S + AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
	      xmlStr += transitionXMLContent(indent);
	      xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ADIABATIC_E);
      }
      else
      {
    	  xmlStr += Externaliser.openTag(indent, 
	      AppConstants.ELT_ADIABATIC_C + AppConstants.S + AppConstants.ATT_ID + Externaliser.quoted(String.valueOf(getID())));
	      xmlStr += transitionXMLContent(indent);
	      xmlStr += Externaliser.closeTag(indent, AppConstants.ELT_ADIABATIC_C);
    	  
      }
      return xmlStr;
    }
    
    /**
     * Generates xml code to be saved to a file
     */
    public String toASPIRE_XML(String indent) 
    {
      String xmlStr = "";
      if(beginPoint().x <= endPoint().x)
      {
	      xmlStr += Externaliser.openInstanceTag(indent,
		  getID(), "Adiabatic expansion");
	      xmlStr += TransitionASPIRE_XML(indent);
	      xmlStr += Externaliser.closeInstanceTag(indent);
     }
     else
     {
    	  xmlStr += Externaliser.openInstanceTag(indent,
    		  getID(), "Adiabatic compression");
    	  xmlStr += TransitionASPIRE_XML(indent);
    	  xmlStr += Externaliser.closeInstanceTag(indent);
     }
      return xmlStr;
    }

}
