package pelberen.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Abstract window for user input of a filename. The window provides a text box
 * for entering a filename, a browse button to bring up a dialog to search for
 * file, and Ok and Cancel buttons. Subclasses of this object perform the
 * appropriate actions. <pre>
 *                     ------------------------
 *                     |  File Name(s)        | <- filenameBox
 *                     | [ -------   Browse]  | <- filenameTextField and browseButton
 *                     |                      |
 *                     |            Ok Cancel | <- okButton and cancelButton
 *                     ------------------------
 * </pre>
 * 
 */
public abstract class FileHandlerFrame extends JFrame implements ActionListener {

    /************************* BEGIN INSTANCE DATA FIELDS **********************/

    protected Viewer parent;
    /**
     * Clicks are routed by the action commands set in the constructor, not by comparing button
     * objects.
     */
    protected JButton browse;
    protected JButton ok;
    protected JButton cancel;
    protected JTextField fileText;
    protected JFileChooser chooser;
    protected ExampleFileFilter filter;

    /************************** END INSTANCE DATA FIELDS ***********************/

    /**************************** BEGIN CONSTRUCTORS ***************************/

    public FileHandlerFrame(Viewer parent) {
        this.parent = parent;
        // Browsing starts in the working directory.
        chooser = new JFileChooser(".");
        setTitle("PelbeRen");
        setSize(450, 130);
        setLocation(50 ,50);
        fileText = new JTextField(25);
        browse = new JButton("Browse");
        ok = new JButton("OK");
        cancel = new JButton("Cancel");
        browse.setActionCommand("browse");
        ok.setActionCommand("ok");
        cancel.setActionCommand("cancel");
        browse.addActionListener(this);
        ok.addActionListener(this);
        cancel.addActionListener(this);
        // Create the file search panel
        JPanel filePanel = new JPanel();
        filePanel.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                                             "File Name"));
        filePanel.add(fileText);
        filePanel.add(browse);
        // Create Cancel/Ok panel
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.setBorder(LineBorder.createGrayLineBorder());
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        // Create main panel
        JPanel main = new JPanel(new BorderLayout());
        // Matches setSize above, so pack keeps the frame at 450 by 130.
        main.setPreferredSize(new Dimension(450, 130));
        main.add(filePanel, BorderLayout.CENTER);
        main.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(main);
        // Cancel reuses this path by dispatching WINDOW_CLOSING, so both close the window the same
        // way.
        addWindowListener(new WindowHandler(this));
        pack();
        // The frame is shown here, so subclass constructors change the title and chooser after it
        // is already visible.
        show();
    }

    /*************************** END CONSTRUCTORS **************************/

    /**
     * The handleFile uses the specified filename to do the appropriate action.
     */
    abstract protected void handleFile();

    /**
     * actionPerformed.
     * 
     * @see ActionListener#actionPerformed(java.awt.event.ActionEvent)
     * 
     * @param e
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // If hits cancel button then disappear
        if (e.getActionCommand().equals("cancel"))
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        // If hits browse button then show JFileChooser menu
        if (e.getActionCommand().equals("browse")) {
            // Subclasses pick the dialog by setting the chooser's type; any type other than
            // OPEN_DIALOG shows a save dialog.
            int returnVal;
            if (chooser.getDialogType() == JFileChooser.OPEN_DIALOG)
                returnVal = chooser.showOpenDialog(this);
            else
                returnVal = chooser.showSaveDialog(this);

            // Cancelling the chooser leaves the text box unchanged.
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                File f = chooser.getSelectedFile();
                // The absolute path is stored, so the name does not depend on the working
                // directory later.
                fileText.setText(f.getAbsolutePath());
            }
        }
        // If hits ok then see if should execute or ask to use deafault
        if (e.getActionCommand().equals("ok")) {
            // An empty box asks about the default file first; answering no leaves the frame open
            // without calling handleFile.
            if (fileText.getText().length() == 0) { // No file specified
                // display confirm dialog box
                if (DialogBox.confirmDialog(this, "No file specified. Do you want to use the default file?"))
                    handleFile();
            }
            else
                handleFile();
        }
    }

} // end of FileHandlerFrame Class
