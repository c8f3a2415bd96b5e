package pelberen.gui;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Class that provides static methods to display some simple information windows
 * in a JDialog
 * 
 */
public class DialogBox {

    /** Displays a message on the GUI as an information message */
    public static void informMessage(Component parent, String msg) {
        // createDialog gives a modal dialog, so each of these methods blocks until the user closes
        // it.
        JOptionPane inform = new JOptionPane(msg, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dialog = inform.createDialog(parent,
                                             "Message");
        dialog.show();
    }

    /** Displays a message on the GUI as an error. */
    public static void errorMessage(Component parent, String msg) {
        JOptionPane error = new JOptionPane(msg, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION);
        JDialog dialog = error.createDialog(parent, "Error");
        dialog.show();

    }

    /**
     * Confirm something will be done, return true if the done exits. This is useful
     * as a "are you sure?" dialog box, like if you click yes then you can remove
     * all items from a given list.
     * 
     * @return true on yes and false on no
     */
    public static boolean confirmDialog(Component parent, String msg) {
        // With YES_NO_OPTION the chosen button is stored in getValue as an Integer.
        JOptionPane conf = new JOptionPane(msg, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_OPTION);
        JDialog dialog = conf.createDialog(parent, "Confirm");
        dialog.show();

        // Closing the dialog without choosing leaves no Integer value
        Object value = conf.getValue();
        // Only an explicit Yes returns true; No and closing the window both give false.
        if (value instanceof Integer && ((Integer) value).intValue() == JOptionPane.YES_OPTION)
            return true;

        return false;
    }
}
