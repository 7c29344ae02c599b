/*
 * A non-modal progress window for long work that the caller runs itself. start sets the title and
 * the bar mode, resets the value to 0 and shows the window; setValue updates it during the work.
 * stop only hides the window, so it can be started again.
 */
package sos.window;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

public class JProgressDialog extends JDialog
{
	public JProgressDialog(Frame parent)
	{
		// false makes the dialog non-modal, so setVisible(true) in start returns at once and the
		// caller's work goes on.
		super(parent,false);
		initComponents();
		pack();
	}

	public void start(String desc, boolean indeterminate)
	{
		setTitle(desc);
		jProgressBar.setIndeterminate(indeterminate);
		setValue(0);
		setVisible(true);
	}

	public void stop()
	{
		setVisible(false);
	}
	
	public void setValue(int value)
	{
		jProgressBar.setValue(value);
		// repaint at once so progress shows while the caller keeps working
		jProgressBar.paintImmediately(0, 0, jProgressBar.getWidth(), jProgressBar.getHeight());
	}
		
	private void initComponents()
	{
		jProgressBar = new JProgressBar();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		jProgressBar.setStringPainted(true);
		getContentPane().add(jProgressBar, java.awt.BorderLayout.CENTER);

		pack();
	}

	private JProgressBar jProgressBar;

}
