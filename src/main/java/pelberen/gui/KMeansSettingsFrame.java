/*
 * Asks for a k-means iteration count. On OK it picks the items a SubsetNeighbourAndSampleModel
 * lays out and hands that model to the Viewer. cluster reads normalised values with whatever means
 * and deviations the collection holds when OK is pressed, since the new model's doNormalise runs
 * only after clustering. Both OK and Cancel end by closing the window through a window-closing
 * event.
 */
package pelberen.gui;

import pelberen.data.DataItemCollection;
import pelberen.engine.EndCriteria;
import pelberen.engine.SubsetNeighbourAndSampleModel;
import pelberen.utils.Utils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Window for the k-means subset: OK clusters the items by k-means, with k the square root of the
 * item count, for the iterations given, and lays out a SubsetNeighbourAndSampleModel on the items
 * nearest the final centres.
 */
public class KMeansSettingsFrame extends JFrame implements ActionListener {

    protected DataItemCollection dataItems;
    protected EndCriteria endCriteria;
    protected Viewer parent;
    protected JTextField iterations;
    protected JButton ok;

    /**
     * Sets up and shows the window
     *
     * @param dataItems
     *            the loaded data
     * @param ec
     *            the EndCriteria for the layout
     * @param parent
     *            the Viewer that runs the layout
     */
    public KMeansSettingsFrame(DataItemCollection dataItems, EndCriteria ec, Viewer parent) {
        this.dataItems = dataItems;
        this.endCriteria = ec;
        this.parent = parent;
        setTitle("K-Means Settings");
        iterations = new JTextField("10", 8);
        // Keeps what is typed a whole number
        iterations.addKeyListener(new KeyListens(this));
        JPanel settings = new JPanel();
        settings.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), "K-Means"));
        settings.add(new JLabel("Iterations: "));
        settings.add(iterations);
        // showSettings routes OK and Cancel to this frame's actionPerformed and shows the window.
        ok = SelectAlgorithmFrame.showSettings(this, settings);
    }

    public String getIterations() {
        return iterations.getText();
    }

    public void setIterations(String text) {
        iterations.setText(text);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("ok")) {
            SubsetNeighbourAndSampleModel model = new SubsetNeighbourAndSampleModel(
                dataItems, endCriteria, parent, cluster(Integer.parseInt(getIterations())));
            // Normalised after construction, in the same way as the models built in
            // SelectAlgorithmFrame.
            model.doNormalise();
            parent.setModel(model);
        }
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Clusters the items by k-means over their normalised numeric and date values: the centres
     * start at k random items, and each iteration assigns every item to its nearest centre and
     * moves each centre to the mean of its members.
     *
     * @param its
     *            the number of iterations
     * @return the Integer indices of the k distinct items nearest the final centres
     */
    protected ArrayList cluster(int its) {
        int size = dataItems.getSize();
        // Example: 150 items give k = 12, the square root rounded down.
        int k = (int) Math.sqrt(size);
        int columns = dataItems.getTypes().size();
        // A dense copy of every item's values as a point, so the iterations below do no lookups
        // into the collection.
        double[][] points = new double[size][columns];
        for (int i = 0; i < size; i++)
            for (int col = 0; col < columns; col++) {
                // Strings, empty fields and columns with no spread count as the mean
                double value = dataItems.getNormalisedValue(i, col);
                points[i][col] = Double.isNaN(value) ? 0 : value;
            }
        // With no exclusions, the k starting centres are k distinct items.
        ArrayList start = Utils.createRandomSample(null, null, size, k);
        double[][] centres = new double[k][];
        for (int c = 0; c < k; c++)
            centres[c] = points[((Integer) start.get(c)).intValue()].clone();
        for (int it = 0; it < its; it++) {
            // New sums and counts on every iteration. All items are assigned against the old
            // centres before any centre moves.
            double[][] sums = new double[k][columns];
            int[] counts = new int[k];
            for (int i = 0; i < size; i++) {
                int nearest = nearest(points[i], centres, null);
                counts[nearest]++;
                for (int col = 0; col < columns; col++)
                    sums[nearest][col] += points[i][col];
            }
            for (int c = 0; c < k; c++)
                if (counts[c] > 0)
                    for (int col = 0; col < columns; col++)
                        centres[c][col] = sums[c][col] / counts[c];
        }
        ArrayList subset = new ArrayList();
        // Centres are handled in order, each taking the nearest point not chosen already. The
        // subset therefore holds k distinct items even when two centres are nearest the same
        // point.
        for (int c = 0; c < k; c++)
            subset.add(new Integer(nearest(centres[c], points, subset)));
        return subset;
    }

    /**
     * @return the index of the candidate nearest to point, leaving out those in exclude
     */
    protected int nearest(double[] point, double[][] candidates, ArrayList exclude) {
        int nearest = -1;
        double nearestDist = Double.MAX_VALUE;
        // Squared distances are enough for comparison. Because the test is strict, a tie keeps the
        // earlier candidate.
        for (int c = 0; c < candidates.length; c++) {
            double dist = 0;
            for (int col = 0; col < point.length; col++)
                dist += (point[col] - candidates[c][col]) * (point[col] - candidates[c][col]);
            // Excluded candidates never become nearest. If every candidate is excluded, -1 is
            // returned.
            if (dist < nearestDist && (exclude == null || !exclude.contains(new Integer(c)))) {
                nearest = c;
                nearestDist = dist;
            }
        }
        return nearest;
    }
}
