/*
 * Shows the data items whose indices are selected in a Viewer, as a table with one row per
 * selected item. Each Viewer gets one shared frame, which is created again when a different Viewer
 * asks for it. update reads the current selection, builds a new table model and brings the frame
 * up.
 */
package pelberen.gui;

import pelberen.data.DataItemCollection;

import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class TableViewFrame extends JFrame {
	
	private static TableViewFrame instance;	
	private Viewer parent;
	private DataTableModel model;
	private Container main;
	private JTable table;

	
	private TableViewFrame(Viewer parent){
		this.parent = parent;
		main = getContentPane();
		setTitle("PelbeRen Selected Data");
			
		table = new JTable();
		
		JScrollPane scroll = new JScrollPane(table);
		main.add(scroll);
		
		setSize(new Dimension(700, 500));
		// Closing the window only hides and disposes the frame. The static instance is kept, so a
		// later update shows it again.
		addWindowListener(new WindowHandler(this));
	}
	
	public static TableViewFrame getInstance(Viewer parent){
		// A request from a different Viewer creates a new frame, and the earlier one is no longer
		// returned.
		if (instance==null||instance.parent!=parent){
			instance = new TableViewFrame(parent);
		}
		return instance;	
	}
	
	public void update(){
				
		// The selected set is copied into a list, so rows follow the set's iteration order, which
		// need not be ascending.
		model = new DataTableModel(parent.getModel().getDataItemCollection(),
					new ArrayList(parent.getSelectionHandler().getSelectedIndices()));

		table.setModel(model);
	
		JScrollPane scroll = new JScrollPane(table);
		scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// The table moves into the new scroll pane; the emptied one would be drawn over it.
		main.removeAll();
		main.add(scroll);
		main.validate();
		System.out.println(table.getRowCount() + "  " + table.getColumnCount());
		setVisible(true); 
	}


	/**
	 * Row r shows the data item whose index is at position r of the copied list. Column c reads
	 * position c of that item's values, and the column count comes from the number of types.
	 */
	private class DataTableModel extends AbstractTableModel {
		private ArrayList indices;
		private DataItemCollection dataItems;
		
		private DataTableModel(DataItemCollection dataItems,ArrayList indices){
			super();
			this.dataItems = dataItems;
			this.indices = indices;
		}

		public int getRowCount() {
			return indices.size();
		}
		public int getColumnCount() {
			return dataItems.getTypes().size();
		}

		public Object getValueAt(int row, int column) {
			int index = ((Integer)indices.get(row)).intValue();
			return dataItems.getDataItem(index).getValues()[column];
		}
		
		public String getColumnName(int column){
			return (String)dataItems.getFields().get(column);
		}
	}
}
