/*
 * Hides and then disposes the frame it was given when the user closes that window.
 */
package pelberen.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class WindowHandler extends WindowAdapter {
	protected JFrame j;
	
	public WindowHandler(JFrame j){
		this.j = j;	
	}
	
	public void windowClosing(WindowEvent we) {
		j.setVisible(false);
		j.dispose();
	}	
}
