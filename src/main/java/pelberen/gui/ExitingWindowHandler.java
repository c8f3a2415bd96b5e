package pelberen.gui;

import java.awt.event.WindowEvent;

import javax.swing.JFrame;

/**
 * Window handler that terminates the program when its window is closed.
 */
public class ExitingWindowHandler extends WindowHandler {

    public ExitingWindowHandler(JFrame j) {
        super(j);
    }

    /**
     * Handles the closing of the window, then exits the program.
     */
    public void windowClosing(WindowEvent we) {
        // The base handling runs first, before the process ends.
        super.windowClosing(we);
        // Ends the whole JVM, not just this window.
        System.exit(0);
    }
}
