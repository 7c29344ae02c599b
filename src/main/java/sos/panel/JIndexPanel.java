package sos.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/* very simple class that implements an index automatically translated by an offset
 */
public class JIndexPanel extends JPanel  implements Serializable {
	
	//actual index
	private int index;
	//index offset
	private int offset;
	//exclusive lower bound of the index
	private int minSentinel;
	//exclusive upper bound of the index
	private int maxSentinel;
	
	public JIndexPanel() {
		initComponents();
		propertySupport = new PropertyChangeSupport(this);
		// Defaults: offset 0, and since both bounds are exclusive, indices 0 and 1 are allowed.
		setValues(0, -1, 2);
	}
	
	//defines the values of the index's limits
	public void setValues(int offsetValue, int min, int max) {
		// Neither the current index nor the label is adjusted to the new limits or offset.
		offset=offsetValue;
		minSentinel=min;
		maxSentinel=max;
	}
	
	//gets the current index value
	public int getIndex() {
		return index;
	}
	
	//Sets the index to a new value
	public void setIndex(int ind) {
		//values outside the sentinels are ignored; otherwise listeners are notified and the label is updated
		if(minSentinel<ind && ind<maxSentinel) {
			int value = index;
			index = ind;
			// PropertyChangeSupport sends nothing when the old and new values are equal, but the
			// label is still refreshed.
			propertySupport.firePropertyChange(PROP_INDEX, value, index);
			// Only the display is shifted. With index 0 and offset 1 the label shows "1", while
			// getIndex() still returns 0.
			jLabelIndex.setText(Integer.toString(index+offset));
		}
	}
	
	//adds 1 to the maximum limit
	public void addMaxSentinel() {
		// Widening the range never moves the current index.
		maxSentinel++;
	}
	
	//subtracts 1 to the maximum limit and updates the content of the panel accordingly
	public void subtractMaxSentinel() {
		maxSentinel--;
		
		// Moves to the new last allowed value. If that value is not above minSentinel, setIndex
		// ignores it and the index stays where it was.
		if(maxSentinel<=index) {
			setIndex(maxSentinel-1);
		}
	}
	
	//Adds a propertyChangeListener
	@Override
	public void addPropertyChangeListener(java.beans.PropertyChangeListener listen) {
		// Listeners go to propertySupport, which is the only source of PROP_INDEX events.
		propertySupport.addPropertyChangeListener(listen);
	}
	
	//Removes a propertyChangeListener
	@Override
	public void removePropertyChangeListener(java.beans.PropertyChangeListener listen) {
		propertySupport.removePropertyChangeListener(listen);
	}

	private void initComponents() {
		jButtonFirst = new JButton();
		jButtonPrev = new JButton();
		jLabelIndex = new JLabel();
		jButtonNext = new JButton();
		jButtonLast = new JButton();
		
		jButtonFirst.setFont(new Font("MS UI Gothic", Font.BOLD, 10));
		jButtonFirst.setForeground(new Color(0,0,255));
		jButtonFirst.setText("|<");
		jButtonFirst.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonFirstActionPerformed(evt);
			}
		});
		add(jButtonFirst);
		
		jButtonPrev.setFont(new Font("MS UI Gothic", Font.BOLD, 10));
		jButtonPrev.setForeground(new Color(0,0,255));
		jButtonPrev.setText("<<");
		jButtonPrev.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonPrevActionPerformed(evt);
			}
		});
		add(jButtonPrev);
		
		jLabelIndex.setHorizontalAlignment(SwingConstants.CENTER);
		jLabelIndex.setText("0");
		jLabelIndex.setMinimumSize(new Dimension(30,20));
		jLabelIndex.setPreferredSize(new Dimension(30,20));
		add(jLabelIndex);
		
		jButtonNext.setFont(new Font("MS UI Gothic", Font.BOLD, 10));
		jButtonNext.setForeground(new Color(0,0,255));
		jButtonNext.setText(">>");
		jButtonNext.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonNextActionPerformed(evt);
			}
		});
		add(jButtonNext);
		
		jButtonLast.setFont(new Font("MS UI Gothic", Font.BOLD, 10));
		jButtonLast.setForeground(new Color(0,0,255));
		jButtonLast.setText(">|");
		jButtonLast.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButtonLastActionPerformed(evt);
			}
		});
		add(jButtonLast);
		
	}
	
	private void jButtonLastActionPerformed(java.awt.event.ActionEvent evt) {
		// The last allowed value is one below the exclusive upper bound.
		setIndex(maxSentinel-1);
	}
	
	private void jButtonFirstActionPerformed(java.awt.event.ActionEvent evt) {
		// The first allowed value is one above the exclusive lower bound.
		setIndex(minSentinel+1);
	}
	
	private void jButtonPrevActionPerformed(java.awt.event.ActionEvent evt) {
		// At either bound the step falls outside the range, so setIndex ignores it.
		setIndex(index-1);
	}
	
	private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {
		setIndex(index+1);
	}
	
	// Variables declaration
	private JButton jButtonFirst;
	private JButton jButtonLast;
	private JButton jButtonNext;
	private JButton jButtonPrev;
	private JLabel jLabelIndex;
	// End of variables declaration
	
	public static final String PROP_INDEX = "index";
	
	private PropertyChangeSupport propertySupport;
}
