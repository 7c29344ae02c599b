/*
 * Shows rows of strings in a table and saves them as lines of text. setHeadings names the table's
 * columns and fills a second table, in a separate options dialog, with one row per heading, each
 * marked for saving; append adds one data row. The Save menu joins each row's chosen columns with
 * the separator text and passes the lines to a shared SOSFileIO. The Save option menu opens the
 * dialog. setHeadings must run before Save, because Save reads one options row for each main
 * column.
 */
package sos.window;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import sos.io.SOSFileIO;

public class JTextFrame extends JFrame 
{
	/**
	 * Static, so every frame shares one SOSFileIO instance and any state it holds.
	 */
	private static SOSFileIO fileIO = new SOSFileIO();


	public JTextFrame()
	{
		initComponents();
		// The options dialog is packed here, after initComponents has filled it; it is shown only
		// from the Save option menu.
		jDialogOption.pack();
	}

	public void setHeadings(Vector<String> headings)
	{
		DefaultTableModel model = (DefaultTableModel) jTableMain.getModel();
		model.setColumnIdentifiers(headings);

		DefaultTableModel modelSave = (DefaultTableModel) jTableSaveItems.getModel();
		// Old rows are cleared first so there is exactly one options row per heading, in heading
		// order, and options row x matches column x of the main table. Calling this again resets
		// every choice to true.
		modelSave.setRowCount(0);
		for (int i=0; i<headings.size(); i++)
		{
			// A Boolean true matches the Boolean column class declared below, so the cell shows as
			// a ticked checkbox.
			Object[] data = { headings.get(i), true };
			modelSave.addRow(data);
		}
	}
	
	public void append(Vector<String> data)
	{
		DefaultTableModel model = (DefaultTableModel) jTableMain.getModel();
		model.addRow(data);
	}

	private void initComponents() 
	{
		jDialogOption = new JDialog();
		jLabel1 = new JLabel();
		jScrollPaneOption = new JScrollPane();
		jTableSaveItems = new JTable();
		jLabel2 = new JLabel();
		jTextSeparator = new JTextField();
		jScrollPaneMain = new JScrollPane();
		jTableMain = new JTable();
		jMenuBar2 = new JMenuBar();
		jMenuFile = new JMenu();
		jMenuItemSave = new JMenuItem();
		jMenuItemSaveOption = new JMenuItem();

		jDialogOption.getContentPane().setLayout(new GridBagLayout());

		jDialogOption.setTitle("Save option");
		jLabel1.setText("Items list");
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jDialogOption.getContentPane().add(jLabel1, gridBagConstraints);

		jScrollPaneOption.setPreferredSize(new Dimension(200, 200));
		jTableSaveItems.setModel(new DefaultTableModel(
				new Object [][] {
					
				},
				new String [] {
						"Item", "Save"
				}
				) 
		{
			// Declaring Boolean for the Save column makes JTable draw and edit it as a checkbox,
			// and the Boolean cast in the save handler relies on this.
			Class[] types = new Class [] {
					String.class, Boolean.class
			};

			public Class getColumnClass(int columnIndex) {
				return types [columnIndex];
			}
		}
		);
		jScrollPaneOption.setViewportView(jTableSaveItems);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		jDialogOption.getContentPane().add(jScrollPaneOption, gridBagConstraints);

		jLabel2.setText("Item separator");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		jDialogOption.getContentPane().add(jLabel2, gridBagConstraints);

		// A single space is the default separator between saved items.
		jTextSeparator.setText(" ");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		jDialogOption.getContentPane().add(jTextSeparator, gridBagConstraints);

		// Closing this frame ends the whole application, unlike the other windows, which only
		// dispose themselves.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		// These four headings remain until setHeadings replaces the column identifiers.
		jTableMain.setModel(new DefaultTableModel(
				new Object [][] {

				},
				new String [] {
						"Title 1", "Title 2", "Title 3", "Title 4"
				}
				));
		jScrollPaneMain.setViewportView(jTableMain);

		getContentPane().add(jScrollPaneMain, java.awt.BorderLayout.CENTER);

		jMenuFile.setText("File");

		jMenuItemSave.setText("Save");
		jMenuItemSave.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSave);

		jMenuItemSaveOption.setText("Save option");
		jMenuItemSaveOption.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jMenuItemSaveOptionActionPerformed(evt);
			}
		});

		jMenuFile.add(jMenuItemSaveOption);

		jMenuBar2.add(jMenuFile);

		setJMenuBar(jMenuBar2);

		pack();
	}

	private void jMenuItemSaveActionPerformed(ActionEvent evt) 
	{
		// There is one output line per table row; a row with no chosen columns gives an empty
		// string.
		String[] results = new String[jTableMain.getRowCount()];
		
		String separator = jTextSeparator.getText();
		
		for (int y=0; y<jTableMain.getRowCount(); y++)
		{
			results[y] = "";
			for (int x=0; x<jTableMain.getColumnCount(); x++)
			{
				// The separator follows every chosen item, the last too: items a and b with " "
				// give "a b ". Both tables are read in model order, so columns dragged in the view
				// keep their own Save choice and their place in the file.
				if ((Boolean) jTableSaveItems.getModel().getValueAt(x, 1))
					results[y] += jTableMain.getModel().getValueAt(y, x) + separator;
			}
		}
		fileIO.writeStrings(results);
	}

	private void jMenuItemSaveOptionActionPerformed(ActionEvent evt) 
	{
		// The dialog opens at the frame's top-left corner. It is not modal, so the Save choices
		// are read from it whenever Save is next clicked.
		jDialogOption.setLocation(getLocation());
		jDialogOption.setVisible(true);
	}

	private JDialog jDialogOption;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JMenuBar jMenuBar2;
	private JMenuItem jMenuItemSave;
	private JMenuItem jMenuItemSaveOption;
	private JScrollPane jScrollPaneMain;
	private JScrollPane jScrollPaneOption;
	private JTable jTableMain;
	private JTable jTableSaveItems;
	private JTextField jTextSeparator;
	private JMenu jMenuFile;
}
