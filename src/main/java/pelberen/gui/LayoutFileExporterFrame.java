package pelberen.gui;

import pelberen.data.DataItemCollection;
import pelberen.engine.Coordinate;
import pelberen.engine.LayoutModel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;

/**
 * Save contents of Layout to specified file.
 */
public class LayoutFileExporterFrame extends FileHandlerFrame {

    /** Field declarations */
    private static LayoutFileExporterFrame layoutFileFrame = null;

    /** CONSTRUCTOR FOR LayoutFileExporterFrame */
    private LayoutFileExporterFrame(Viewer parent) {
        super(parent);
        setTitle("Export Layout");
        // A save type makes Browse open showSaveDialog in FileHandlerFrame.
        chooser.setDialogType(JFileChooser.SAVE_DIALOG);
        filter = new ExampleFileFilter();
        filter.addExtension("txt");
        filter.setDescription("pelberen Layout Tab-delimited files");
        chooser.addChoosableFileFilter(filter);
    }

    /**
     * getInstance
     * 
     * @param parent
     *            Viewer parent of window.
     * 
     * @return LayoutFileExporterFrame
     */
    public static LayoutFileExporterFrame getInstance(Viewer parent) {
        // A single frame is created on first use and shared afterwards.
        if (layoutFileFrame == null)
            layoutFileFrame = new LayoutFileExporterFrame(parent);
        // Reuse the existing frame and just reset the text
        layoutFileFrame.setVisible(true);
        layoutFileFrame.fileText.setText("");
        return layoutFileFrame;
    }

    /**
     * handleFile
     * @see FileHandlerFrame.handleFile()
     */
    protected void handleFile() {
        String filename = fileText.getText();
        // Check that filename ends with ".prj", or ".txt" as the chooser's filter offers
        if (!filename.endsWith(".prj") && !filename.endsWith(".txt"))
            filename = filename.concat(".prj");
        // Any other name gets .prj appended, so a is saved as a.prj.
        File f = new File(filename);
        // don't save over a directory
        if ( (f.isDirectory())) {
            // The frame stays open so another name can be entered.
            DialogBox.errorMessage(this, "File chosen is a directory, cannot save.");
        }
        else {
            // create file and write layout to file
            if ( (f.isFile() &&
                  DialogBox.confirmDialog(this,
                                          "\"" + filename + "\" " +
                                          "already exists. Do you want to replace it?")) ||
                (!f.exists())) {
                // Reached only for a new file or a confirmed replacement; declining keeps this
                // frame open.
                try {
                    System.out.println("file = " + filename);
                    // FileWriter replaces any existing content of the file.
                    BufferedWriter out = new BufferedWriter(new FileWriter(filename));
                    // Write the required information to the file
                    LayoutModel layoutModel = parent.getModel();
                    DataItemCollection dataItems = layoutModel.getDataItemCollection();
                    // write the header for the file
                    out.write("DY");
                    out.newLine();
                    out.write(Integer.toString(dataItems.getSize()));
                    out.newLine();
                    out.write("2");
                    out.newLine();
                    out.write("x;" + "y");
                    out.newLine();

                    // write each point to file
                    for (int row = 0; row < dataItems.getSize(); row++) {
                        // One line per item in collection order, as index;x;y;0.0, for example
                        // 3;1.5;-2.0;0.0.
                        Coordinate coordinate = layoutModel.getPosition(row);

                        out.write(Integer.toString(row) + ";");
                        out.write(Double.toString(coordinate.getX()) + ";");
                        out.write(Double.toString(coordinate.getY()) + ";");
                        out.write("0.0");
                        out.newLine();
                    }
                    out.flush();
                    out.close();
                }
                catch (FileNotFoundException fnfe) {
                    DialogBox.errorMessage(this,
                                           "The file " + filename +
                                           " could not be found");
                    System.err.println("The file " + filename +
                                       " could not be " + "found");
                    fnfe.printStackTrace();
                }
                catch (IOException ioe) {
                    DialogBox.errorMessage(this,
                                           "An IO error occured writing to " +
                                           filename);
                    System.err.println("An IO error occurred");
                    ioe.printStackTrace();
                }

                // get rid of this frame
                setVisible(false);
                // Runs after success and after a reported error alike, so a failed export also
                // closes the frame.
                dispose();
            }
        }
    }

}
