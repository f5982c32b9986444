/*
 * Modal form for editing one signalling mapping, a match expression and its replacement, prefilled
 * from the constructor's arguments. The getters return the text fields' current contents.
 */
package com.talnetix.app.remoteui.common.dlg;

import com.talnetix.tech.util.Messages;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class EditSignallingMappingDlg extends TalnetixFormDlg {
	private static final long serialVersionUID = -4564861929376687666L;
	private JTextField matchExpressionFld;
    private JTextField replacementFld;

	public EditSignallingMappingDlg(JFrame owner, String expression, String replacement) {
        super(owner, true, Messages.getString("EditSignallingMappingDlg.EditMapping")); //$NON-NLS-1$
                        
        JLabel expressionLbl = new JLabel(Messages.getString("SignallingIDMappingView.MatchExpression")); //$NON-NLS-1$
        JLabel replacementLbl = new JLabel(Messages.getString("SignallingIDMappingView.Replacement")); //$NON-NLS-1$
        
        matchExpressionFld = new JTextField(expression);
        replacementFld = new JTextField(replacement);
        
        super.addOKAndCancelButtons();
        super.setColumns(2);
        super.addComponentLine(expressionLbl, matchExpressionFld);
        super.addComponentLine(replacementLbl, replacementFld);
        super.addBorder(10,10,10,10);
        
        super.finishedAddingComponents(false);
        // Widening reads getWidth after finishedAddingComponents, so it adds 100 pixels to
        // whatever size the form has at that point.
        super.setSize(super.getWidth() + 100, super.getHeight());
    }
	
    public String getMatchExpression() {
        return matchExpressionFld.getText();
    }
    
    public String getReplacement() {
        return replacementFld.getText();
    }
    

}
