package sos.panel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/*
 * A panel presenting fields to the user so that it can input data
 */
public class JGenericPanel extends JPanel {
	/**
	 * Grid row of the next field, shared by all three field kinds. Each kind's list is indexed
	 * separately, so a getter's componentIndex counts only fields of that kind.
	 */
	private int nItem  = 0;
	private ArrayList<JSpinner> listNumberSpinner;
	private ArrayList<JFormattedTextField> listNumberField;
	private ArrayList<JComboBox> listChoiceField;

	/** Creates new form JGenericPanel */
	public JGenericPanel() {
		listNumberSpinner=new ArrayList<JSpinner>();
		listNumberField=new ArrayList<JFormattedTextField>();
		listChoiceField=new ArrayList<JComboBox>();
		initComponents();
	}

	/**
	 * Labels sit right-aligned in column 0 and fields stretch across column 1. The outer insets
	 * give a 10 px margin on each side and 1 px between label and field.
	 */
	private GridBagConstraints getGridBagConstraints(int x, int y, boolean label) {
		GridBagConstraints tempConstraints=new GridBagConstraints();
		tempConstraints.gridx=x;
		tempConstraints.gridy=y;
		tempConstraints.gridwidth=1;
		if(label) {
			tempConstraints.anchor=GridBagConstraints.EAST;
			tempConstraints.insets=new Insets(0,10,0,1);
		} else {
			tempConstraints.fill=GridBagConstraints.HORIZONTAL;
			tempConstraints.insets=new Insets(0,1,0,10);
		}
		return tempConstraints;
	}

	//Adds a combo box with a label. The list of available choices and the default choosen index are required parameters.
	public void addChoice(String labelName, String[] choiceList, int choiceDefaultIndex) {
		JComboBox jComboTemp=new JComboBox();
		for(int i=0;i<choiceList.length;i++) {
			jComboTemp.addItem(choiceList[i]);
		}
		// The index must lie in [-1, choiceList.length-1], or JComboBox throws
		// IllegalArgumentException. -1 leaves nothing selected.
		jComboTemp.setSelectedIndex(choiceDefaultIndex);
		addComponent(labelName, listChoiceField, jComboTemp);
	}

	//Adds a textField with a label. The fieldDefaultValue will be shown as default.
	public void addNumericField(String labelName, double fieldDefaultValue,int nFraction) {
		DecimalFormat nf = new DecimalFormat();
		// Equal minimum and maximum force a fixed number of decimals. With nFraction 2, the value
		// 3.5 is shown as "3.50".
		nf.setMinimumFractionDigits(nFraction);
		nf.setMaximumFractionDigits(nFraction);
		JFormattedTextField jfTextTemp = new JFormattedTextField(nf);
		jfTextTemp.setValue(fieldDefaultValue);
		jfTextTemp.setPreferredSize(new Dimension(80,18));
		jfTextTemp.setHorizontalAlignment(SwingConstants.RIGHT);
		
		addComponent(labelName, listNumberField, jfTextTemp);
	}
	
	//Adds a Spinner with a label, backed by the given number model.
	public void addNumericSpinner(String labelName, SpinnerNumberModel model) {
		JSpinner jSpinnerTemp=new JSpinner(model);
		jSpinnerTemp.setPreferredSize(new Dimension(80,18));
		addComponent(labelName, listNumberSpinner, jSpinnerTemp);
	}

	private void addComponent(String labelName, ArrayList list, JComponent component) {
		JLabel jlabelTemp=new JLabel(labelName);
		add(jlabelTemp,getGridBagConstraints(0,nItem,true));
		add(component,getGridBagConstraints(1,nItem,false));
		list.add(component);
		nItem++;
	}

	//Gets the value entered in the jSpinner at the corresponding index number
	public Object getSpinnerNumber(int componentIndex) {
		JSpinner spin=listNumberSpinner.get(componentIndex);
		return spin.getValue();
	}
	
	//Gets the value entered in the jTextField at the corresponding index number
	public double getFieldNumber(int componentIndex) {
		JFormattedTextField formattedField=listNumberField.get(componentIndex);
		try {
			// commitEdit parses the typed text into the value. If the text does not parse, the
			// exception is printed and the last valid value is returned.
			formattedField.commitEdit();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cast to Number, not Double, because a parsed whole number may come back as a Long.
		return ((Number)formattedField.getValue()).doubleValue();
	}
	
	//Gets the index of the choosen item in the combo box at the corresponding index number
	public int getChoiceIndex(int componentIndex) {
		JComboBox choice=listChoiceField.get(componentIndex);
		return choice.getSelectedIndex();
	}
	
	private void initComponents() {
		this.setLayout(new GridBagLayout());
		addComponentListener(new java.awt.event.ComponentAdapter() {
			@Override
			public void componentHidden(java.awt.event.ComponentEvent evt) {
				formComponentHidden(evt);
			}
			@Override
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});
	}
	
	private void formComponentShown(java.awt.event.ComponentEvent evt) {
		System.out.println("Hidden");
	}
	
	private void formComponentHidden(java.awt.event.ComponentEvent evt) {
		System.out.println("Hidden");
	}
}
