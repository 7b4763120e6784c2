/*
 * Central table of fixed values for a diagram editor: pixel sizes, colours, fonts and an
 * antialiasing hint for drawing, integer codes for handle roles and element kinds, the names of
 * XML elements and attributes with indentation strings, and HTML fragments and error texts for
 * messages. All members are static, so code reads them through the class without creating an
 * instance. AppUtils.assembleMessage builds its HTML from HTML_OP, BR_SINGLE, HTML_CL and
 * MESSAGE_WIDTH_IN_CHARS, so changing those values changes how every message it builds is wrapped
 * and marked up.
 */
package utilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.RenderingHints;

/**
 * Constants used in the application
 * 
 *
 */
public class AppConstants {
	

	/** button dimension and icon dimension */
	public static final int BUTTON_DIM = 32;
	/**
	 * ICON_DIM is 8 pixels smaller than BUTTON_DIM, so an icon centred in a button leaves a 4
	 * pixel margin on each side.
	 */
	public static final int ICON_DIM = 24;
	
	// arrow head size
	public static final int ARROW_HEAD_SIZE = 15;
	

	// grid size of the editor
	public static final int GRID_SIZE = 15;
	
	// background colour of diagram panel
	public static final Color BG_COLOR = new Color(218,218,218,190);  
	
	
	// editor grid color
	public static final Color GRID_COLOR = new Color(240, 240, 240);
	
	// grid bg color
	public static final Color GRID_BG_COLOR = Color.white;
	
	// colour used for different transitions
	public static final Color ISOBARIC_COLOR = new Color(62, 123, 192);
	
	public static final Color ISOCHORIC_COLOR = new Color(62, 206, 69);
	
	public static final Color ISOTHERMAL_COLOR = new Color(224, 230, 65);
	
	/**
	 * The four transition colours use the three-argument constructor and are fully opaque, unlike
	 * BG_COLOR, whose alpha of 190 out of 255 lets about a quarter of what lies beneath show
	 * through.
	 */
	public static final Color ADIABATIC_COLOR = new Color(230, 117, 65);
	

	
	// colour used to draw the state boundary 
	public static final Color STATE_BOUNDARY_COLOR = Color.black;
	
	// colour used to fill the state
	public static final Color STATE_FILL_COLOR = Color.lightGray;
	
	// colour used for the state text
	public static final Color STATE_TEXT_COLOR = Color.darkGray;
	
	
	// renders curves smoothly
	public static final RenderingHints ANTIALIAS_Hint =
		new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
	

	/** font size and font */
	public final static int FONT_SIZE = 15;
	/**
	 * If no font named Arial is installed, AWT substitutes a default font, so text still draws at
	 * size 15 but with a different face.
	 */
	public static final Font ARIAL_FONT = new Font("Arial", Font.ITALIC, FONT_SIZE);
	
	
	/** dimension of the handle on a transition or state */
	public final static int MINIMUM_HANDLE_SIZE = 4;
	
	/** the minimum size of anything in a state */
	public final static int MINIMUM_STATE_SIZE = 20;
	
	/** the minimum size of anything in a transition */
	public final static int MINIMUM_TRANSITION_SIZE = 60;
	
	/** constants used to identify the role of a particular handle */
	// selected string if handle is being used to resize
	public final static  int RESIZE_ELEMENT = 1000;
	
	// moving string if handle is associated with an element being moved
	public final static   int MOVE_ELEMENT = 1001;
	
	// if a handle resizes its owner (which is a transition or state)
	public final static int RESIZE_OWNER = 1002;
	
	// XML document strings
	public static String ATT_ID = "id";
	/**
	 * Values prefixed ELT_ are XML element names and those prefixed ATT_ are attribute names;
	 * renaming a value changes the tag it produces.
	 */
	public static String ELT_DIAGRAM = "diagram";
	public static String ATT_VALUE = "value";
	public static String ATT_LABEL = "label";
	
	/**
	 * Each of the four processes has two element names, one for each direction of change.
	 */
	public static String ELT_ADIABATIC_C = "adiabaticcompression";
	public static String ELT_ADIABATIC_E = "adiabaticexpansion";
	public static String ELT_ISOBARTIC_C = "isobarticcompression";
	public static String ELT_ISOBARTIC_E = "isobarticexpansion";
	public static String ELT_ISOCHORIC_PI = "isochoricpressureincrease";
	public static String ELT_ISOCHORIC_PD = "isochoricpressuredecrease";
	public static String ELT_ISOTHERMAL_C = "isothermalcompression";
	public static String ELT_ISOTHERMAL_E = "isothermalexpansion";
	
	/**
	 * Static fields are initialised in textual order, so S must come before Sx2, and Sx2 before
	 * Sx4 and Sx6; the results are strings of 2, 4 and 6 spaces.
	 */
	public static String NEW_LINE = "\n";
	public static String S = " ";
	public static String Sx2 = S+S;
	public static String Sx4 = Sx2 + Sx2;
	public static String Sx6 = Sx2 + Sx2 + Sx2;
	
	
	/**
	 * ATT_POINT here and ELT_POINT below hold the same text, point, as do ATT_LABEL and ELT_LABEL;
	 * the prefix, not the text, tells whether the name is used as an element or as an attribute.
	 */
	public static String ATT_CONCEPT_ID = "concept-id";
	public static String ATT_HANDLE_NUMBER = "handle-number";
	public static String ATT_POINT = "point";
	public static String ATT_STATUS = "status";
			
	public static String ATT_ONTOLOGY_ID = "ontology-id";
	public static String ATT_USER_NAME = "user-name";
	public static String ATT_XVAL = "xval";
	public static String ATT_YVAL = "yval";
	public static String ATT_REPEATABLE = "repeatable";
	public static String ATT_MIN_CARDINALITY = "min-cardinality";
	public static String ATT_MAX_CARDINALITY = "max-cardinality";
	public static String ATT_NAME = "name";
	
	public static String ATT_TYPE = "type";
	public static String ATT_DESCRIPTION = "description";
	public static String ATT_FREETEXT = "free-text";
	
	public static String ATT_X = "x";
	public static String ATT_Y = "y";
	public static String ATT_REF = "ref";
	
    public static String ELT_POINT = "point";
	public static String ELT_ATTACHED_TRANSITION = "attached-transition";
	public static String ELT_STATE = "state";
	
	/**
	 * Two attributes hold the coordinates of each end of a line: x1 and y1 for the first, x2 and
	 * y2 for the second.
	 */
	public static String ATT_X1 = "x1";
	public static String ATT_Y1 = "y1";
	public static String ATT_X2 = "x2";
	public static String ATT_Y2 = "y2";
	public static String ATT_LINE_1_REF = "line-1-ref";
	public static String ATT_LINE_2_REF = "line-2-ref";
	public static String ATT_RADIUS = "radius";
	public static String ATT_WIDTH = "width";
	public static String ATT_HEIGHT = "height";
	public static String ATT_UNKNOWN = "unknown";
	public static String ELT_ANGLE = "angle";
	public static String ELT_AXES = "axes";
	public static String ELT_RESULTANT_FORCE = "resultant-force";
	public static String ELT_LABEL = "label";
	public static String ELT_DISTANCE = "distance";
	public static String ELT_RECTANGLE = "rectangle";
	public static String ELT_ELLIPSE = "ellipse";
	
	public static String ELT_POINT_LABEL = "point-label";
	
	public static String ELT_UNITS = "units";
	
	public static String ELT_TEMPERATURE = "temperature";
	public static String ELT_PRESSURE = "pressure";
	public static String ELT_VOLUME = "volume";
	public static String ELT_DELTA = "delta";
	public static String ELT_WORK = "work";
	public static String ELT_HEAT = "heat";
	public static String ELT_CENTER = "center";
	public static String ELT_THICK_LINE = "thick-line";
	public static String ELT_CONCEPT = "concept";
	public static String ELT_CONCEPT_REFERENCE = "concept-reference";
	public static String ELT_GENERALISE_CONNECTOR = "generalise-connector";
	public static String ELT_DIMENSION = "dimension";
	public static String ELT_ONTOLOGY = "ontology";
	public static String ELT_POSITION = "position";
	public static String ELT_PROPERTY = "property";
	public static String ELT_RELATIONSHIP = "relationship";

	
	public static String ELT_MINIMUM = "minimum";
	public static String ELT_MAXIMUM = "maximum";
	public static String ELT_SYMBOL = "symbol";
	
	/**
	 * These two values are a matched pair of opposites and differ only in the prefix.
	 */
	public static String AVAILABLE = "available";
	public static String NOT_AVAILABLE = "not-available";
	
	/** used to index the elements */
	public final static int ANGLE = 0;
	/**
	 * The indices run from 0 (ANGLE) to 21 (RESULTANT_FORCE) with no gaps, so an array of 22 slots
	 * can be indexed by them; a new kind needs the value 22 to stay distinct.
	 */
	public final static int AXES = 1;
	public final static int FORCE = 2;
	public final static int LINE = 3;
	public final static int POINT = 4;
	public final static int LABEL = 5;
	public final static int MAGNITUDE = 6;
	public final static int FX_MAGNITUDE = 7;
	public final static int FY_MAGNITUDE = 8;
	public final static int POINT_ON_LINE = 9;
	public final static int ATTACHED_LINE = 10;
	public final static int ATTACHED_POINT = 11;
	public final static int OWNER_LINE = 12;
	public final static int POINT_LABEL = 13;
	public final static int DIAGRAM = 14;
	public final static int CENTER = 15;
	public final static int UNITS = 16;
	public final static int DISTANCE = 17;
	public final static int RECTANGLE = 18;
	public final static int ELLIPSE = 19;
	public final static int THICK_LINE = 20;
	public final static int RESULTANT_FORCE = 21;
	
	// delete branch
	public static final String DELETE = "DELETE";
	public static final String END = "END";
	
	// html opening tag
	public static final String HTML_OP = "<HTML>";
	
	// html closure
	public static final String HTML_CL = "</HTML>";
	
	// breaking line in html message
	public static final String BR_SINGLE = "<BR>";
	/**
	 * assembleMessage adds BR_SINGLE after each wrapped line and one more after each message part,
	 * which gives the same blank line as BR_DOUBLE. Its pattern breaks a line at a whitespace
	 * found after 45 to 60 characters, or else takes up to 60 characters. For a 100 character part
	 * with spaces only at index 50 and 70, the first line is characters 0 to 50, and the remaining
	 * 49 characters have no space at offset 45 or later, so they form a second line.
	 */
	public static final String BR_DOUBLE = "<BR><BR>";
	// number of characters per line for messages like description
	public static final int MESSAGE_WIDTH_IN_CHARS = 60;
	
	
	/**
	 * These texts contain no HTML tags, so they can be passed as parts to assembleMessage, which
	 * wraps and marks them up.
	 */
	public static final String SYSTEM_ERROR_TITLE = "Internal System Error";
	public static final String SYSTEM_ERROR = "Internal system error:";
	public static final String NETWORK_ERROR_MSG = "Please make sure your network connection is still alive.";
	public static final String ERROR_MSG = "If the error persists, contact the System Administrator";
	
	/**
	 * arial11 and arial have the same family, style and size, so they render identically.
	 */
	public static final Font arial9 = new Font("Arial", Font.PLAIN, 9);
	public static final Font arial11 = new Font("Arial", Font.PLAIN, 11);
	public static final Font arial = new Font("Arial", Font.PLAIN, 11);
	public static final Font arialBold = new Font("Arial", Font.BOLD, 12);
	/**
	 * An alpha of 90 out of 255 makes this gray about 35 percent opaque, much lighter over
	 * underlying pixels than BG_COLOR.
	 */
	public static final Color TRANSPARENT_GRAY = new Color(210, 210, 210, 90);
	public static final Color WHITE = Color.white;
	public static final Color GRAY = Color.gray;
	public static final Color LIGHT_GRAY = Color.lightGray;
	public static final Color DARK_GRAY = Color.darkGray;
	public static final Color GREEN = Color.green;
	public static final Color BLACK = Color.black;
	public static final Color RED = Color.red;
	public static final Color BLUE = Color.blue;
}
