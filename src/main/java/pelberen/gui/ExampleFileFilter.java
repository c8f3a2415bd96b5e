/*
 * Accepts folders, and files whose text after the last dot is one of a set of extensions kept in
 * lower case. Also holds the description the chooser shows.
 */
package pelberen.gui;

import java.io.File;
import java.util.HashSet;

import javax.swing.filechooser.FileFilter;

/**
 * A file filter for a JFileChooser that accepts folders and the files with one of its
 * extensions, whatever their case.
 */
public class ExampleFileFilter extends FileFilter {

    protected HashSet extensions = new HashSet();
    protected String description = "";

    /**
     * Adds an extension, such as "csv", to those accepted
     */
    public void addExtension(String extension) {
        extensions.add(extension.toLowerCase());
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public boolean accept(File f) {
        if (f.isDirectory())
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // dot > 0 rejects names without a dot and names that start with one, such as ".csv".
        // "data.CSV" matches an added "csv".
        return dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase());
    }
}
