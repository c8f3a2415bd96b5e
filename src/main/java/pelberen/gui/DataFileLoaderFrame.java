package pelberen.gui;

import pelberen.data.CSVLoader;
import pelberen.data.DataLoader;
import pelberen.utils.NoPropertiesException;
import pelberen.utils.PropertiesHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;

import javax.swing.JFileChooser;

/**
 * Handles the loading of the data file and performs validation by displaying
 * errors to the GUI if something is wrong. The getInstance() method is used to
 * get the instance of the frame - if there is no instance then one is created.
 * The constructor sets up visual appearance of the frame and GUI components.
 * The handleFile() method loads the dat using the CSVLoader object.
 * 
 */
public class DataFileLoaderFrame extends FileHandlerFrame {

    /** Field declarations */
    private static DataFileLoaderFrame dataFileFrame = null;
    /**
     * Fallback used only when the text box is empty, which FileHandlerFrame allows only after the
     * user agrees to use the default file.
     */
    private static String defaultDataFile = "/users/staff/someuser/public_html/lectures/IS3/pelberen/DATA/d100.csv";

    /** CONSTRUCTOR FOR DATAFILELOADERFRAME */
    private DataFileLoaderFrame(Viewer parent) {
        super(parent);
        setTitle("New Layout");
        chooser.setDialogType(JFileChooser.OPEN_DIALOG);
        filter = new ExampleFileFilter();
        filter.addExtension("csv");
        filter.setDescription("Comma Separated Var files");
        chooser.addChoosableFileFilter(filter);
    }

    /**
     * getInstance
     * 
     * @param parent
     *            Viewer parent of window.
     * 
     * @return DataFileLoaderFrame
     */
    public static DataFileLoaderFrame getInstance(Viewer parent) {
        // A single frame is created on first use and shared afterwards, so the parent passed on
        // later calls is ignored.
        if (dataFileFrame == null) {
            dataFileFrame = new DataFileLoaderFrame(parent);
        }
        // Reuse the existing frame and just reset the text
        dataFileFrame.setVisible(true);
        // Clears the name left from the previous use, so an empty box again means the default
        // file.
        dataFileFrame.fileText.setText("");
        return dataFileFrame;
    }

    /**
     * handleFile
     * @see FileHandlerFrame.handleFile()
     */
    protected void handleFile() {
        String fileName = fileText.getText();
        try {
            if (fileName.length() == 0) { // Use default file
                // The handler is built but never referenced afterwards; the file name still comes
                // from defaultDataFile.
                new PropertiesHandler(this, "DataFileLoaderFrame");
                // By now it should have been set
                fileName = defaultDataFile;
            }
            // CHECK file usability then attempt to get data
            File dataFile = new File(fileName);
            // A missing or unreadable file goes to the NoPropertiesException branch rather than
            // FileNotFoundException, so a typed name that does not exist also reports that no
            // default file was found.
            if (dataFile.exists() && dataFile.canRead()) {
                System.out.println(fileName);
                DataLoader dataLoader = new CSVLoader(this.parent, fileName);
                // data is created here
                System.out.println("reading data");
                // readData must finish before the collection is handed on; a parse or IO failure
                // leaves this frame open to try another file.
                dataLoader.readData();
                // First make disappear
                setVisible(false);
                // call algorithm frame
                new SelectAlgorithmFrame(dataLoader.getDataItemCollection(),
                                         this.parent);
                // The static instance stays referenced after dispose, and getInstance makes it
                // visible again.
                dispose();
            } else {
                // throw NoPropertiesException to force user to specify file
                throw new NoPropertiesException();
            }
        }
        catch (FileNotFoundException fnfe) {
            DialogBox.errorMessage(this,
                            "The file " + fileName + " could not be found");
            System.err.println("The file " + fileName + " could not be found");
            fnfe.printStackTrace();
        }
        catch (IOException ioe) {
            DialogBox.errorMessage(this, "An IO error occured reading from " +
                              fileName);
            System.err.println("An IO error occurred");
            ioe.printStackTrace();
        }
        catch (ParseException pe) {
            pe.printStackTrace();
            DialogBox.errorMessage(this,
                              "An error occured while trying to parse the input file. " +
                              "Either the data file or the properties file was badly formatted");
        } catch (NoPropertiesException npe) {
            // if you get a NoPropertiesException then force user to
            // specify a file
            npe.printStackTrace();
            DialogBox.errorMessage(this, "No default file was found, please select one.");
        }

    }

}
