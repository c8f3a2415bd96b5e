/*
 * Collects the model choice and stop-criterion settings and checks the numbers on OK. It then
 * either builds the model at once or passes the same EndCriteria to KMeansSettingsFrame.
 * showSettings is shared with KMeansSettingsFrame, so both windows get the same OK and Cancel
 * layout and both route their buttons to the frame's own actionPerformed. A model built here is
 * normalised before the Viewer gets it.
 */
package pelberen.gui;

import pelberen.data.DataItemCollection;
import pelberen.engine.EndCriteria;
import pelberen.engine.NeighbourAndSampleModel;
import pelberen.engine.SubsetNeighbourAndSampleModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * Window for choosing the layout model and its stop criterion for a loaded data set. OK builds
 * the EndCriteria and the model and hands the model to the Viewer; the k-means subset first asks
 * for its settings in a KMeansSettingsFrame.
 */
public class SelectAlgorithmFrame extends JFrame implements ActionListener {

    /**
     * The order must match the indices tested in actionPerformed: 0 plain, 1 subset, 2 k-means
     * subset.
     */
    protected static final String[] MODELS = {"Neighbour and Sample",
        "Subset Neighbour and Sample", "Subset Neighbour and Sample, k-means subset"};
    /** In the order of EndCriteria's codes 1 to 4 */
    protected static final String[] CRITERIA = {"Iterations", "Velocity",
        "Condition iterations", "All"};

    protected DataItemCollection dataItems;
    protected Viewer parent;
    protected JComboBox model;
    protected JComboBox criteria;
    protected JTextField iterations;
    protected JTextField velocity;
    protected JTextField conditionIterations;
    protected JButton ok;

    /**
     * Sets up and shows the window
     *
     * @param dataItems
     *            the loaded data
     * @param parent
     *            the Viewer that runs the layout
     */
    public SelectAlgorithmFrame(DataItemCollection dataItems, Viewer parent) {
        this.dataItems = dataItems;
        this.parent = parent;
        setTitle("Select Algorithm");
        model = new JComboBox(MODELS);
        criteria = new JComboBox(CRITERIA);
        iterations = new JTextField("100", 8);
        velocity = new JTextField("0.05", 8);
        conditionIterations = new JTextField("50", 8);
        // Five rows, each a label beside its field, with 5-pixel gaps.
        JPanel settings = new JPanel(new GridLayout(5, 2, 5, 5));
        settings.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(), "Layout"));
        settings.add(new JLabel("Model: "));
        settings.add(model);
        settings.add(new JLabel("Stop criterion: "));
        settings.add(criteria);
        settings.add(new JLabel("Iterations: "));
        settings.add(iterations);
        settings.add(new JLabel("Velocity: "));
        settings.add(velocity);
        settings.add(new JLabel("Condition iterations: "));
        settings.add(conditionIterations);
        ok = showSettings(this, settings);
    }

    /**
     * Shows a settings frame: its settings above OK and Cancel buttons, whose action commands
     * "ok" and "cancel" go to the frame.
     *
     * @return the OK button
     */
    static JButton showSettings(JFrame frame, JPanel settings) {
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.setActionCommand("ok");
        cancel.setActionCommand("cancel");
        // The cast requires the frame to implement ActionListener, as both callers do, or it
        // throws ClassCastException.
        ok.addActionListener((ActionListener) frame);
        cancel.addActionListener((ActionListener) frame);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(ok);
        buttonPanel.add(cancel);
        frame.getContentPane().add(settings, BorderLayout.CENTER);
        frame.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        frame.addWindowListener(new WindowHandler(frame));
        frame.pack();
        // Packed to the size of its settings and placed near the top left of the screen.
        frame.setLocation(50, 50);
        // show() is the older form of setVisible(true).
        frame.show();
        return ok;
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("cancel")) {
            // The closing event goes to the frame's window listeners, including the WindowHandler
            // added in showSettings.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            return;
        }
        EndCriteria ec;
        try {
            // Selected index 0 to 3 becomes code 1 to 4. All three fields are parsed whatever
            // criterion is chosen, so each must hold a number. trim lets surrounding spaces
            // through.
            ec = new EndCriteria(criteria.getSelectedIndex() + 1,
                                 Integer.parseInt(iterations.getText().trim()),
                                 Double.parseDouble(velocity.getText().trim()),
                                 Integer.parseInt(conditionIterations.getText().trim()), 1);
        }
        catch (NumberFormatException nfe) {
            // Returning keeps the window open so the fields can be corrected.
            DialogBox.errorMessage(this, "Iterations, velocity and condition iterations must be numbers.");
            return;
        }
        if (model.getSelectedIndex() == 2)
            new KMeansSettingsFrame(dataItems, ec, parent);
        else {
            // Typed as the base class, which SubsetNeighbourAndSampleModel extends and which
            // declares doNormalise.
            NeighbourAndSampleModel layoutModel;
            if (model.getSelectedIndex() == 0)
                layoutModel = new NeighbourAndSampleModel(dataItems, ec, parent);
            else
                layoutModel = new SubsetNeighbourAndSampleModel(dataItems, ec, parent);
            // Normalised before setModel, which starts iterating at once.
            layoutModel.doNormalise();
            parent.setModel(layoutModel);
        }
        dispose();
    }
}
