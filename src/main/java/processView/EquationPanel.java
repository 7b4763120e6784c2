/*
 * Builds a two-row equation editor: a top row of labels showing the formula, and, when the
 * solution row is built, a second row where each symbol becomes an editable field, followed by a
 * unit box. Both rows come from the same alternating element array, so the component at index n in
 * one row lines up with index n in the other. Typing into a field widens it and shifts everything
 * to its right in both rows. The rows are read back by concatenating label text and field values
 * into an expression string. Button clicks are forwarded to the controller.
 */
package processView;

import controls.EquationField;
import controls.EquationTextField;
import controls.UnitComboBox;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import processModel.Formula;

public class EquationPanel extends JPanel
{
  private Formula equation;
  /**
   * Solution-row components in display order, index-aligned with formulaComponents, plus the unit
   * box as one extra last entry.
   */
  private List<JComponent> solutionComponents;
  private List<JComponent> formulaComponents = new ArrayList<JComponent>();
  /**
   * Selectable inputs in tab order: the solution text fields, then the unit box last.
   */
  private List<EquationField> equationFields;
  private EquationField selectedField;
  private FormulaPanel controller;
  private JButton butEvaluate;
  private JButton butRearrange;
  private JLabel labSolution;
  private JLabel labFormula;
  public final static Color COLOR_SELECTED_BG = new Color(128, 255, 255);
  public final static Color COLOR_UNSELECTED_BG = new Color(255, 255, 255);
  public final static Color COLOR_TEXT = new Color(0, 0, 0);
  /**
   * Grey used for a field that shows its own label as a placeholder.
   */
  public final static Color COLOR_LABEL = new Color(192, 192, 192);
  public final static int TEXT_FIELD_WIDTH = 30;

  public EquationPanel(FormulaPanel controller)
  {
    solutionComponents = new ArrayList<JComponent>();
    equationFields = new ArrayList<EquationField>();
    selectedField = null;
    this.controller = controller;
  }

  private void initGUI()
  {
    labFormula = new JLabel();
    add(labFormula);
    labFormula.setText("Formula:");
    labFormula.setBounds(0, 0, 42, 20);

    butRearrange = new JButton();
    add(butRearrange);
    butRearrange.setText("Rearrange");
    butRearrange.setBounds(596, 0, 90, 20);
    butRearrange.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        controller.butRearrangeClicked();
      }
    });

    labSolution = new JLabel();
    add(labSolution);
    labSolution.setText("Solution:");
    labSolution.setBounds(0, 26, 42, 20);

    butEvaluate = new JButton();
    add(butEvaluate);
    butEvaluate.setText("Evaluate");
    butEvaluate.setBounds(596, 25, 90, 20);
    butEvaluate.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        controller.evaluateEquation();
      }
    });

    // A formula that must be rearranged cannot be evaluated directly, and one that cannot be
    // rearranged gets no rearrange button.
    if (equation.mustRearrange())
      butEvaluate.setVisible(false);
    if (!equation.canRearrange())
      butRearrange.setVisible(false);
  }

  /**
   * Rebuilds the whole panel. The solution row is built only for a correct answer that needs no
   * rearranging. If it is not built, equationFields stays empty and nothing gets focus.
   */
  public void constructPanelComponents(Formula formula, boolean answerCorrect)
  {
    equation = formula;
    // Clearing must come first so that the index-aligned lists start empty and no stale field
    // stays selected.
    clearAllComponents();
    initGUI();
    constructFormulaArea();
    if (!formula.mustRearrange() && answerCorrect)
      constructSolutionArea();
    else if (!answerCorrect)
    {
      butEvaluate.setVisible(false);
      labSolution.setVisible(false);
      if (!formula.isRearrangedEquation())
        butRearrange.setVisible(false);
    }
    if (equationFields.size() > 0)
    {
      setSelectedTextField(equationFields.get(0));
      equationFields.get(0).grabFocus();
    }
  }

  private void clearAllComponents()
  {
    // remove all components
    solutionComponents.clear();
    formulaComponents.clear();
    equationFields.clear();
    selectedField = null;
    removeAll();
    repaint();
  }

  /**
   * Applies only to the child components; the panel's own enabled state is left unchanged.
   */
  public void setEnabled(boolean enabled)
  {
    for (Component component : this.getComponents())
      component.setEnabled(enabled);
  }

  /**
   * The field losing focus shows its label in grey when it is empty and is resized to fit. The
   * field gaining focus has that placeholder cleared. A field whose real value equals its label is
   * therefore treated as empty.
   */
  public void setSelectedTextField(EquationField newSelectedTextField)
  {
    if (selectedField != null)
    {
      selectedField.setBackground(COLOR_UNSELECTED_BG);
      if (selectedField.getText().length() == 0)
      {
        selectedField.setForeground(COLOR_LABEL);
        selectedField.setFieldValue(selectedField.getLabel());
      }
      checkSizeOfTextField(selectedField, TEXT_FIELD_WIDTH);
    }
    selectedField = newSelectedTextField;
    if (selectedField != null)
    {
      // if the field text is the same as the label then it is empty
      if (selectedField.getText().equals(selectedField.getLabel()))
      {
        selectedField.setFieldValue("");
        selectedField.setForeground(COLOR_TEXT);
      }
      selectedField.setBackground(COLOR_SELECTED_BG);
      selectedField.grabFocus();
    }
  }

  /**
   * Puts one space-separated token of pasted text into the selected field, then moves the
   * selection on. Example: fields [value, unit], value selected, text "2.5 m": i=1, not last, so
   * the field gets "2.5" and the unit box is selected. With the unit box selected, i=2 is last, so
   * it gets "m". With no space, indexOf gives -1, +1 = 0, so the whole text is used.
   */
  public void setSelectedFieldText(String text)
  {
    int i = equationFields.indexOf(selectedField) + 1;
    String subtext = "";
    if (i == equationFields.size())
    // last field, so take the text after the first space
      subtext = text.substring(text.indexOf(' ') + 1);
    else
    // copy only the part up to the first space
    {
      // each part of the paste is separated with a space
      int index = text.indexOf(' ');
      if (index >= 0)
        subtext = text.substring(0, index);
      else
        subtext = text;
    }
    if (selectedField != null)
    {
      selectedField.setFieldValue(subtext);
      if (i < equationFields.size())
        setSelectedTextField(equationFields.get(i));
      else
        setSelectedTextField(null);
    }
  }

  /**
   * Even indices are fixed delimiters sized to their text. Odd indices are symbols placed in a
   * slot TEXT_FIELD_WIDTH wide, so they start out aligned with the solution fields below.
   */
  private void constructFormulaArea()
  {
    int x = 100;
    int y = 0;
    for (int i = 0; i < equation.equationElements().length; i++)
    {
      String element = equation.equationElements()[i];
      if (i % 2 == 0) // create label
      {
        JLabel delimiterLabel = createLabel(element, x, y);
        formulaComponents.add(delimiterLabel);
        x += delimiterLabel.getWidth();
      } else
      {
        JLabel symbolLabel = createLabel(element, x, y, TEXT_FIELD_WIDTH);
        formulaComponents.add(symbolLabel);
        x += TEXT_FIELD_WIDTH;
      }
    }
  }

  private JLabel createLabel(String text, int x, int y)
  {
    // Five pixels of padding stop the text from touching the label edges.
    int width = getWidthOfString(text) + 5;
    return createLabel(text, x, y, width);
  }

  private JLabel createLabel(String text, int x, int y, int width)
  {
    JLabel label = new JLabel();
    add(label);
    label.setHorizontalAlignment(SwingConstants.CENTER);
    label.setVerticalAlignment(SwingConstants.CENTER);
    label.setText(text);
    label.setBounds(x, y, width, 20);
    return label;
  }

  /**
   * Same walk as constructFormulaArea starting from the same x, so column positions match the
   * formula row.
   */
  private void constructSolutionArea()
  {
    int x = 100;
    int y = 26;
    for (int i = 0; i < equation.equationElements().length; i++)
    {
      String element = equation.equationElements()[i];
      if (i % 2 == 0)
      {
        // create label
        JLabel label = createLabel(element, x, y);
        solutionComponents.add(label);
        x += label.getWidth();
      } else
      {
        // create text field
        EquationTextField textField = createResizingTextField(element, x, y, TEXT_FIELD_WIDTH);
        equationFields.add(textField);
        solutionComponents.add(textField);
        x += TEXT_FIELD_WIDTH;
      }
    }

    // create unit box, move over a little for extra clarity
    UnitComboBox unitField = new UnitComboBox(controller.getProcessApplet().getProcess());
    // Placed 20 pixels past the last element; checkSizeOfTextField later moves it as the last
    // solution component.
    unitField.setBounds(x + 20, y, 50, 19);
    add(unitField);
    equationFields.add(unitField);
    solutionComponents.add(unitField);
  }

  private EquationTextField createResizingTextField(String label, int x, int y,
      final int textfieldWidth)
  {
    final EquationTextField field = new EquationTextField(this, label);
    add(field);
    field.setBounds(x, y, textfieldWidth, 19);
    // Not directly editable; values are expected to arrive through setSelectedFieldText.
    field.setEditable(false);
    field.setBackground(Color.WHITE);
    field.addKeyListener(new KeyAdapter()
    {
      public void keyReleased(KeyEvent evt)
      {
        checkSizeOfTextField(field, textfieldWidth);
      }
    });

    return field;
  }

  /**
   * Sets the field width to its text width plus 15, but never below textfieldWidth. The resulting
   * change in width is then applied to the matching formula label, and every later component in
   * both rows shifts by that amount. Example: text width 40, field width 30 gives an increase of
   * 25 and a new width of 55. Text width 5, field width 55 gives 20, which is under 30, so the
   * increase becomes -25 and the width becomes 30.
   */
  public void checkSizeOfTextField(EquationField field, int textfieldWidth)
  {
    System.out.println("Resizing:  " + field.getText());
    int i = solutionComponents.indexOf(field);

    // how much was the old field size changed by
    int widthIncrease = getWidthOfString(field.getText()) - field.getWidth() + 15;
    // enforce the minimum width for text fields
    if (field.getWidth() + widthIncrease < textfieldWidth)
      widthIncrease = textfieldWidth - field.getWidth();

    // resize text field
    field.setSize(field.getWidth() + widthIncrease, field.getHeight());
    if (i < formulaComponents.size())
    {
      // formula box too
      JComponent formulaComp = formulaComponents.get(i);
      formulaComp.setSize(formulaComp.getWidth() + widthIncrease, formulaComp.getHeight());

      // move all element controls to the right of the field just resized
      i++;
      // Indices run only up to the formula row's size, so the unit box, which sits past that, is
      // moved separately below.
      for (int n = i; n < formulaComponents.size(); n++)
      {
        // formula components
        formulaComp = formulaComponents.get(n);
        formulaComp.setLocation(formulaComp.getX() + widthIncrease, formulaComp.getY());

        // solution components
        JComponent component = solutionComponents.get(n);
        component.setLocation(component.getX() + widthIncrease, component.getY());
      }

      // unit field
      JComponent component = solutionComponents.get(solutionComponents.size() - 1);
      component.setLocation(component.getX() + widthIncrease, component.getY());
    }
  }

  /**
   * Measures text in the default JTextField font. An empty string returns 0, since TextLayout
   * rejects zero-length text.
   */
  private int getWidthOfString(String string)
  {
    int result = 0;
    if (string.length() > 0)
    {
      JTextField field = new JTextField();
      TextLayout t = new TextLayout(string, field.getFont(), new FontRenderContext(null,
          false, false));
      result = (int) t.getBounds().getWidth();
    }
    return result;
  }

  public String getExpression()
  {
    String result = "";

    // Stops one short of the end so the unit box is excluded. The result is the delimiters and
    // field values joined without separators.
    for (int i = 0; i < solutionComponents.size() - 1; i++)
    { // don't ask for units
      JComponent component = solutionComponents.get(i);
      if (component instanceof JLabel)
      {
        JLabel label = (JLabel) component;
        result += label.getText();
      } else if (component instanceof EquationTextField)
      {
        EquationTextField field = (EquationTextField) component;
        result += field.getTextWithoutLabel();
      }
    }

    return result;
  }

  public String getExpressionWithRounding()
  {
    String result = "";

    for (int i = 0; i < solutionComponents.size() - 1; i++)
    { // don't ask for units
      JComponent component = solutionComponents.get(i);
      if (component instanceof JLabel)
      {
        JLabel label = (JLabel) component;
        result += label.getText();
      } else if (component instanceof EquationTextField)
      {
        EquationTextField field = (EquationTextField) component;
        // Same as getExpression, except each field value passes through Process.roundNumber.
        result += processModel.Process.roundNumber(field.getTextWithoutLabel());
      }
    }

    return result;
  }

  /**
   * Relies on the unit box being the last solution component, so the solution row must have been
   * built.
   */
  public String getUnits()
  {
    return ((EquationField) solutionComponents.get(solutionComponents.size() - 1)).getText();
  }
}
