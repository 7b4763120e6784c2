/*
 * Runs a browser-embedded tutor in which a student draws a thermodynamic process diagram, picks
 * constant values and then solves the unknowns with formulas. init reads the page parameters,
 * builds the Swing interface on the event thread, gets the host page's JavaScript window and opens
 * the server connection. Every change to the observed Process model reaches update, which posts
 * the model's last edit through UndoableEditSupport into an UndoManager that drives the undo and
 * redo buttons. Each submission serialises the work for the current TutorStep, wraps it with a
 * page number and sends it to the server. The reply's wording is then replaced or rewritten, the
 * step may advance, and the page's displayFeedback function shows the result. The private factory
 * methods build shuffled candidate formula and constant lists for the popup menus.
 */
package processView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Scanner;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import netscape.javascript.JSObject;

import org.jdesktop.swinghelper.layer.JXLayer;
import org.jdesktop.swinghelper.layer.painter.AbstractPainter;
import org.jdesktop.swinghelper.layer.painter.Painter;

import processModel.Formula;
import processModel.Process;
import processModel.SpecialValue;
import processModel.TransitionUnknown;
import processModel.Unknown;

import utilities.ActionEnum;
import utilities.AppConstants;

/**
 * Registered as an Observer of the Process in createGUI, so update runs after each model
 * notification.
 */
public class ProcessApplet extends JApplet implements Observer {
   // set DEBUG flag to false for disabling most of the debugging messages
   
   public static final boolean DEBUG = true;

   private static final long serialVersionUID = -2720590184167392069L;
   
   // major version, minor version
   private static final String appletVersion = "0.1";
   
   private static final String appletName = "Process Applet";
   
   /**
    * Stages of the tutoring sequence in their order of use; advanceToNextStep moves through them,
    * getPageNumber maps them to pages 1 to 5, and getStudentSolution picks the serialiser for
    * each.
    */
   public enum TutorStep {Diagram, SpecialValues, SelectingFormula, RearrangingFormula, SolvingUnknown};
   
   /**
    * In this class it is read only to build the default shown in the imageDir description from
    * getParameterInfo.
    */
   private static String imageDirectory = "images";

   /**
    * Starts as white and is replaced in init when the bgColor parameter parses; createGUI applies
    * it to the content pane, so it must be set before createGUI runs.
    */
   private Color bgColor = Color.WHITE;
   private Container contentPane;
   
   /**
    * Built at the start of init, before createGUI, because createToolBar attaches these as
    * listeners to the undo and redo buttons.
    */
   protected UndoAction undoAction = null;
   protected RedoAction redoAction = null;
   /**
    * refreshUndoRedo rewrites the text and enabled state of these two buttons from the UndoManager
    * after each change.
    */
   protected JButton undoBtn_, redoBtn_;
   /**
    * Kept as a field so enableSpecialValuesPanel can disable every component on it once the
    * diagram stage ends.
    */
   protected JToolBar toolBar;
   /**
    * The Process model; the applet and the diagram both observe it, and most tutor steps read
    * their data from it.
    */
   private Process subject;
   private ProcessDiagram diagram;
   private FormulaWorkspace formulaWorkspace;
   private DataSummary dataSummary;
   /**
    * It is assigned nowhere else in this class, so it stays null here; it is handed as the frame
    * argument to SpecialValueMenu and FormulaPictureMenu.
    */
   private Frame pictureFrame = null;

   /**
    * Created on first use by getImageCache, so the action constructors can call that method during
    * init before any other setup has run.
    */
   private ImageCache imageCache;
   
   /**
    * The document base from init; every Formula and SpecialValue built below receives it along
    * with an image file name. If getDocumentBase fails it stays null.
    */
   protected URL base = null;
   /**
    * Created in createGUI; it receives edits only through undoSupport and the UndoAdapter
    * listener, never directly from update.
    */
   protected UndoManager undoManager ;
   protected UndoableEditSupport undoSupport;
   
   private String userName;
   private String ontologyID;
   
   /**
    * Created last in init, after the JavaScript window is known; submitStudentSolution sends every
    * solution through it.
    */
   private ASPIREServerConnection serverConnection;
   
   /**
    * The host page's window from JSObject.getWindow at the end of init; getFeedbackLevel,
    * enableFormulaPanel, checkFormulaStep and displayASPIREFeedback call page functions through
    * it.
    */
   private JSObject win;
   
   /**
    * Set to true by enableSpecialValuesPanel when the diagram stage ends.
    */
   private boolean diagramDone = false;
   
   /**
    * Chooses between the in-applet FormulaWorkspace and handing the unknowns to the page in
    * enableFormulaPanel, and whether checkFormulaStep calls the page's formulaStepCorrect.
    */
   private boolean showFormulaPanel = true;

   /**
    * Wraps the diagram so it can be locked; when locked, TranslucentPainter draws a
    * half-transparent white layer over it.
    */
   private JXLayer<JComponent> layer;
   private Painter<JComponent> translucentPainter = new TranslucentPainter<JComponent>();

   /**
    * Starts at Diagram; only advanceToNextStep and setCurrentStep change it, and getPageNumber and
    * getStudentSolution read it on every submission.
    */
   private TutorStep currentStep = TutorStep.Diagram;
   
   // abstract and borederline ASPIRE response messages needing extra proessing to decide the feedback
   @SuppressWarnings("serial")
   private String[][] feedbackMessageMappings = {
			{ 
				"You can correct your solution and press 'Submit' again, or try getting some more feedback.",
				"You can correct your solution and press 'Check Answer' again, or try getting some more feedback."
			},{ 
				"You can correct your solution and press 'Submit' again, or try getting some more feedback.",
				"You can correct your solution and press 'Check Answer' again, or try getting some more feedback."
			},{ 
				"Well done - you made only one mistake in the State concept.",
				"Well done - you made only one mistake in a state."
			},{ 
				"Almost there - a few mistakes though. One of them is in the State clause.",
				"Almost there - a few mistakes though. One of them is in a state."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isothermal compression clause.",
				"Almost there - a few mistakes though. One of them is in an Isothermal compression transition."
			},{ 
				"Well done - you made only one mistake in the Isothermal compression concept.",
				"Well done - you made only one mistake in an Isothermal compression transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isothermal expansion clause.",
				"Almost there - a few mistakes though. One of them is in an Isothermal expansion transition."
			},{ 
				"Well done - you made only one mistake in the Isothermal expansion concept.",
				"Well done - you made only one mistake in an Isothermal expansion transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Adiabatic compression clause.",
				"Almost there - a few mistakes though. One of them is in an Adiabatic compression transition."
			},{ 
				"Well done - you made only one mistake in the Adiabatic compression concept.",
				"Well done - you made only one mistake in an Adiabatic compression transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Adiabatic expansion clause.",
				"Almost there - a few mistakes though. One of them is in an Adiabatic expansion transition."
			},{ 
				"Well done - you made only one mistake in the Adiabatic expansion concept.",
				"Well done - you made only one mistake in an Adiabatic expansion transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isobaric compression clause.",
				"Almost there - a few mistakes though. One of them is in an Isobaric compression transition."
			},{ 
				"Well done - you made only one mistake in the Isobaric compression concept.",
				"Well done - you made only one mistake in an Isobaric compression transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isobaric expansion clause.",
				"Almost there - a few mistakes though. One of them is in an Isobaric expansion transition."
			},{ 
				"Well done - you made only one mistake in the Isobaric expansion concept.",
				"Well done - you made only one mistake in an Isobaric expansion transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isochoric pdecrease clause.",
				"Almost there - a few mistakes though. One of them is in an Isochoric pressure decrease transition."	
			},{ 
				"Well done - you made only one mistake in the Isochoric pdecrease concept.",
				"Well done - you made only one mistake in an Isochoric pressure decrease transition."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Isochoric pincrease clause.",
				"Almost there - a few mistakes though. One of them is in an Isochoric pressure increase transition."
			},{ 
				"Well done - you made only one mistake in the Isochoric pincrease concept.",
				"Well done - you made only one mistake in an Isochoric pressure increase transition."
			},{ 
				"Well done - you made only one mistake in the SpecialValue concept.",
				"Well done - you made only one mistake in a special value."	
			},{ 
				"Almost there - a few mistakes though. One of them is in the SpecialValue clause.",
				"Almost there - a few mistakes though. One of them is in a special value."
			},{ 
				"Well done - you made only one mistake in the T-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the T-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			},{ 
				"Well done - you made only one mistake in the V-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the V-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			},{ 
				"Well done - you made only one mistake in the P-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the P-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			},{ 
				"Well done - you made only one mistake in the U-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the U-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			},{ 
				"Well done - you made only one mistake in the Q-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the Q-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			},{ 
				"Well done - you made only one mistake in the W-Unknown concept.",
				"Well done - you made only one mistake in the formula."
			},{ 
				"Almost there - a few mistakes though. One of them is in the W-Unknown clause.",
				"Almost there - a few mistakes though. One of them is in the formula."
			}			
	};
   
   
   /**
    * Returns name, type and description triples as the Applet API expects; the imageDir row builds
    * its description from the current imageDirectory, so it reads Default value: "images".
    */
   @Override
public String[][] getParameterInfo() {
      String[][] info = {
         {"appletTitle",   "String",     "Applet Title."},
         {"imageDir",   "String",     
        	        		new StringBuilder("Images directory. Default value: \"").append(imageDirectory)
        	        				.append("\"").toString()},
        { "bgColor",  "int list", "R|G|B values list, 0 - 255 range."},
      };
      return info;
   }
   
   @Override
public String getAppletInfo() {
      // With the constants above this yields "Process Applet (Veresion: 0.1, serialVersionUID:
      // -2720592184167392069L"-style text followed by "): an applet to be used in ASPIRE
      // context.", with the serialVersionUID printed as a plain long.
      return new StringBuilder(appletName)
      		.append(" (Veresion: ").append(appletVersion).append(
      				", serialVersionUID: ").append(serialVersionUID)
      		.append("): an applet to be used in ASPIRE context.").toString();
   }
   
  
   /**
    * Holds the userName applet parameter read in init; null when the page gives no such parameter.
    */
   public String getUserName() {
	return userName;
}

	/**
	 * Holds the ontologyID applet parameter read in init; null when the parameter is absent.
	 */
	public String getOntologyID() {
		return ontologyID;
	}

   // Reads applet parameters, and calls createGUI to do the work
   @Override
public void init() {
	   
	  // The actions must exist before createGUI runs, because createToolBar registers them on the
	  // undo and redo buttons.
	  undoAction = new UndoAction();
      redoAction = new RedoAction();
      
      userName = getParameter("userName");
      ontologyID = getParameter("ontologyID");
      
      // The UIManager defaults are set before any component is created in createGUI, because Swing
      // components take these fonts when their UI is installed.
      UIManager.put("TextField.font", AppConstants.arial11);
      UIManager.put("Label.font", AppConstants.arial11);
      UIManager.put("ComboBox.font", AppConstants.arial11);
      UIManager.put("List.font", AppConstants.arial11);
      UIManager.put("Button.font", AppConstants.arial11);
      
      if (DEBUG)System.out.println(appletName+": initialising.");
      showStatus(new StringBuilder(appletName).append(": initialising.").toString());
      // No need to call resize(w,h), since the width and height can be
      // specified as the applet's "width" and "height" attrs in the HTML file
      if (base == null) {
		// If getDocumentBase throws, base stays null and every Formula and SpecialValue later
		// receives a null base.
		try {
			base = getDocumentBase();
		} catch(Exception e) {
			System.err.println("Unabled to initialise base"); e.printStackTrace();
		}
      }
      
      // Read color
      String bgColorString = getParameter("bgColor");
      if (bgColorString != null) {
         try {
            // Parses "R|G|B", so "255|240|200" gives Color(255, 240, 200). Fewer than three
            // integers, or a value outside 0 to 255, throws; the exception is only printed and the
            // colour stays white.
            Scanner scanner = new Scanner(bgColorString).useDelimiter("\\|");
            bgColor = new Color(scanner.nextInt(), scanner.nextInt(), scanner.nextInt());
         } catch (Exception e) { System.err.println(e); }
      } else {
         System.out.println("Applet parameter \"bgColor\" not found.");
      }
      
      try {
         // Builds the interface on the event dispatch thread and blocks init until it finishes, so
         // the steps below run with every GUI field assigned. A failure is only logged and init
         // carries on.
         SwingUtilities.invokeAndWait(new Runnable() {
        	 @Override
			public void run() { createGUI(); }
         });
      } catch (Exception e) {
         System.err.println(new StringBuilder("createGUI didn't complete successfully: ").append(e)
        		 .toString());
      }
      
      // LiveConnect handle to the page's window; it is fetched after the GUI is built and is
      // needed before any feedback can be shown.
      win = JSObject.getWindow(this);
      
      serverConnection = new ASPIREServerConnection(this);
 
      
       
   }
   
	/**
	 * Builds the JOptionPane by hand so the message label and the option buttons use the arial11
	 * font. It relies on the pane's second child being the button JPanel as the look and feel lays
	 * it out.
	 */
	public void showMessageDialog(String title, String content, int type, Component parent){
		JLabel msg = new JLabel(content);
		msg.setFont(AppConstants.arial11);
		JOptionPane pane = new JOptionPane(msg, type, JOptionPane.DEFAULT_OPTION);
		JPanel buttonPanel = (JPanel)pane.getComponent(1);		
		Component[] comps = buttonPanel.getComponents();
		for(int i = 0; i < comps.length; i++){
			if(comps[i] instanceof JButton) comps[i].setFont(AppConstants.arial11);
		}
		// createDialog returns a modal dialog, so setVisible blocks the caller until the user
		// closes it.
		JDialog dialog = pane.createDialog(parent, title);
		dialog.setVisible(true);
	}
   
   private void createGUI() {	 
      contentPane = getContentPane();
      contentPane.setBackground(bgColor);
      contentPane.setLayout(new BoxLayout(contentPane, BoxLayout.Y_AXIS));
      
      // The model gets a reference to the applet; the diagram is then built over that same model.
      subject = new Process(this);
      diagram = new ProcessDiagram(subject);
      diagram.setPreferredSize(new Dimension(400, 270));
      // Registering the applet means every notifyObservers from the model reaches update, which
      // feeds the undo history.
      subject.addObserver(this);
      subject.addObserver(diagram);
      
      // ++++++++++++++       tool bar
      contentPane.add(createToolBar());
      
      //++++++++++++++        diagram (center of the north half)
      contentPane.add(diagram);
      	// The same diagram is wrapped in the JXLayer, so locking the layer in
      	// enableSpecialValuesPanel greys out and blocks the diagram.
      	layer = new JXLayer<JComponent>(diagram);
      	layer.setPainter(translucentPainter);
      contentPane.add(layer, BorderLayout.CENTER);
      
      // The data summary is given the model's transition and state collections at construction,
      // and update() refreshes it after submissions.
      dataSummary = new DataSummary(this, subject.getTransitions(), subject.getStates());
      contentPane.add(dataSummary);
      
      // ++++++++++++++       formula workspace (south)
      formulaWorkspace = new FormulaWorkspace(this);
      // Kept disabled until enableFormulaPanel runs, after the special values stage is accepted.
      formulaWorkspace.setEnabled(false);
      contentPane.add(formulaWorkspace, BorderLayout.SOUTH);
   		
      validate();

      // Created after createToolBar because refreshUndoRedo writes to undoBtn_ and redoBtn_, which
      // must already exist.
      undoManager = new UndoManager();
      undoSupport = new UndoableEditSupport();
      // Edits posted to undoSupport reach the UndoManager only through this adapter.
      undoSupport.addUndoableEditListener(new UndoAdapter());
      refreshUndoRedo();
      
          
   }
   
   private JToolBar createToolBar() {
		
		toolBar = new JToolBar();
		// Width Integer.MAX_VALUE with a fixed height makes the vertical BoxLayout stretch the bar
		// across the applet while keeping it exactly BUTTON_DIM high, since preferred, minimum and
		// maximum are all set to this size.
		Dimension preferredSize = new Dimension(Integer.MAX_VALUE, AppConstants.BUTTON_DIM);


		toolBar.setPreferredSize(preferredSize);
		toolBar.setMaximumSize(preferredSize);
		toolBar.setMinimumSize(preferredSize);
		
		toolBar.setFloatable(false);

		// Each ButtonAction passes its ActionEnum to subject.setState when clicked, so these five
		// buttons and Delete and Clear only change the model's mode or trigger its action.
		toolBar.add(new  ButtonAction(ActionEnum.NEW_STATE));
		toolBar.add(new  ButtonAction(ActionEnum.NEW_ISOCHORIC));
		toolBar.add(new  ButtonAction(ActionEnum.NEW_ISOBARIC));
		toolBar.add(new  ButtonAction(ActionEnum.NEW_ISOTHERMAL));
		toolBar.add(new  ButtonAction(ActionEnum.NEW_ADIABATIC));
		toolBar.addSeparator();
	
		// The undo action is attached as a listener, not as the button's Action, so the button's
		// text and enabled state come only from refreshUndoRedo.
		undoBtn_ = new JButton(getImageCache().getImageIcon(ActionEnum.UNDO.icon));
		undoBtn_.addActionListener(undoAction);
		toolBar.add(undoBtn_);
		
		redoBtn_ = new JButton(getImageCache().getImageIcon(ActionEnum.REDO.icon));
		redoBtn_.addActionListener(redoAction);
		toolBar.add(redoBtn_);
	
		JButton btnDone = new JButton("Diagram Completed");
		
		 btnDone.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				
	            // The page chooses the hint level; at "full-solution" nothing is submitted from
	            // this button, otherwise the current step is submitted and the data summary
	            // redrawn.
	            String hintLevel = getFeedbackLevel();
	         
	            if (!hintLevel.equals("full-solution")) {
	            	submitStudentSolution(hintLevel);
	            	dataSummary.update();
	            }
			}

		 });
		 
		// Delete and Clear are grouped after a separator, and Diagram Completed is added last.
		toolBar.addSeparator();
	
		toolBar.add(new  ButtonAction(ActionEnum.DELETE));
		
		toolBar.add(new  ButtonAction(ActionEnum.CLEAR));
		
		toolBar.add(btnDone);
		toolBar.addSeparator();
		
		return toolBar;
	
	}
   
	
	private String getFeedbackLevel() {
	    
	    // Calls the page's getFeedbackLevel function with no arguments and uses the string form of
	    // what it returns.
	    Object ret = win.call("getFeedbackLevel", null); 
	    return ret.toString();
	}
   
   
   // Methods in Applet
   @Override
public void start() {
       // The status-bar message below is shown whether or not DEBUG is set.
       if (DEBUG) System.out.println(new StringBuilder(appletName).append(": starting.").toString());
       if (DEBUG) System.out.println("Starting Control Applet");
      showStatus(new StringBuilder(appletName).append(": starting.").toString());
   }
   @Override
public void stop() {
      if(DEBUG)System.out.println(new StringBuilder(appletName).append(": stopping.").toString());
      showStatus(new StringBuilder(appletName).append(": stopping.").toString());
   }
   @Override
public void destroy() {
      if(DEBUG)System.out.println(new StringBuilder(appletName).append(": destroying.").toString());
      showStatus(new StringBuilder(appletName).append(": destroying.").toString());
      // Detaches both the applet and the diagram from the model so no further updates reach them.
      subject.deleteObservers();      
   }
   
   /**
    * This is the callback method called by the observed subject when it changed.
    * @param o the observed subject (i.e., the Process)
    * @param arg passed as the second parameter to a notifyObservers method
    */
	public void update(Observable o, Object arg) {
		
		if(DEBUG) System.out.println(new StringBuilder("update in ProcessApplet: ").append(arg)
				.append(" from ").append(o).toString()); 		

		// The cast relies on the Process being the only Observable this applet is registered with.
		Process process = (Process)o;
		// The edit is read before the reset on the next line, so it is still posted once even
		// though the model's copy is cleared.
		UndoableEdit edit = process.getLastEdit();
		process.lastOperation(null); // reset to allow mutliple addition of the same edit
		if (edit != null) {
			// With beginUpdate active, UndoableEditSupport gathers postEdit calls into a
			// CompoundEdit and delivers it to UndoAdapter on endUpdate, so the manager receives
			// one compound entry holding this edit.
			undoSupport.beginUpdate();
			undoSupport.postEdit(edit);
			undoSupport.endUpdate();
			if(DEBUG)System.out.println(new StringBuilder("In processApplet.update, PROCESS has changed! - edit is: ")
					.append(edit).toString());
		} 
		// Runs even without a new edit so the button labels follow any change in the manager's
		// state.
		refreshUndoRedo();	
	}

	public void refreshUndoRedo(){
		// UndoManager builds the presentation names from the next edit, and with nothing to undo
		// or redo canUndo or canRedo is false, so the matching button is disabled.
		undoBtn_.setText(undoManager.getUndoPresentationName());
		undoBtn_.setEnabled(undoManager.canUndo());
		redoBtn_.setText(undoManager.getRedoPresentationName());
		redoBtn_.setEnabled(undoManager.canRedo());
	}

	   
	public Process getProcess() {
	return subject;
}

	public FormulaWorkspace getWorkspace() {
	return formulaWorkspace;
}

	public boolean submitStudentSolution() {
	
	    // Asks the page for the hint level, then runs the full submission with it.
	    String hintLevel = getFeedbackLevel();
		return submitStudentSolution(hintLevel);
	}
	
	public boolean submitStudentSolution(String hintLevel) {

       // Serialises only the current stage's work: the diagram, the special values or the formula
       // workspace.
       String studentSolution = getStudentSolution();

       if (DEBUG) {
           System.out.println("----------------------------");
           System.out.println(new StringBuilder("Here's what's being posted (")
        		   .append(currentStep).append("):").toString());
           System.out.println(studentSolution);
           System.out.println("----------------------------");
       }

       // convert (diagram, data summary, or formula panel) to ASPIRE message
       FeedbackMessage msg = serverConnection.submitSolution(solutionForPage(
    		   studentSolution, getPageNumber()), hintLevel);
       
       // The page number follows currentStep, so a diagram submission is wrapped as
       // page-number='1'. When the server marks the answer correct, its feedback text is replaced
       // by a message for the current step.
       if (msg.isSolutionCorrect()) {
    	   
           if (currentStep.equals(TutorStep.Diagram)) {
	           msg.setFeedbackText(new StringBuilder("<p>Congratulations, the thermodynamics ")
	        		.append("diagram is complete.</p><p>Now use the buttons on the data summary ")
	        		.append("to select values for the five constants.</p>").toString());  

           } else if (currentStep.equals(TutorStep.SpecialValues)) {
	            msg.setFeedbackText(new StringBuilder("<p>Congratulations, ")
	            	.append("the five constants are correct.</p>")
	            	.append("<p>Now use the formula panel below to calculate ")
	            	.append("the unknowns.</p><p>Begin by selecting the unknown ")
	            	.append("to calculate then select a formula to use from one ")
	            	.append("of the groups.</p>").toString());
	
           } else if (currentStep.equals(TutorStep.SelectingFormula)) {
        	   
	            // A formula that must or can be rearranged leaves the step to advance once, at the
	            // shared call below, into RearrangingFormula. Otherwise this branch advances once
	            // here and once more below, so SelectingFormula goes straight to SolvingUnknown.
	            if (formulaWorkspace.getCurrentFormulaPanel()
	            	.getSelectedFormula().mustRearrange()) {
	            	
			    	msg.setFeedbackText(new StringBuilder("<p>The formula you have selected is ")
			    		.append("correct!</p><p>You can rearrange the formula by clicking ")
			    		.append("\"Rearrange\"</p>").toString());
			    	
	            } else if (formulaWorkspace.getCurrentFormulaPanel()
	            	.getSelectedFormula().canRearrange()) {	            	
	            	
	            	msg.setFeedbackText(new StringBuilder("<p>The formula you have selected is ")
	            		.append("correct!</p><p>You can rearrange the formula if necessary ")
	            		.append("by clicking \"Rearrange\"</p>")
	            		.append("<p>Otherwise fill in the unknowns by right-clicking values ")
	            		.append("in the table and click \"Evaluate\" when you are done.").toString());
	            	
	            } else {
	            	
			        msg.setFeedbackText(new StringBuilder("<p>The formula you have selected is ")
			        	.append("correct!</p><p>Now fill in the unknowns by right-clicking ")
			        	.append("values in the table.</p><p>When you are done click ")
			        	.append("\"Evaluate\"</p>").toString());
			        advanceToNextStep();
	            }

         } else if (currentStep.equals(TutorStep.RearrangingFormula)) {
        	 
            // After the shared advance below, RearrangingFormula becomes SolvingUnknown.
            msg.setFeedbackText(new StringBuilder("<p>The rearranged formula you have ")
            	.append("selected is correct!</p><p>Now fill in the unknowns by ")
            	.append("right-clicking values in the table</p>")
            	.append("<p>When you are done click \"Evaluate\"</p>").toString());
            
         } else if (currentStep.equals(TutorStep.SolvingUnknown)) {
        	 
            // When no TransitionUnknown remains, the whole problem is done. Otherwise the add
            // button is enabled and the finished panel disabled, and the shared advance below
            // cycles the step back to SelectingFormula for the next unknown.
            if (solvedAllTransitions()) {
	            msg.setFeedbackText(new StringBuilder("<p>Congratulations, you have correctly ")
	            	.append("calculated all unknowns.</p><p>Please select another problem, ")
	            	.append("or click \"Give Me a Problem\" from the top of the page.</p>").toString());
            } else {
            	 msg.setFeedbackText(new StringBuilder("<p>Well done, your answer is correct</p>")
            	 	.append("<p>Click \"Calculate another unknown\" to continue.</p>").toString());
            	 formulaWorkspace.enableAddButton();
            	 formulaWorkspace.getCurrentFormulaPanel().setEnabled(false);
            }
         }
         // Every correct answer resets the next hint level to "pos-neg" and advances the step
         // once.
         msg.setNextFeedbackLevel("pos-neg");
         advanceToNextStep();
       } else {
	       //handle dead ends, complete and partial solutions, and errors
    	   if(DEBUG){
    		   long time = System.currentTimeMillis();
    		   filterFeedbackMessage(msg);
    		   System.out.println(new StringBuilder("Filtering Took: ").append((System.currentTimeMillis() - time))
    			   .append(" milliseconds").toString());
    	   }
    	   else filterFeedbackMessage(msg);
      }
       // Both correct and incorrect outcomes are shown through the page's displayFeedback
       // function.
       displayASPIREFeedback(msg);

       return msg.isSolutionCorrect();

    }
	
	private void filterFeedbackMessage(FeedbackMessage msg){
		
		// Applies each row in table order to the text produced by the row before, replacing every
		// occurrence of the first string with the second.
		for(String[] pair : feedbackMessageMappings) msg.setFeedbackText(msg.getFeedbackText().replace(pair[0], pair[1]));
	}
	   
	private boolean solvedAllTransitions() {
		   // True only when none of the model's unknowns is a TransitionUnknown; an empty list of
		   // unknowns gives true.
		   for (Unknown u : subject.getUnknowns()) {
			   if (u instanceof TransitionUnknown) {
				   return false;
			   }
		   }
		   return true;
	}
  
	private void advanceToNextStep() {
    	// Diagram leads to SpecialValues, which locks the diagram; SpecialValues leads to
    	// SelectingFormula, which enables the formula panel; then RearrangingFormula, then
    	// SolvingUnknown, and SolvingUnknown loops back to SelectingFormula.
    	if (currentStep.equals(TutorStep.Diagram)) {
    		currentStep = TutorStep.SpecialValues;
            enableSpecialValuesPanel();
    	} else if (currentStep.equals(TutorStep.SpecialValues)) {
    		enableFormulaPanel();
    		currentStep = TutorStep.SelectingFormula;
    	} else if (currentStep.equals(TutorStep.SelectingFormula)) {
    		currentStep = TutorStep.RearrangingFormula;
    	} else if (currentStep.equals(TutorStep.RearrangingFormula)) {
    		currentStep = TutorStep.SolvingUnknown;
    	} else if (currentStep.equals(TutorStep.SolvingUnknown)) {
    		currentStep = TutorStep.SelectingFormula;
    	}
    	if(DEBUG)System.out.println(new StringBuilder("Current Step:  ").append(currentStep).toString());
    }

   
	public void setCurrentStep(TutorStep newCurrentStep) {
		// Sets the step directly, without the panel locking and enabling that advanceToNextStep
		// does.
		currentStep = newCurrentStep;
	}
	   
	public void checkAnswerButtonClicked(String hintLevel) {
       // Evaluates the equation first so the serialised workspace sent by the submission holds the
       // evaluated result.
       formulaWorkspace.evaluateCurrentEquation();

       submitStudentSolution(hintLevel);

       dataSummary.update();
    }
   
	// Disable diagram tool and enable special values panel
	private void enableSpecialValuesPanel() {
     		
      // Locking the layer stops the diagram from taking input and makes TranslucentPainter draw
      // the white overlay.
      layer.setLocked(true);
      
      //Disable buttons on toolbar
      for (int i = 0; i < toolBar.getComponentCount(); i++) {
    	  // Disables every toolbar component, including undo, redo and Diagram Completed.
    	  // refreshUndoRedo sets the undo and redo buttons' enabled state from the UndoManager, so
    	  // a later call can enable those two again.
    	  toolBar.getComponents()[i].setEnabled(false);
      }
      
      // The diagram and the data summary are switched over together, so the student can no longer
      // edit states and can now choose constants.
      diagram.disableDiagram();
      diagramDone = true;
      dataSummary.enableSpecialValuesPanel();

   }
   
	// Enable formula workspace
    private void enableFormulaPanel() {

    	// Marks the constants as finished and redraws the summary before the formula stage opens.
    	dataSummary.setSpecialValuesComplete();
    	dataSummary.update();
    
        if (showFormulaPanel) {
	        // The in-applet path enables the workspace and adds its first formula panel. The other
	        // path passes the model's unknowns as XML to the page's setFormulaPanelUnknowns
	        // function.
	        formulaWorkspace.setEnabled(true);
	        formulaWorkspace.addFormulaPanel();
        } else {

            Object[] args = new Object[] {subject.getUnknownsXML()};
            win.call("setFormulaPanelUnknowns", args); // function in jsp
        }
      
        // These two page functions are called with no arguments on both paths.
        win.call("enableSubmitButton", null); 
        
        win.call("enableFeedbackLevel", null);

        // The page number passed here is the literal string "2", not a value from getPageNumber.
        Object[] args = new Object[] { "2" };
        win.call("setPageNumber", args); // function in jsp
   }
    
    // Show menu of special values
    public void checkSpecialValueStep(DataSummary dataSummary, String value) {
    	
       List<SpecialValue> specialValuesList = null;
    	
       if (value.equals("Cv")) {
           specialValuesList = createSpecialValueCvList();
       } else if (value.equals("Cp")) {
           specialValuesList = createSpecialValueCpList();
       } else if (value.equals("R")) {
           specialValuesList = createSpecialValueRList();
       } else if (value.equals("\u03B3")) {
           specialValuesList = createSpecialValueGammaList();
       } else if (value.equals("n")) {
           specialValuesList = createSpecialValueNList();
       }
       
       SpecialValueMenu menu = new SpecialValueMenu(this, dataSummary, pictureFrame,
    		   "Select special value", subject, specialValuesList);
       menu.pack();
      
       // Centres the menu horizontally over the formula workspace at its top edge; with the
       // workspace at x=100, width 600 and a menu 200 wide, the menu goes to x = 100 + 300 - 100 =
       // 300.
       Point appLocation = formulaWorkspace.getLocationOnScreen();
       if(DEBUG)System.out.println(new StringBuilder("formulaWorkspace: ").append(
       	formulaWorkspace.getLocationOnScreen()).toString());

       menu.setLocation(appLocation.x + formulaWorkspace.getWidth()/2 - menu.getWidth()/2, appLocation.y);
       
       menu.setVisible(true);
              
    }


   
    // Check formula step answer
    public void checkFormulaStepAnswer(FormulaPanel panel,String stepIteration, String step, String value){
       // Records the step before building the step's XML with toASPIRE_XML, and then opens the
       // matching menu.
       formulaWorkspace.setLastStep(step);
       checkFormulaStep(panel, formulaWorkspace.toASPIRE_XML(stepIteration, step, value), step, value);
    }
    
    // Check formula step and show the formula menu for it
    public void checkFormulaStep(FormulaPanel panel, String solution, String step, String value) {
    	
        // Stays null when the step is neither FORMULA nor REARRANGED_FORMULA, and then no menu is
        // shown.
        PictureMenu menu = null;
        
        String solutionXML = solutionForPage(solution, 2);
        if (DEBUG)System.out.println(new StringBuilder("This is it: ").append(solutionXML).toString());

        if (step.equals(FormulaWorkspace.FORMULA)) {
            if (DEBUG) System.out.println(new StringBuilder("HERE:  ").append(value).toString());

            List<Formula> equationList = null;
        	
            // The value names a formula group; a name that matches none of these seven leaves
            // equationList null when it reaches the menu.
            if (value.equals("Adiabatic Equations")) {
                equationList = createAdiabaticEquationList();
            } else if (value.equals("Delta U Expression")) {
            	equationList = createDeltaUEquationList();
            } else if (value.equals("First Law")) {
            	equationList = createFirstLawEquationList();
            } else if (value.equals("Ideal Gas Equation of State")) {
            	equationList = createIdealGasEquationList();
            } else if (value.equals("Isothermal Work")) {
            	equationList = createIsothermalWorkEquationList();
            } else if (value.equals("Special Properties")) {
            	equationList = createSpecialPropertiesEquationList();
            } else if (value.equals("Isobaric Work")) {
            	equationList = createIsobaricWorkEquationList();
            } 

            menu = new FormulaPictureMenu(this, panel, pictureFrame,
                    "Select the correct Formula", subject, equationList, "fva");
        }  else if (step.equals(FormulaWorkspace.REARRANGED_FORMULA)) {

            // The choices are the rearranged forms linked to the selected formula by
            // addRearrangedEquation in the factory methods below.
            List<Formula> equationList = panel.getSelectedFormula().getRearrangedEquations();
            
            menu = new FormulaPictureMenu(this, panel, pictureFrame,
                    "Select the correct Formula", subject, equationList, "fva");
        }
        
        if (menu != null) {
            menu.pack();
            
            // Menus wider than 722 pixels are narrowed and made taller; a packed size of 900 by
            // 200 becomes 722 by (int)(200 * 1.65) = 330.
            if(menu.getWidth() > 722) {
            	menu.setSize(722, (int)(menu.getHeight()*1.65));
            }
            
            Point appLocation = formulaWorkspace.getLocationOnScreen();
            // Centred horizontally over the workspace like the special value menu, but 30 pixels
            // below its top edge.
            menu.setLocation(appLocation.x + formulaWorkspace.getWidth()/2 - menu.getWidth()/2, appLocation.y + 30);

            menu.setVisible(true);
        }

      // When the formula panel lives on the page rather than in the applet, the page is told
      // through formulaStepCorrect.
      if (!showFormulaPanel) {
            win.call("formulaStepCorrect", null);
      }

    }
   
    private String solutionForPage(String solution, int pageNo) {
	
	    // Inserts the solution text unchanged inside the wrapper, so "<x/>" with page 3 gives
	    // "<student-solution page-number='3'>\n<x/></student-solution>".
	    StringBuilder sb = new StringBuilder();
	    sb.append("<student-solution page-number='").append(pageNo).append("'>\n");
	    sb.append(solution);
	    sb.append("</student-solution>");
	    return sb.toString(); 

    }
   
    // Show feedback when receiving a message from the server using javascript
    public void displayASPIREFeedback(FeedbackMessage msg) {
	    // The page's displayFeedback receives three values in this order: the feedback text, the
	    // correctness flag and the next feedback level.
	    Object[] args = new Object[] { msg.getFeedbackText(), msg.getSolutionCorrect(), msg.getNextFeedbackLevel() };
	    win.call("displayFeedback", args);
    }


    // Get page number of current step
    public int getPageNumber() {
       	   
        // Diagram gives 1, SpecialValues 2, SelectingFormula 3, RearrangingFormula 4 and
        // SolvingUnknown 5.
        int pageNumber = 0;

        if (currentStep.equals(TutorStep.Diagram)) {
            pageNumber = 1;
        } else if (currentStep.equals(TutorStep.SpecialValues)) {
        	pageNumber = 2;
        } else if (currentStep.equals(TutorStep.SelectingFormula)) {
        	pageNumber = 3;
        } else if (currentStep.equals(TutorStep.RearrangingFormula)) {
        	pageNumber = 4;
        } else if (currentStep.equals(TutorStep.SolvingUnknown)) {
        	pageNumber = 5;
        }
        if(DEBUG) System.out.println(new StringBuilder("Current page number:  ").append(pageNumber).toString());
        
        return pageNumber;
    }

    // Get report from page corresponding to the current step
    public String getStudentSolution() {

    	// The last three stages all serialise the formula workspace the same way; only the page
    	// number sent with it differs.
    	if (currentStep.equals(TutorStep.Diagram)) {
    		return subject.diagramToASPIREXML();
    	} else if (currentStep.equals(TutorStep.SpecialValues)) {
        	return dataSummary.specialValuesToASPIREXML();
        } else if (currentStep.equals(TutorStep.SelectingFormula)) {
        	return formulaWorkspace.solvingUnknownsToASPIREXML();
        } else if (currentStep.equals(TutorStep.RearrangingFormula)) {
        	return formulaWorkspace.solvingUnknownsToASPIREXML();
        } else if (currentStep.equals(TutorStep.SolvingUnknown)) {
        	return formulaWorkspace.solvingUnknownsToASPIREXML();
        }
    	if(DEBUG)System.out.println("getStudentSolution returning null");
    	return null;
    }

    // Put out message when ASPIRE notifies applet about correctness of solution using javascript
    public void isCorrect(boolean value) {
        // Only logs the result; it changes no state.
        if (DEBUG) System.out.println(new StringBuilder("Aspire notified applet, solution was correct: ")
        		.append(value).toString());
    }

    // Accessor methods
    public ImageCache getImageCache() {
		// The first caller creates the cache; during init that is the UndoAction constructor.
		if (imageCache == null) {
		    imageCache = new ImageCache(this);
		}
		return imageCache;
    }
   
    // Inner Classes
    class ButtonAction extends AbstractAction {
		
    	ActionEnum actEnum;
		private static final long serialVersionUID = 178761300092475793L;

		public ButtonAction(ActionEnum ae) {
    	
		    // Shows the icon when the cache has one, otherwise the enum's name field as button
		    // text; the tooltip always comes from the description.
		    actEnum = ae;
		    ImageIcon icon = getImageCache().getImageIcon(ae.icon);
		    if (icon == null) {
		    	super.putValue(AbstractAction.NAME, ae.name);
		    } else {
		    	super.putValue(AbstractAction.SMALL_ICON, icon);
		    }
		    super.putValue(AbstractAction.SHORT_DESCRIPTION, ae.description);
		}
		
		@Override
		public void actionPerformed(ActionEvent e) {
		    // The click only tells the model which ActionEnum was chosen; what that does is up to
		    // Process.setState.
		    subject.setState(actEnum);
		}
    }
    
    private class UndoAdapter implements UndoableEditListener {
		@Override
		public void undoableEditHappened(UndoableEditEvent evt) {
	    	// Receives the CompoundEdit that undoSupport.endUpdate delivers from update, adds it
	    	// to the manager and refreshes the buttons.
	    	UndoableEdit edit = evt.getEdit();
	    	if(DEBUG)System.out.println(new StringBuilder("In processApplet.undoableEditHappened(), edit = ")
	    			.append(edit).toString());
	    	if (edit != null) { undoManager.addEdit(edit); }
	    	refreshUndoRedo();
		}
    }
   
    private class UndoAction extends AbstractAction {
		private static final long serialVersionUID = -3703995935350546187L;
		UndoAction() {
	    	// ActionEnum.UNDO.name() is the enum constant's own name, not its name field. This
	    	// action is used only as a button listener, so its NAME and SMALL_ICON never reach the
	    	// button.
	    	super(ActionEnum.UNDO.name());
	    	ImageIcon icon = getImageCache().getImageIcon(ActionEnum.UNDO.icon);
	    	if (icon == null) {
	    		super.putValue(AbstractAction.NAME, "?");
	    	} else {
	    		super.putValue(AbstractAction.SMALL_ICON, icon);
	    	}
	    	super.putValue(AbstractAction.SHORT_DESCRIPTION, 
	    				ActionEnum.UNDO.description);
	    }
		@Override
		public void actionPerformed(ActionEvent evt) {
			// UndoManager.undo throws CannotUndoException when nothing can be undone;
			// refreshUndoRedo keeps the button disabled in that case. The model is then told
			// through setState(UNDO) before the applet repaints.
			undoManager.undo(); 
			subject.setState(ActionEnum.UNDO);
			repaint();
			refreshUndoRedo();
		}
   }
   
   private class RedoAction extends AbstractAction {
		private static final long serialVersionUID = -8693489515307921889L;
		RedoAction() {
			super(ActionEnum.REDO.name());
			ImageIcon icon = getImageCache().getImageIcon(ActionEnum.REDO.icon);
			if (icon == null) {
	    		super.putValue(AbstractAction.NAME, "?");
	    	} else {
	    		super.putValue(AbstractAction.SMALL_ICON, icon);
	    	}
	    	super.putValue(AbstractAction.SHORT_DESCRIPTION, 
	    			ActionEnum.REDO.description);
		}
	    @Override
		public void actionPerformed(ActionEvent evt) {
	    	// Mirrors the undo action: redo throws CannotRedoException when nothing can be redone,
	    	// and refreshUndoRedo keeps the button disabled then. The model is then told through
	    	// setState(REDO).
	    	undoManager.redo(); 
	    	subject.setState(ActionEnum.REDO);
	    	repaint();
	    	refreshUndoRedo();
	  }
   }
   
   //automatically post error message to ASPIRE
   public void postErrorMessage(String message){
	   // Builds the message locally and shows it at once, without contacting the server; the
	   // correctness flag is set to the string "f".
	   FeedbackMessage msg = new FeedbackMessage();
	   msg.setFeedbackText(new StringBuilder("<p>You have made a small error.</p><p>")
			.append(message).append("</p>")
			.append("<p>You can correct your solution and press 'Submit' again, ")
			.append("or try getting some more feedback.</p>")
			.append("<p>Would you like to have another go?</p>").toString());
	    msg.setSolutionCorrect("f");
	    displayASPIREFeedback( msg);
   }
   
   public void updateDataSummary() {
	   // Lets other components redraw the data summary after they change the model.
	   dataSummary.update();
   }

	/**
	 * Paints the layer as usual and, only while it is locked, fills its whole area with white at
	 * alpha 128 out of 255, about half opaque.
	 */
	static class TranslucentPainter<V extends JComponent> extends AbstractPainter<V> {
		@Override
		public void paint(Graphics2D g2, JXLayer<V> l) {
			l.paint(g2);
			if (l.isLocked()) {
				g2.setColor(new Color(0xff, 0xff, 0xff, 128));
				g2.fillRect(0, 0, l.getWidth(), l.getHeight());
			}
		}
	}
   
   private List<Formula> createFirstLawEquationList() {
	    
	   // Each base formula is linked to its rearranged forms, and each rearranged form back to the
	   // base and its siblings, through addRearrangedEquation. setParentEquation points each
	   // rearranged form at its base, and only the bases go into the list.
	   ArrayList<Formula> equationList = new ArrayList<Formula>();
	        
       Formula first_law_delta_q = new Formula("FirstLaw", "first_law_delta_q", new String[]{"Q = ", "\u0394U"}, true, false, base, "first_law_delta_q.gif");
       Formula first_law_delta_q_rearranged = new Formula("FirstLaw", "first_law_delta_q_rearranged", new String[]{"\u0394U = ", "Q"}, true, false, base, "first_law_delta_q_rearranged.gif");
	    
       first_law_delta_q.addRearrangedEquation(first_law_delta_q_rearranged);
       first_law_delta_q_rearranged.addRearrangedEquation(first_law_delta_q);  
       
       first_law_delta_q_rearranged.setParentEquation(first_law_delta_q);
	    	
		// A three-member group: the base and two rearranged forms all list one another, and both
		// rearranged forms name the base as their parent.
		Formula first_law_delta_qw =  new Formula("FirstLaw", "first_law_delta_qw", new String[]{"\u0394U = ", "Q", "+", "W"}, true, false, base, "first_law_delta_qw.gif");
		Formula first_law_delta_qw_rearranged_q = new Formula("FirstLaw", "first_law_delta_qw_rearranged_q", new String[]{"Q = ", "\u0394U", "-", "W"}, true, false, base, "first_law_delta_qw_rearranged_q.gif");
		Formula first_law_delta_qw_rearranged_w = new Formula("FirstLaw", "first_law_delta_qw_rearranged_w", new String[]{"W = ", "\u0394U", "-", "Q"}, true, false, base, "first_law_delta_qw_rearranged_w.gif");

		first_law_delta_qw.addRearrangedEquation(first_law_delta_qw_rearranged_q);
		first_law_delta_qw.addRearrangedEquation(first_law_delta_qw_rearranged_w);
		first_law_delta_qw_rearranged_q.addRearrangedEquation(first_law_delta_qw);
		first_law_delta_qw_rearranged_q.addRearrangedEquation(first_law_delta_qw_rearranged_w);
		first_law_delta_qw_rearranged_w.addRearrangedEquation(first_law_delta_qw);
		first_law_delta_qw_rearranged_w.addRearrangedEquation(first_law_delta_qw_rearranged_q);

		first_law_delta_qw_rearranged_q.setParentEquation(first_law_delta_qw);
		first_law_delta_qw_rearranged_w.setParentEquation(first_law_delta_qw);
		
		Formula first_law_delta_w = new Formula("FirstLaw", "first_law_delta_w", new String[]{"W = ", "\u0394U"}, true, false, base, "first_law_delta_w.gif");
		Formula first_law_delta_w_rearranged = new Formula("FirstLaw", "first_law_delta_w_rearranged", new String[]{"\u0394U = ", "W"}, true, false, base, "first_law_delta_w_rearranged.gif");

		first_law_delta_w.addRearrangedEquation(first_law_delta_w_rearranged);
		first_law_delta_w_rearranged.addRearrangedEquation(first_law_delta_w);
		first_law_delta_w_rearranged.setParentEquation(first_law_delta_w);
    
		Formula first_law_q = new Formula("FirstLaw", "first_law_q", new String[]{"Q = ", "\u0394U"}, true, false, base, "first_law_q.gif");
		Formula first_law_q_rearranged = new Formula("FirstLaw", "first_law_q_rearranged", new String[]{"\u0394U = ", "Q"}, true, false, base, "first_law_q_rearranged.gif");		

		first_law_q.addRearrangedEquation(first_law_q_rearranged);
		first_law_q_rearranged.addRearrangedEquation(first_law_q);
		first_law_q_rearranged.setParentEquation(first_law_q);
		 
		Formula first_law_w = new Formula("FirstLaw", "first_law_w", new String[]{"W = ", "U"}, true, false, base, "first_law_w.gif");
		Formula first_law_w_rearranged = new Formula("FirstLaw", "first_law_w_rearranged", new String[]{"U = ", "W"}, true, false, base, "first_law_w_rearranged.gif");

		first_law_w.addRearrangedEquation(first_law_w_rearranged);
		first_law_w_rearranged.addRearrangedEquation(first_law_w);
		first_law_w_rearranged.setParentEquation(first_law_w);
		 
		Formula first_law_qw = new Formula("FirstLaw", "first_law_qw", new String[]{"U = ", "Q", "+", "W"}, true, false, base, "first_law_qw.gif");
		Formula first_law_qw_rearranged_q = new Formula("FirstLaw", "first_law_qw_rearranged_q", new String[]{"Q = ", "U", "-", "W"}, true, false, base, "first_law_qw_rearranged_q.gif");
		Formula first_law_qw_rearranged_w = new Formula("FirstLaw", "first_law_qw_rearranged_w", new String[]{"W = ", "U", "-", "Q"}, true, false, base, "first_law_qw_rearranged_w.gif");

		first_law_qw.addRearrangedEquation(first_law_qw_rearranged_q);
		first_law_qw.addRearrangedEquation(first_law_qw_rearranged_w);
		first_law_qw_rearranged_q.addRearrangedEquation(first_law_qw);
		first_law_qw_rearranged_q.addRearrangedEquation(first_law_qw_rearranged_w);
		first_law_qw_rearranged_w.addRearrangedEquation(first_law_qw);
		first_law_qw_rearranged_w.addRearrangedEquation(first_law_qw_rearranged_q);

		first_law_qw_rearranged_q.setParentEquation(first_law_qw);
		first_law_qw_rearranged_w.setParentEquation(first_law_qw);
		
		// The leading minus sits inside the left-hand token, as in "Q = -", so the right-hand
		// tokens hold only the symbol.
		Formula first_law_w_q = new Formula("FirstLaw", "first_law_w_q", new String[]{"Q = -", "W"}, true, false, base, "first_law_w_q.gif");
		Formula first_law_w_q_rearranged = new Formula("FirstLaw", "first_law_w_q_rearranged", new String[]{"W = -", "Q"}, true, false, base, "first_law_w_q_rearranged.gif");

		first_law_w_q.addRearrangedEquation(first_law_w_q_rearranged);
		first_law_w_q_rearranged.addRearrangedEquation(first_law_w_q);
		first_law_w_q_rearranged.setParentEquation(first_law_w_q);
		
		 
		equationList.add(first_law_delta_q);
		equationList.add(first_law_delta_qw);
		equationList.add(first_law_delta_w);
		equationList.add(first_law_q);
		equationList.add(first_law_w);
		equationList.add(first_law_qw);		
		equationList.add(first_law_w_q);
		
		
		// Shuffled on every call, so each time a menu opens it can list the candidates in a
		// different order.
		Collections.shuffle(equationList);
	
		return equationList;
	  }

	   private List<Formula> createDeltaUEquationList() {
   
	      ArrayList<Formula> equationList = new ArrayList<Formula>();

	      // These candidates have no rearranged forms, so the rearrange menu for them would have
	      // nothing to list.
	      equationList.add(new Formula("DeltaUExpression", "delta_u_CvT", new String[]{"\u0394U = ", "Cv", "*(", "T2", "-", "T1", ")"}, true, false, base, "delta_u_CvT.gif"));	   
	      equationList.add(new Formula("DeltaUExpression", "delta_u_nCpT", new String[]{"\u0394U = ", "n", "*", "Cp", "*(", "T2", "-", "T1", ")"}, true, false, base, "delta_u_nCpT.gif"));	   
	      equationList.add(new Formula("DeltaUExpression", "delta_u_nCvT", new String[]{"\u0394U = ", "n", "*", "Cv", "*(", "T2", "-", "T1", ")"}, true, false, base, "delta_u_nCvT.gif"));	   
	         
	      Collections.shuffle(equationList);
	   
	      return equationList;
	}


    private List<Formula> createIdealGasEquationList() {

    	ArrayList<Formula> equationList = new ArrayList<Formula>();

    	// Unlike the first-law groups, these bases pass true for both boolean constructor flags,
    	// while their rearranged forms pass true and then false.
    	Formula ideal_gas_state_nrt = new Formula("IdealGasState", "ideal_gas_state_nrt", new String[]{"P * V = ", "n", "*", "R", "*", "T"}, true, true, base, "ideal_gas_state_nrt.gif");
    	Formula ideal_gas_state_nrt_rearranged_t = new Formula("IdealGasState", "ideal_gas_state_nrt_rearranged_t", new String[]{"T = (", "P", "*", "V", ") / (", "n", "*", "R", ")"}, true, false, base, "ideal_gas_state_nrt_rearranged_t.gif");
    	Formula ideal_gas_state_nrt_rearranged_p = new Formula("IdealGasState", "ideal_gas_state_nrt_rearranged_p", new String[]{"P = ", "n", "*", "R", "*", "T", " / ", "V"}, true, false, base, "ideal_gas_state_nrt_rearranged_p.gif");
    	Formula ideal_gas_state_nrt_rearranged_v = new Formula("IdealGasState", "ideal_gas_state_nrt_rearranged_v", new String[]{"V = ", "n", "*", "R", "*", "T", " / ", "P"}, true, false, base, "ideal_gas_state_nrt_rearranged_v.gif");

    	ideal_gas_state_nrt.addRearrangedEquation(ideal_gas_state_nrt_rearranged_t);
    	ideal_gas_state_nrt.addRearrangedEquation(ideal_gas_state_nrt_rearranged_p);
    	ideal_gas_state_nrt.addRearrangedEquation(ideal_gas_state_nrt_rearranged_v);
    	// Here each rearranged form lists only its sibling rearrangements, not the base; the link
    	// back to the base comes only from setParentEquation.
    	ideal_gas_state_nrt_rearranged_t.addRearrangedEquation(ideal_gas_state_nrt_rearranged_v);
    	ideal_gas_state_nrt_rearranged_t.addRearrangedEquation(ideal_gas_state_nrt_rearranged_p);
    	ideal_gas_state_nrt_rearranged_p.addRearrangedEquation(ideal_gas_state_nrt_rearranged_v);
    	ideal_gas_state_nrt_rearranged_p.addRearrangedEquation(ideal_gas_state_nrt_rearranged_t);
    	ideal_gas_state_nrt_rearranged_v.addRearrangedEquation(ideal_gas_state_nrt_rearranged_p);
    	ideal_gas_state_nrt_rearranged_v.addRearrangedEquation(ideal_gas_state_nrt_rearranged_t);

    	ideal_gas_state_nrt_rearranged_t.setParentEquation(ideal_gas_state_nrt);
    	ideal_gas_state_nrt_rearranged_p.setParentEquation(ideal_gas_state_nrt);
    	ideal_gas_state_nrt_rearranged_v.setParentEquation(ideal_gas_state_nrt);

    	Formula ideal_gas_state_rt = new Formula("IdealGasState", "ideal_gas_state_rt", new String[]{"P * V = ", "R", "*", "T"}, true, true, base, "ideal_gas_state_rt.gif");
    	Formula ideal_gas_state_rt_rearranged_t = new Formula("IdealGasState", "ideal_gas_state_rt_rearranged_t", new String[]{"T = ", "P", "*", "V", " / ", "R"}, true, false, base, "ideal_gas_state_rt_rearranged_t.gif");
    	Formula ideal_gas_state_rt_rearranged_p = new Formula("IdealGasState", "ideal_gas_state_rt_rearranged_p", new String[]{"P = ", "R", "*", "T", " / ", "V"}, true, false, base, "ideal_gas_state_rt_rearranged_p.gif");
    	Formula ideal_gas_state_rt_rearranged_v = new Formula("IdealGasState", "ideal_gas_state_rt_rearranged_v", new String[]{"V = ", "R", "*", "T", " / ", "P"}, true, false, base, "ideal_gas_state_rt_rearranged_v.gif");

    	ideal_gas_state_rt.addRearrangedEquation(ideal_gas_state_rt_rearranged_t);
    	ideal_gas_state_rt.addRearrangedEquation(ideal_gas_state_rt_rearranged_p);
    	ideal_gas_state_rt.addRearrangedEquation(ideal_gas_state_rt_rearranged_v);
    	ideal_gas_state_rt_rearranged_t.addRearrangedEquation(ideal_gas_state_rt_rearranged_v);
    	ideal_gas_state_rt_rearranged_t.addRearrangedEquation(ideal_gas_state_rt_rearranged_p);
    	ideal_gas_state_rt_rearranged_p.addRearrangedEquation(ideal_gas_state_rt_rearranged_v);
    	ideal_gas_state_rt_rearranged_p.addRearrangedEquation(ideal_gas_state_rt_rearranged_t);
    	ideal_gas_state_rt_rearranged_v.addRearrangedEquation(ideal_gas_state_rt_rearranged_p);
    	ideal_gas_state_rt_rearranged_v.addRearrangedEquation(ideal_gas_state_rt_rearranged_t);

    	ideal_gas_state_rt_rearranged_t.setParentEquation(ideal_gas_state_rt);
    	ideal_gas_state_rt_rearranged_p.setParentEquation(ideal_gas_state_rt);
    	ideal_gas_state_rt_rearranged_v.setParentEquation(ideal_gas_state_rt);

    	// The pressure-temperature ratio has four rearranged forms, each linked to the other three
    	// and parented to the base.
    	Formula ideal_gas_state_tp = new Formula("IdealGasState", "ideal_gas_state_tp", new String[]{"P2 / P1 = ", "T2", "/", "T1"}, true, true, base, "ideal_gas_state_tp.gif");
    	Formula ideal_gas_state_tp_rearranged_p1 = new Formula("IdealGasState", "ideal_gas_state_tp_rearranged_p1", new String[]{"P1 = ", "P2", "* ", "T1", "/", "T2"}, true, false, base, "ideal_gas_state_tp_rearranged_p1.gif");
    	Formula ideal_gas_state_tp_rearranged_p2 = new Formula("IdealGasState", "ideal_gas_state_tp_rearranged_p2", new String[]{"P2 = ", "P1", "* ", "T2", "/", "T1"}, true, false, base, "ideal_gas_state_tp_rearranged_p2.gif");
    	Formula ideal_gas_state_tp_rearranged_t1 = new Formula("IdealGasState", "ideal_gas_state_tp_rearranged_t1", new String[]{"T1 = ", "P1", "/", "P2", "*", "T2"}, true, false, base, "ideal_gas_state_tp_rearranged_t1.gif");
    	Formula ideal_gas_state_tp_rearranged_t2 = new Formula("IdealGasState", "ideal_gas_state_tp_rearranged_t2", new String[]{"T2 = ", "P2", "/", "P1", "*", "T1"}, true, false, base, "ideal_gas_state_tp_rearranged_t2.gif");

    	ideal_gas_state_tp.addRearrangedEquation(ideal_gas_state_tp_rearranged_p1);
    	ideal_gas_state_tp.addRearrangedEquation(ideal_gas_state_tp_rearranged_p2);
    	ideal_gas_state_tp.addRearrangedEquation(ideal_gas_state_tp_rearranged_t1);
    	ideal_gas_state_tp.addRearrangedEquation(ideal_gas_state_tp_rearranged_t2);
    	ideal_gas_state_tp_rearranged_p1.addRearrangedEquation(ideal_gas_state_tp_rearranged_p2);
    	ideal_gas_state_tp_rearranged_p1.addRearrangedEquation(ideal_gas_state_tp_rearranged_t1);
    	ideal_gas_state_tp_rearranged_p1.addRearrangedEquation(ideal_gas_state_tp_rearranged_t2);
    	ideal_gas_state_tp_rearranged_p2.addRearrangedEquation(ideal_gas_state_tp_rearranged_p1);
    	ideal_gas_state_tp_rearranged_p2.addRearrangedEquation(ideal_gas_state_tp_rearranged_t1);
    	ideal_gas_state_tp_rearranged_p2.addRearrangedEquation(ideal_gas_state_tp_rearranged_t2);
    	ideal_gas_state_tp_rearranged_t1.addRearrangedEquation(ideal_gas_state_tp_rearranged_p1);
    	ideal_gas_state_tp_rearranged_t1.addRearrangedEquation(ideal_gas_state_tp_rearranged_p2);
    	ideal_gas_state_tp_rearranged_t1.addRearrangedEquation(ideal_gas_state_tp_rearranged_t2);
    	ideal_gas_state_tp_rearranged_t2.addRearrangedEquation(ideal_gas_state_tp_rearranged_p1);
    	ideal_gas_state_tp_rearranged_t2.addRearrangedEquation(ideal_gas_state_tp_rearranged_p2);
    	ideal_gas_state_tp_rearranged_t2.addRearrangedEquation(ideal_gas_state_tp_rearranged_t1);

    	ideal_gas_state_tp_rearranged_p1.setParentEquation(ideal_gas_state_tp);
    	ideal_gas_state_tp_rearranged_p2.setParentEquation(ideal_gas_state_tp);
    	ideal_gas_state_tp_rearranged_t1.setParentEquation(ideal_gas_state_tp);
    	ideal_gas_state_tp_rearranged_t2.setParentEquation(ideal_gas_state_tp);

    	equationList.add(ideal_gas_state_nrt);
    	equationList.add(ideal_gas_state_rt);
    	equationList.add(ideal_gas_state_tp);

    	Collections.shuffle(equationList);

    	return equationList;
    }

    private List<Formula> createAdiabaticEquationList() {
      
    	ArrayList<Formula> equationList = new ArrayList<Formula>();
      
    	// Of the four candidates, adiabatic_temp_rat_1 and adiabatic_temp_rat_V get no rearranged
    	// forms, adiabatic_temp_rat_P_r gets two and adiabatic_equation gets four.
    	Formula adiabatic_temp_rat_1 = new Formula("Adiabatic", "adiabatic_temp_rat_1", new String[]{"T2 / T1 = 1"}, true, false, base, "adiabatic_temp_rat_1.gif");
    	Formula adiabatic_temp_rat_P_r = new Formula("Adiabatic", "adiabatic_temp_rat_P_r", new String[]{"T2 / T1 = (", "P2", "/", "P1", ")^((", "\u03B3", "-1)/", "\u03B3", ")"}, true, true, base, "adiabatic_temp_rat_P_r.gif");
    	Formula adiabatic_temp_rat_rearranged_t1 = new Formula("Adiabatic", "adiabatic_temp_rat_rearranged_t1", new String[]{"T1 = ", "T2", "/((", "P2", "/", "P1", ")^((", "\u03B3", "-1)/", "\u03B3", "))"}, true, false, base, "adiabatic_temp_rat_rearranged_t1.gif");
    	Formula adiabatic_temp_rat_rearranged_t2 = new Formula("Adiabatic", "adiabatic_temp_rat_rearranged_t2", new String[]{"T2 = ", "T1", "*(", "P2", "/", "P1", ")^((", "\u03B3", "-1)/", "\u03B3", ")"}, true, false, base, "adiabatic_temp_rat_rearranged_t2.gif");

    	adiabatic_temp_rat_P_r.addRearrangedEquation(adiabatic_temp_rat_rearranged_t1);
    	adiabatic_temp_rat_P_r.addRearrangedEquation(adiabatic_temp_rat_rearranged_t2);
    	adiabatic_temp_rat_rearranged_t2.addRearrangedEquation(adiabatic_temp_rat_rearranged_t1);
    	adiabatic_temp_rat_rearranged_t1.addRearrangedEquation(adiabatic_temp_rat_rearranged_t2);

    	adiabatic_temp_rat_rearranged_t1.setParentEquation(adiabatic_temp_rat_P_r);
    	adiabatic_temp_rat_rearranged_t2.setParentEquation(adiabatic_temp_rat_P_r);

    	Formula adiabatic_temp_rat_V = new Formula("Adiabatic", "adiabatic_temp_rat_V", new String[]{"T2 / T1 = ", "V2", "/", "V1"}, true, false, base, "adiabatic_temp_rat_V.gif");
    	Formula adiabatic_equation =      new Formula("Adiabatic", "adiabatic_equation", new String[]{"P2 / P1 = (", "V1", "/", "V2", ")^", "\u03B3"}, true, true, base, "adiabatic_equation.gif");
    	Formula adiabatic_equation_rearranged_v1 = new Formula("Adiabatic", "adiabatic_equation_rearranged_v1", new String[]{"V1 = (", "P2", "/", "P1", ")^(1 / ", "\u03B3", ")/", "V2"}, true, false, base, "adiabatic_equation_rearranged_v1.gif");
    	Formula adiabatic_equation_rearranged_v2 = new Formula("Adiabatic", "adiabatic_equation_rearranged_v2", new String[]{"V2 = ", "V1", "/(", "P2", "/", "P1", ")^(1/", "\u03B3", ")"}, true, false, base, "adiabatic_equation_rearranged_v2.gif");
    	Formula adiabatic_equation_rearranged_p1 = new Formula("Adiabatic", "adiabatic_equation_rearranged_p1", new String[]{"P1 = (", "V1", "/", "V2", ")^", "\u03B3", "/", "P2"}, true, false, base, "adiabatic_equation_rearranged_p1.gif");
    	Formula adiabatic_equation_rearranged_p2 = new Formula("Adiabatic", "adiabatic_equation_rearranged_p2", new String[]{"P2 = ", "P1", "/(", "V1", "/", "V2", ")^", "\u03B3"}, true, false, base, "adiabatic_equation_rearranged_p2.gif");

    	adiabatic_equation.addRearrangedEquation(adiabatic_equation_rearranged_v1);
    	adiabatic_equation.addRearrangedEquation(adiabatic_equation_rearranged_v2);
    	adiabatic_equation.addRearrangedEquation(adiabatic_equation_rearranged_p1);
    	adiabatic_equation.addRearrangedEquation(adiabatic_equation_rearranged_p2);
    	adiabatic_equation_rearranged_v1.addRearrangedEquation(adiabatic_equation_rearranged_v2);
    	adiabatic_equation_rearranged_v1.addRearrangedEquation(adiabatic_equation_rearranged_p1);
    	adiabatic_equation_rearranged_v1.addRearrangedEquation(adiabatic_equation_rearranged_p2);
    	adiabatic_equation_rearranged_v2.addRearrangedEquation(adiabatic_equation_rearranged_v1);
    	adiabatic_equation_rearranged_v2.addRearrangedEquation(adiabatic_equation_rearranged_p1);
    	adiabatic_equation_rearranged_v2.addRearrangedEquation(adiabatic_equation_rearranged_p2);
    	adiabatic_equation_rearranged_p1.addRearrangedEquation(adiabatic_equation_rearranged_v1);
    	adiabatic_equation_rearranged_p1.addRearrangedEquation(adiabatic_equation_rearranged_p2);
    	adiabatic_equation_rearranged_p1.addRearrangedEquation(adiabatic_equation_rearranged_v2);
    	adiabatic_equation_rearranged_p2.addRearrangedEquation(adiabatic_equation_rearranged_v1);
    	adiabatic_equation_rearranged_p2.addRearrangedEquation(adiabatic_equation_rearranged_p1);
    	adiabatic_equation_rearranged_p2.addRearrangedEquation(adiabatic_equation_rearranged_v2);

    	adiabatic_equation_rearranged_v1.setParentEquation(adiabatic_equation);
    	adiabatic_equation_rearranged_v2.setParentEquation(adiabatic_equation);
    	adiabatic_equation_rearranged_p1.setParentEquation(adiabatic_equation);
    	adiabatic_equation_rearranged_p2.setParentEquation(adiabatic_equation);

    	equationList.add(adiabatic_temp_rat_1);
    	equationList.add(adiabatic_temp_rat_P_r);
    	equationList.add(adiabatic_temp_rat_V);
    	equationList.add(adiabatic_equation);


    	Collections.shuffle(equationList);

    	return equationList;
      
    }

    
    private List<Formula> createIsothermalWorkEquationList() {
       
       ArrayList<Formula> equationList = new ArrayList<Formula>();
       
       // Six candidates with no rearranged forms; the token "*log(" starts a function call whose
       // argument is the ratio that follows.
       equationList.add(new Formula("IsothermalWork", "isothermal_work_nrt_lnP", new String[]{"W = ", "n", "*", "R", "*", "T", "*log(", "P2", "/", "P1", ")"}, true, false, base, "isothermal_work_nrt_lnP.gif"));
       equationList.add(new Formula("IsothermalWork", "isothermal_work_nrt_lnV", new String[]{"W = ", "n", "*", "R", "*", "T", "*log(", "V1", "/", "V2", ")"}, true, false, base, "isothermal_work_nrt_lnV.gif"));
       equationList.add(new Formula("IsothermalWork", "isothermal_work_nrtr_P", new String[]{"W = (", "n", "*", "R", "*", "T1", ")/(", "\u03B3", "-1)*((", "P2", "/", "P1", ")^((", "\u03B3", "-1)/", "\u03B3", ")-1)"}, true, false, base, "isothermal_work_nrtr_P.gif"));
       equationList.add(new Formula("IsothermalWork", "isothermal_work_rt_lnP", new String[]{"W = ", "R", "*", "T", "*log(", "P2", "/", "P1", ")"}, true, false, base, "isothermal_work_rt_lnP.gif"));
       equationList.add(new Formula("IsothermalWork", "isothermal_work_rt_lnV", new String[]{"W = ", "R", "*", "T", "*log(", "V1", "/", "V2", ")"}, true, false, base, "isothermal_work_rt_lnV.gif"));
       equationList.add(new Formula("IsothermalWork", "isothermal_work_rtr_P", new String[]{"W = (", "R", "*", "T1", ")/(", "\u03B3", "-1)*((", "P2", "/", "P1", ")^((", "\u03B3", "-1)/", "\u03B3", ")-1)"}, true, false, base, "isothermal_work_rtr_P.gif"));
       
       Collections.shuffle(equationList);
       
       return equationList;
    }

    private List<Formula> createSpecialPropertiesEquationList() {
       
       ArrayList<Formula> equationList = new ArrayList<Formula>();
       
       // The first three have no tokens after the left side and pass false for both flags; the
       // last three pass true then false and use the group name StateSpecialProperty rather than
       // TransitionSpecialProperty.
       equationList.add(new Formula("TransitionSpecialProperty", "special_properties_q_0", new String[]{"Q = 0"}, false, false, base, "special_properties_q_0.gif"));
       equationList.add(new Formula("TransitionSpecialProperty", "special_properties_w_0", new String[]{"W = 0"}, false, false, base, "special_properties_w_0.gif"));
       equationList.add(new Formula("TransitionSpecialProperty", "special_properties_u_0", new String[]{"\u0394U = 0"}, false, false, base, "special_properties_u_0.gif"));
       equationList.add(new Formula("StateSpecialProperty", "special_properties_v2_v1", new String[]{"V2 = ", "V1"}, true, false, base, "special_properties_v2_v1.gif"));
       equationList.add(new Formula("StateSpecialProperty", "special_properties_t2_t1", new String[]{"T2 = ", "T1"}, true, false, base, "special_properties_t2_t1.gif"));
       equationList.add(new Formula("StateSpecialProperty", "special_properties_p2_p1", new String[]{"P2 = ", "P1"}, true, false, base, "special_properties_p2_p1.gif"));
       
       Collections.shuffle(equationList);
       
       return equationList;
    }

    private List<Formula> createIsobaricWorkEquationList() {
       
       ArrayList<Formula> equationList = new ArrayList<Formula>();
       
       // Three candidates with no rearranged forms; each starts with "W = -" and a product with a
       // difference of two values.
       equationList.add(new Formula("IsobaricWork", "isobaric_work_pt", new String[]{"W = -", "P", "*(", "T2", "-", "T1", ")"}, true, false, base, "isobaric_work_pt.gif"));
       equationList.add(new Formula("IsobaricWork", "isobaric_work_v", new String[]{"W = -", "P", "*(", "V2", "-", "V1", ")"}, true, false, base, "isobaric_work_v.gif"));
       equationList.add(new Formula("IsobaricWork", "isobaric_work_t", new String[]{"W = -", "R", "*(", "T2", "-", "T1", ")"}, true, false, base, "isobaric_work_t.gif"));

       Collections.shuffle(equationList);
       
       return equationList;
    }
   
    private List<SpecialValue> createSpecialValueCvList() {
    			    		     
    		ArrayList<SpecialValue> specialValues = new ArrayList<SpecialValue>();
    		
    		// Each call makes new SpecialValue objects with fresh ids from Process.getNextID, so
    		// every opening of the menu takes more ids.
    		specialValues.add(new SpecialValue("Cv", 12.471, Process.getNextID(), base, "special_value_cv_32.gif"));
    		specialValues.add(new SpecialValue("Cv", 20.785, Process.getNextID(), base, "special_value_cv_52.gif"));
    		specialValues.add(new SpecialValue("Cv", 29.099, Process.getNextID(), base, "special_value_cv_72.gif"));

    		Collections.shuffle(specialValues);
    		
    		return specialValues;
    }
    
    private List<SpecialValue> createSpecialValueCpList() {
		    
    		ArrayList<SpecialValue> specialValues = new ArrayList<SpecialValue>();

    		// Uses the same three numbers as the Cv list, but the label is "Cp" and the images are
    		// the cp ones.
    		specialValues.add(new SpecialValue("Cp", 12.471, Process.getNextID(), base, "special_value_cp_32.gif"));
    		specialValues.add(new SpecialValue("Cp", 20.785, Process.getNextID(), base, "special_value_cp_52.gif"));
    		specialValues.add(new SpecialValue("Cp", 29.099, Process.getNextID(), base, "special_value_cp_72.gif"));

    		Collections.shuffle(specialValues);
    		
    		return specialValues;
   }
    
    private List<SpecialValue> createSpecialValueRList() {
			    
    		ArrayList<SpecialValue> specialValues = new ArrayList<SpecialValue>();
    		
    		// Three candidate values for R, each with its own image; shuffled like the other
    		// lists.
    		specialValues.add(new SpecialValue("R", 1.986, Process.getNextID(), base, "special_value_r_1986.gif"));
    		specialValues.add(new SpecialValue("R", 8.314, Process.getNextID(), base, "special_value_r_8314.gif"));
    		specialValues.add(new SpecialValue("R", 62.364, Process.getNextID(), base, "special_value_r_62364.gif"));

    		Collections.shuffle(specialValues);
    		return specialValues;
   }
    
    private List<SpecialValue> createSpecialValueGammaList() {
			    	
    		ArrayList<SpecialValue> specialValues = new ArrayList<SpecialValue>();
    		
    		specialValues.add(new SpecialValue("Gamma", 1.400, Process.getNextID(), base, "special_value_y_14.gif"));
    		specialValues.add(new SpecialValue("Gamma", 1.667, Process.getNextID(), base, "special_value_y_1667.gif"));
    		
    		Collections.shuffle(specialValues);
    		return specialValues;
   }
    
    private List<SpecialValue> createSpecialValueNList() {
			             
    		ArrayList<SpecialValue> specialValues = new ArrayList<SpecialValue>();
    		
    		// Three candidate amounts labelled "n", each given a fresh id and an image, then
    		// shuffled before the menu shows them.
    		specialValues.add(new SpecialValue("n", 1.000, Process.getNextID(), base, "special_value_n_1.gif"));
    		specialValues.add(new SpecialValue("n", 2.000, Process.getNextID(), base, "special_value_n_2.gif"));
    		specialValues.add(new SpecialValue("n", 50.000, Process.getNextID(), base, "special_value_n_50.gif"));

    		Collections.shuffle(specialValues);
    		return specialValues;

   }

 
}
