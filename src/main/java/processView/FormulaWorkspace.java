/*
 * A Swing panel that stacks one FormulaPanel for each unknown the student chooses to calculate, in
 * a vertically scrolling column with an add button beneath it. The controller's process supplies
 * the states and transitions whose unknowns fill each new panel, and the last panel in the list is
 * treated as the current one. Each answer step from a panel goes through checkAnswer, which
 * records the step and sends an XML fragment built by toASPIRE_XML to the controller;
 * getStepSuccessMessage then picks feedback text from that recorded step.
 * solvingUnknownsToASPIREXML gathers the calculated values and chosen formulas and writes them
 * through the process's Externaliser.
 */
package processView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import processModel.Formula;
import processModel.StateElement;
import processModel.Transition;
import processModel.Unknown;

import utilities.AppConstants;

public class FormulaWorkspace extends JPanel {

	private ProcessApplet controller;
	private JScrollPane scrollPane;
	private JPanel workspacePanel;
	/**
	 * Panels in the order they were added; the last entry is the current panel, and the list size
	 * sets the iteration id and instance numbers in toASPIRE_XML.
	 */
	private ArrayList<FormulaPanel> formulaPanels;
	private JButton btnAdd;
	/**
	 * Step name stored by checkAnswer or setLastStep; it must be set before getStepSuccessMessage
	 * is called, because that method calls equals on it.
	 */
	private String lastStep;

	public FormulaWorkspace(ProcessApplet controller) {
		this.controller = controller;
		this.formulaPanels = new ArrayList<FormulaPanel>();
		initGUI();
	}

	private void initGUI() {
		this.workspacePanel = new JPanel();
		this.workspacePanel.setLayout(new BoxLayout(workspacePanel,
				BoxLayout.Y_AXIS));

		this.scrollPane = new JScrollPane(this.workspacePanel);
		this.scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		this.scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// The height fits one panel plus a margin of 10, so about one FormulaPanel shows before
		// the column scrolls.
		this.scrollPane.setPreferredSize(new Dimension(320,
				FormulaPanel.PANEL_HEIGHT + 10));

		this.setLayout(new BorderLayout());
		this.add(this.scrollPane, BorderLayout.CENTER);

		JPanel controlBar = new JPanel();

		this.btnAdd = new JButton("Calculate another unknown");
		// Clicking adds a panel, and addFormulaPanel then disables this button until
		// enableAddButton or setEnabled(true) is called.
		this.btnAdd.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addFormulaPanel();
			}
		});
		controlBar.add(this.btnAdd);
		controlBar.add(Box.createHorizontalStrut(20));

		this.add(controlBar, BorderLayout.SOUTH);
	}

	public FormulaPanel getCurrentFormulaPanel() {
		// Throws IndexOutOfBoundsException when no panel has been added, since the index would be
		// -1.
		return this.formulaPanels.get(this.formulaPanels.size() - 1);
	}

	/**
	 * Gets all of the unknowns declared in the process. In other words returns
	 * all the unknowns which could potentially be calculated.
	 */
	private List<Unknown> getUnknowns() {
		// Collects unknowns from every state first, then from every transition; duplicates are
		// kept as they come.
		List<Unknown> unknowns = new ArrayList<Unknown>();
		for (StateElement state : this.controller.getProcess().getStates()) {
			unknowns.addAll(state.getUnknowns());
		}
		for (Transition transition : this.controller.getProcess()
				.getTransitions()) {
			unknowns.addAll(transition.getUnknowns());
		}
		return unknowns;
	}

	/**
	 * Gets all of the unknowns which have so far been calculated.
	 */
	private List<Unknown> getCalculatedValues() {
		List<Unknown> unknowns = new ArrayList<Unknown>();

		for (StateElement state : this.controller.getProcess().getStates()) {
			System.out.println("Getting unknowns for state: " + state.getID());
			unknowns.addAll(state.getCalculatedValues());
		}
		for (Transition transition : this.controller.getProcess()
				.getTransitions()) {
			System.out.println("Getting unknowns for transition: "
					+ transition.getID());
			unknowns.addAll(transition.getCalculatedValues());
		}

		// Also adds the unknown selected in the newest panel, so at least one panel must exist
		// here.
		if (getFinalPanel().getSelectedUnknown() != null)
			unknowns.add(getFinalPanel().getSelectedUnknown());
		return unknowns;
	}

	/**
	 * Panels with no formula selected are skipped, so the result may be shorter than
	 * formulaPanels.
	 */
	private List<Formula> getFormulas() {
		List<Formula> formulas = new ArrayList<Formula>();
		for (FormulaPanel panel : this.formulaPanels) {
			Formula formula = panel.getSelectedFormula();
			if(formula != null){
				formulas.add(formula);
			}
		}
		return formulas;
	}
	
	/**
	 * Linear search by id; returns null when no state matches.
	 */
	public StateElement getState(int id){
		for(StateElement se : this.controller.getProcess().getStates()){
			if(se.getID() == id){
				return se;
			}
		}
		return null;
	}

	public void setLastStep(String lastStep) {
		this.lastStep = lastStep;
	}

	public void addFormulaPanel() {
		FormulaPanel newPanel = new FormulaPanel(this);
		this.formulaPanels.add(newPanel);
		newPanel.setUnknowns(getUnknowns());
		this.workspacePanel.add(newPanel);
		// validate lays out the new panel first, so the heights compared below include it.
		this.validate();
		// When the column is taller than the viewport, setting the view's y to the column height
		// scrolls toward the bottom so the new panel comes into view.
		if (this.scrollPane.getViewport().getHeight() < this.workspacePanel
				.getHeight()) {
			Point p = this.scrollPane.getViewport().getViewPosition();
			p.y = this.workspacePanel.getHeight();
			this.scrollPane.getViewport().setViewPosition(p);
		}

		this.btnAdd.setEnabled(false);
	}

	/**
	 * Removes the panel from both the list and the column, so the previous panel, if any, becomes
	 * the current one.
	 */
	public void removePanel(FormulaPanel panel) {
		this.formulaPanels.remove(panel);
		this.workspacePanel.remove(panel);
	}

	public void enableAddButton() {
		this.btnAdd.setEnabled(true);
	}

	private FormulaPanel getFinalPanel() {
		return this.formulaPanels.get(this.formulaPanels.size() - 1);
	}

	/**
	 * Overridden so that enabling or disabling the workspace applies the same flag to the add
	 * button.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.btnAdd.setEnabled(enabled);
	}

	public void evaluateCurrentEquation() {
		// Does nothing when no panel exists; otherwise the newest panel evaluates its equation
		// with false passed.
		if (this.formulaPanels != null && this.formulaPanels.size() > 0) {
			this.formulaPanels.get(this.formulaPanels.size() - 1)
					.evaluateEquation(false);
		}
	}
	/**
	 * Step names used by checkAnswer, getStepSuccessMessage and toASPIRE_XML; they also become the
	 * label attributes of the solution components in the XML.
	 */
	public static String UNKNOWN = "Unknown"; 
	public static String FORMULA = "Formula";
	public static String REARRANGED_FORMULA = "RearrangedFormula";
	public static String UNKNOWN_VALUE = "UnknownValue";

	
	/**
	 * Unknown leads to the formula prompt, Formula to the rearrange prompt, and RearrangedFormula
	 * to the solve prompt; any other step, including UnknownValue, gets the completion message.
	 */
	public String getStepSuccessMessage(){
		if(lastStep.equals(UNKNOWN)){
			return "<p>Now choose the correct formula for calculating the chosen unknown.</p>";
		} else if (lastStep.equals(FORMULA)) {
			return "<p>You are correct, you can rearrange the formula to make the unknown the subject.</p>";
		} else if (lastStep.equals(REARRANGED_FORMULA)) {
			return "<p>Great, now solve the equation and calculate the value of the unknown.</p>";
		} else {
			return "<p>Well done, you have correctly calculated the value of the unknown.</p>"
					+"<p>Now see whether there are any other unknowns to be calculated. If you have completed calculating" 
					+" all unkowns then click on the 'Done' button.</p>";

		}
	}
	/**
	 * The step is stored before the controller is called, so a success message produced afterwards
	 * matches it; the iteration id is the panel count as text, e.g. "2" with two panels.
	 */
	public void checkAnswer(FormulaPanel panel, String step, String value){
		lastStep = step;
		controller.checkFormulaStep(panel, toASPIRE_XML(""+ formulaPanels.size(), step, value), step, value);
	}

	public String solvingUnknownsToASPIREXML() {
		// The externaliser writes into an in-memory byte buffer through a PrintWriter, and the
		// buffer's bytes are returned as a string in the platform charset.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.out.println("Going to externalizer");
		getExternaliser().saveUnknownsAndFormulasToASPIREXML(
				new PrintWriter(bos),
				controller.getUserName(),
				controller.getOntologyID(), 
				"Formula", getCalculatedValues(), getFormulas());
		
		return bos.toString();
	}

	private Externaliser getExternaliser() {
		return controller.getProcess().getExternaliser();
	}

	/**
	 * @return the controller
	 */
	public ProcessApplet getController() {
		return controller;
	}
	
	/**
	 * Builds one step element holding a single iteration with four solution components, always in
	 * the order Unknown, Formula, RearrangedFormula, UnknownValue. Only the component whose label
	 * equals step is marked available and given an instance carrying solution; the rest are
	 * written empty with the not-available status.
	 */
	public String toASPIRE_XML(String stepIteration, String step, String solution){
		String xmlStr="";
		// ProblemSolvingStep
		xmlStr+= Externaliser.openTag(AppConstants.S, Externaliser.ELT_PROBLEM_SOLVING_STEP + Externaliser.attribValuePair(AppConstants.ATT_ID, "1") + Externaliser.attribValuePair(AppConstants.ATT_REPEATABLE, "true"));
	
		// ProblemSolvingStepIteration
		xmlStr+= Externaliser.openTag(AppConstants.S, Externaliser.ELT_PROBLEM_SOLVING_STEP_ITERATION + Externaliser.attribValuePair(AppConstants.ATT_ID, stepIteration));

		// Reassigned before each of the four components, so each component's status depends only
		// on its own comparison with step.
		String status;
		
		if(step.equals(UNKNOWN)){
			status = AppConstants.AVAILABLE;
		} else {
			status = AppConstants.NOT_AVAILABLE;

		}
		// SolutionComponent - Unknowns
		xmlStr += Externaliser.openTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT
			+	Externaliser.attribValuePair(AppConstants.ATT_LABEL, UNKNOWN)
			+	Externaliser.attribValuePair(AppConstants.ATT_STATUS, status));

		// Single unknown
		if(step.equals(UNKNOWN)){
			// Instance ids are 10001 to 10004 plus the panel count, so with 2 panels the unknown
			// gets 10003 and the formula 10004.
			xmlStr 	+= Externaliser.openInstanceTag(AppConstants.Sx4, 10001 + formulaPanels.size(), "Unknown");
			xmlStr	+= Externaliser.valueSlotTag(AppConstants.Sx6, 0, solution);
			xmlStr	+=	Externaliser.closeInstanceTag(AppConstants.Sx4);
		}
		xmlStr	+=	Externaliser.closeTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT);
		
		if(step.equals(FORMULA)){
			status = AppConstants.AVAILABLE;
		} else {
			status = AppConstants.NOT_AVAILABLE;

		}
		// SolutionComponent - Formula
		xmlStr += Externaliser.openTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT
			+	Externaliser.attribValuePair(AppConstants.ATT_LABEL, FORMULA)
			+	Externaliser.attribValuePair(AppConstants.ATT_STATUS, status));

		if(step.equals(FORMULA)){
			// For the formula step the solution is passed as the instance's name, and no value
			// slot is written.
			xmlStr	+=	Externaliser.openInstanceTag(AppConstants.Sx4, 10002 + formulaPanels.size(), solution);
			xmlStr	+=	Externaliser.closeInstanceTag(AppConstants.Sx4);
		}
		xmlStr	+=	Externaliser.closeTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT);

		if(step.equals(REARRANGED_FORMULA)){
			status = AppConstants.AVAILABLE;
		} else {
			status = AppConstants.NOT_AVAILABLE;

		}
		// SolutionComponent - RearrangedFormula
		xmlStr += Externaliser.openTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT
			+	Externaliser.attribValuePair(AppConstants.ATT_LABEL, REARRANGED_FORMULA)
			+	Externaliser.attribValuePair(AppConstants.ATT_STATUS, status));

		// RearrangedFormula
		if(step.equals(REARRANGED_FORMULA)){
			// The rearranged formula and the final solution, at 303, both carry solution in value
			// slot 0 of their instance.
			xmlStr += Externaliser.openInstanceTag(AppConstants.Sx4, 10003 + formulaPanels.size(), "Rearranged Formula");
			xmlStr += Externaliser.valueSlotTag(AppConstants.Sx6, 0, solution);
			xmlStr += Externaliser.closeInstanceTag(AppConstants.Sx4);
		}
		xmlStr	+=	Externaliser.closeTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT);

		if(step.equals(UNKNOWN_VALUE)){
			status = AppConstants.AVAILABLE;
		} else {
			status = AppConstants.NOT_AVAILABLE;

		}
		
		// SolutionComponent - UnknownValue
		xmlStr += Externaliser.openTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT
			+	Externaliser.attribValuePair(AppConstants.ATT_LABEL, UNKNOWN_VALUE)
			+	Externaliser.attribValuePair(AppConstants.ATT_STATUS, status));

		// Solution
		if(step.equals(UNKNOWN_VALUE)){
			xmlStr += Externaliser.openInstanceTag(AppConstants.Sx4, 10004 + formulaPanels.size(), "Solution");
			xmlStr += Externaliser.valueSlotTag(AppConstants.Sx6, 0, solution);
			xmlStr += Externaliser.closeInstanceTag(AppConstants.Sx4);
		}
		
		xmlStr	+=	Externaliser.closeTag(AppConstants.Sx2, Externaliser.ELT_SOLUTION_COMPONENT);

		// Iteration and step are closed in reverse order of opening, matching the two open tags at
		// the start.
		xmlStr += Externaliser.closeTag(AppConstants.S, Externaliser.ELT_PROBLEM_SOLVING_STEP_ITERATION);
		xmlStr += Externaliser.closeTag(AppConstants.S, Externaliser.ELT_PROBLEM_SOLVING_STEP);

		return xmlStr;
	}
}
