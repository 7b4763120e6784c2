/*
 * A Swing panel that walks a student through choosing an unknown, then a formula, then evaluating
 * the solved equation, and reports each step to the workspace through checkAnswer with a step
 * constant. Choosing an Unknown clears the previous unknown's value and reveals the formula list.
 * Choosing a formula, or clicking Reselect, sends the formula name. setSelectedFormula binds the
 * formula to the current unknown, submits it and builds the EquationPanel. evaluateEquation
 * computes the equation's right-hand side, stores a rounded value on the selected unknown and can
 * submit it as the solution. selectedUnknown, selectedFormula and both combo boxes are the state
 * these steps share.
 */
package processView;

import com.cloudgarden.layout.AnchorConstraint;
import com.cloudgarden.layout.AnchorLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.UIManager;

import processModel.Formula;
import processModel.MathEvaluator;
import processModel.Unknown;

public class FormulaPanel extends javax.swing.JPanel implements FocusListener {
	private FormulaWorkspace controller;
	private JComboBox cmbUnknowns;
	private JComboBox cmbFormulas;
	static public int PANEL_HEIGHT = 100;
	private JPanel jPanel1;
	private Formula selectedFormula;
	private Unknown selectedUnknown;
	/**
	 * Both placeholders sit at index 0 of their combo; because they are Strings rather than
	 * Unknowns, getSelectedUnknown and unknownSelected treat them as no selection.
	 */
	private static String SELECT_UNKNOWN = "Select unknown...";
	private static String SELECT_FORMULA = "Select formula...";
	private JButton btnReselectFormula;
	
	public static final String EQN_FIRST_LAW = "First Law";
	public static final String EQN_DELTA_U = "Delta U Expression";
	public static final String EQN_ISOTHERMAL_WORK = "Isothermal Work";
	public static final String EQN_ISOBARIC_WORK = "Isobaric Work";
	public static final String EQN_IDEAL_GAS_STATE = "Ideal Gas Equation of State";
	public static final String EQN_ADIABATIC = "Adiabatic Equations";
	public static final String EQN_SPECIAL_PROPERTIES="Special Properties";
	
	private EquationPanel panSolution;
	
	/**
	 * The order sets the combo indices: index 0 is the placeholder, and formulaSelected only
	 * reacts to indices above 0.
	 */
	private String[] formulaNames = {SELECT_FORMULA, EQN_FIRST_LAW, EQN_DELTA_U, EQN_ISOTHERMAL_WORK,
			EQN_ISOBARIC_WORK,EQN_IDEAL_GAS_STATE,EQN_ADIABATIC,EQN_SPECIAL_PROPERTIES};
	
	public FormulaPanel(FormulaWorkspace controller) {
		this.controller = controller;
		initGUI();
		
	}
	
	private void initGUI() {
		BorderLayout thisLayout = new BorderLayout();
		this.setLayout(thisLayout);
		this.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		this.setMinimumSize(new java.awt.Dimension(545, 84));
		this.setPreferredSize(new java.awt.Dimension(545, 84));
		this.setSize(new java.awt.Dimension(545, 84));
		{
			jPanel1 = new JPanel();
			this.add(jPanel1, "Center");
			AnchorLayout jPanel1Layout = new AnchorLayout();
			jPanel1.setLayout(jPanel1Layout);
			jPanel1.setPreferredSize(new java.awt.Dimension(533, 77));
			jPanel1.setSize(new java.awt.Dimension(548, 79));
			jPanel1.setMinimumSize(new java.awt.Dimension(548, 79));
			{
				btnReselectFormula = new JButton();
				jPanel1.add(btnReselectFormula, new AnchorConstraint(6, 2, 298, 897, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE));
				btnReselectFormula.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) {formulaSelected();}
					});
				btnReselectFormula.setText("Reselect");
				btnReselectFormula.setPreferredSize(new java.awt.Dimension(90, 21));
				// Hidden until setSelectedFormula shows it; a click re-sends whatever formula the
				// combo currently shows.
				btnReselectFormula.setVisible(false);
						
			}
			panSolution=new EquationPanel(this);
			jPanel1.add(panSolution, new AnchorConstraint(27, 2, 1006, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
			panSolution.setPreferredSize(new Dimension(531, 45));
			panSolution.setLayout(null);
								
			{
				
				cmbFormulas = new JComboBox<>(formulaNames);
				jPanel1.add(cmbFormulas, new AnchorConstraint(0, 98, 298, 281, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				cmbFormulas.addActionListener(new ActionListener() 
				{
					public void actionPerformed(ActionEvent e) {formulaSelected();}
					});
				cmbFormulas.setPreferredSize(new java.awt.Dimension(154, 21));
				// Stays hidden until unknownSelected handles a real Unknown.
				cmbFormulas.setVisible(false);
			}
			{
				cmbUnknowns = new JComboBox<>();
				jPanel1.add(cmbUnknowns, new AnchorConstraint(0, 516, 298, 0, AnchorConstraint.ANCHOR_ABS, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_NONE, AnchorConstraint.ANCHOR_ABS));
				// The placeholder is added before the listener is registered, so the automatic
				// selection of this first item does not trigger unknownSelected.
				cmbUnknowns.addItem(SELECT_UNKNOWN);
				cmbUnknowns.addActionListener(new ActionListener() 
					{
						public void actionPerformed(ActionEvent e) {unknownSelected();}
					});
					cmbUnknowns.setPreferredSize(new java.awt.Dimension(275, 21));					
			}
		}
		validate();
		
		// This changes a global look-and-feel default, so it affects every combo box in the
		// process, not just this panel.
		UIManager.put("ComboBox.disabledForeground", new Color(34, 34, 34));
	}
	
	public ProcessApplet getProcessApplet() {
		return controller.getController();
	}
	
	public Unknown getSelectedUnknown() {
		// Returns null while the placeholder string is selected.
		return cmbUnknowns.getSelectedItem() instanceof Unknown ? (Unknown)cmbUnknowns.getSelectedItem() : null;
	}
	
	public void evaluateEquation() {
		evaluateEquation(true);
	}
	
	public void evaluateEquation(boolean submitAnswer) {
		if (getSelectedFormula() == null)
			return;
		MathEvaluator eval = new MathEvaluator();
		String expression=panSolution.getExpression();
		// The formula is given the rounded expression before evaluation, so it keeps that text
		// even when evaluation later fails.
		getSelectedFormula().setExpression(panSolution.getExpressionWithRounding());
		// Only the text after the first '=' is evaluated; "W = n*R*T" becomes "n*R*T".
		if(expression.indexOf('=')>=0)
			expression = expression.substring(expression.indexOf('=') + 1).trim();
		
		try {
			// A double minus becomes a plus, so "5--3" is evaluated as "5+3".
			expression=expression.replaceAll("--", "+");
			eval.setExpression(expression);
			System.out.println("Evaluates to:  " + eval.getValue() + " ( " + expression + ")");			
			String units = panSolution.getUnits();
			updateDataSummary((Unknown) cmbUnknowns.getSelectedItem(), eval.getValue(), units);
			this.controller.getController().updateDataSummary();
			
		} catch (Exception ex) {
			System.out.println("Failed to evaluate:  " + expression);
			ex.printStackTrace();
			// In a silent evaluation (submitAnswer false), a failure is only logged; the student
			// sees an error only when submitting.
			if (submitAnswer)
				getProcessApplet().postErrorMessage("The expression " + expression + " cannot be evaluated.");
			return;
		}
		
		// The step changes to SolvingUnknown only after evaluation succeeds, and solutionDone runs
		// only if the applet accepts the submission.
		if (submitAnswer) {
			getProcessApplet().setCurrentStep(ProcessApplet.TutorStep.SolvingUnknown);
			if (getProcessApplet().submitStudentSolution())
				solutionDone();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		// getComponents lists only direct children, here jPanel1, so the nested combos, button and
		// equation panel are enabled explicitly below.
		for (Component component : getComponents()) {
			component.setEnabled(enabled);
		}
		cmbFormulas.setEnabled(enabled);
		btnReselectFormula.setEnabled(enabled);
		cmbUnknowns.setEnabled(enabled);
		this.panSolution.setEnabled(enabled);
	}

	public void butRearrangeClicked() {
		rearrangeFormula();
	}
	
	/**
	 * Both focus handlers are empty, so implementing FocusListener adds no behaviour.
	 */
	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override

	public void focusGained(FocusEvent e) {
	}
	
	/**
	 * Values whose magnitude exceeds 10 keep one decimal, so 123.456 becomes "123.5". Others keep
	 * three significant digits rounded half-up, so 0.0123456 becomes "0.0123".
	 */
	private void updateDataSummary(Unknown unknown, double value, String units) {
		String roundedValue="";
		if(Math.abs(value)>10) 
		{
			DecimalFormat oneDigit = new DecimalFormat("#0.0");
			roundedValue = oneDigit.format(value);
		}
		else
		{
			MathContext mc=new MathContext(3,RoundingMode.HALF_UP);
			BigDecimal bigDecimal=new BigDecimal(value,mc);
			roundedValue = bigDecimal.toPlainString();
		}
		
		unknown.setUnknownValue(roundedValue, units);
	}
		
	public void setSelectedTextField(String text)
	{
		this.panSolution.setSelectedFieldText(text);
	}

	/**
	 * Items are appended after whatever the combo already holds; nothing is cleared, so calling
	 * this twice lists the same unknowns twice.
	 */
	public void setUnknowns(List<Unknown> unknowns) {
		for (Unknown unknown : unknowns)
			cmbUnknowns.addItem(unknown);
	}
	
	/**
	 * Always returns an empty string.
	 */
	public String getCurentStep()
	{
		return "";
	}
		
	public void setSelectedFormula(Formula formula)
	{
		selectedFormula = formula;
		// An Unknown must already be selected; with the placeholder selected, getSelectedUnknown
		// returns null.
		selectedFormula.setUnknownID(getSelectedUnknown().getID());
		// A rearranged formula is reported as the RearrangingFormula step and any other formula as
		// SelectingFormula, before the submission is checked.
		if (formula.isRearrangedEquation()) {
			getProcessApplet().setCurrentStep(ProcessApplet.TutorStep.RearrangingFormula);
		} else {
			getProcessApplet().setCurrentStep(ProcessApplet.TutorStep.SelectingFormula);
		}
		boolean answerCorrect = getProcessApplet().submitStudentSolution();
		// The submission's verdict is passed on so the equation panel can be built for a correct
		// or incorrect choice.
		panSolution.constructPanelComponents(formula, answerCorrect);
		btnReselectFormula.setVisible(true);
	}
	
	public Formula getSelectedFormula()
	{
		return selectedFormula;
	}

	private void unknownSelected() 
	{
		// The previous unknown's value is cleared even if the new selection is the placeholder.
		if (selectedUnknown != null)
			selectedUnknown.clearUnknownValue();
		
		if (cmbUnknowns.getSelectedItem() instanceof Unknown) 
		{
			selectedUnknown = (Unknown) cmbUnknowns.getSelectedItem();
			if (selectedFormula != null)
				selectedFormula.setUnknownID(selectedUnknown.getID());				
			// The unknown is reported by its toString text, and the formula list appears only
			// after a real Unknown is chosen.
			controller.checkAnswer(this, FormulaWorkspace.UNKNOWN, selectedUnknown.toString());
			cmbFormulas.setVisible(true);
		}
	}

	private void formulaSelected() 
	{
		// Selecting the placeholder at index 0 sends nothing.
		if (cmbFormulas.getSelectedIndex() > 0) 
		{
			controller.checkAnswer(this, FormulaWorkspace.FORMULA, (String) cmbFormulas.getSelectedItem());
		}
	}
	
	private void rearrangeFormula()
	{
		// Reached through butRearrangeClicked; it sends the formula name currently shown in the
		// combo, under the rearranged-formula step.
		controller.checkAnswer(this, FormulaWorkspace.REARRANGED_FORMULA, (String)cmbFormulas.getSelectedItem());
	}
	
	/**
	 * Executed after the solution is arrived at.
	 */
	private void solutionDone() {
		// This step carries no answer text, only the UNKNOWN_VALUE step constant.
		controller.checkAnswer(this, FormulaWorkspace.UNKNOWN_VALUE, "");
	}
	
}
