/*
 * Puts a JGenericPanel in a modal dialog with an OK and a CANCEL button below it. The constructor
 * adds the panel to the centre first; initComponents then adds the button row to the south and
 * packs the window. Both buttons only hide the dialog, which lets the caller's setVisible(true)
 * call return, and the caller then reads the panel through getJGenericPanel.
 */
package sos.window;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sos.panel.JGenericPanel;

public class JGenericDialog extends JDialog 
{
	/**
	 * Created with the dialog and kept for its whole life; the getter returns this same panel each
	 * time.
	 */
	JGenericPanel genericPanel = new JGenericPanel();

	
	/** Creates new form JGenericDialog */
	public JGenericDialog(JFrame parent, String name)
	{
		super(parent,name,true);
		getContentPane().add(genericPanel,java.awt.BorderLayout.CENTER);
		initComponents();
	}

	public JGenericPanel getJGenericPanel()
	{
		return genericPanel;
	}


	private void initComponents() 
	{
		jPanel1 = new JPanel();
		jButtonOk = new JButton();
		jButtonCancel = new JButton();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jButtonOk.setText("OK");
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonOk);

		jButtonCancel.setText("CANCEL");
		jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonCancelActionPerformed(evt);
			}
		});

		jPanel1.add(jButtonCancel);

		getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);

		pack();
	}

	private void jButtonCancelActionPerformed(ActionEvent evt) 
	{
		setVisible(false);
	}

	/**
	 * Does the same as cancel and keeps no result flag, so the dialog itself cannot tell which
	 * button closed it.
	 */
	private void jButtonOkActionPerformed(ActionEvent evt) 
	{
		setVisible(false);
	}


	private JButton jButtonCancel;
	private JButton jButtonOk;
	private JPanel jPanel1;
}
