/*
 * Runs as the program's main window and owns the current LayoutModel and the thread that iterates
 * it. setModel rebuilds the selection parts for the new data. A SelectionHandler is sized to the
 * items, a RangePanel is registered as its selectable source and the LayoutView as its listener,
 * and then a run starts. The runner field is the only stop signal: end clears it, and the running
 * thread leaves at its next loop test. The menu items that need a layout stay disabled until the
 * first setModel.
 */
package pelberen.gui;

import pelberen.data.DataItemCollection;
import pelberen.engine.Coordinate;
import pelberen.engine.LayoutModel;
import pelberen.engine.TooManyIterationsException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * The main window of PelbeRen, and its start. It holds the layout view, a range panel that
 * selects items by their values, and the InfoPanel, under the File, Layout and Selection menus.
 * A layout model runs in its own thread, the view redrawn after each iteration, until its
 * EndCriteria end the run or Layout > Stop does.
 */
public class Viewer extends JFrame implements ActionListener, Runnable {

    /**
     * Shared fonts. point9 titles the range sliders here.
     */
    public static Font bold14 = new Font("Dialog", Font.BOLD, 14);
    public static Font point9 = new Font("Dialog", Font.PLAIN, 9);

    /** Milliseconds between iterations, so that the layout can be watched as it runs */
    protected static final long DELAY = 20;

    protected LayoutModel model;
    /**
     * null until the first setModel. The Selection items that use it stay disabled until then.
     */
    protected SelectionHandler selectionHandler;
    protected LayoutView view;
    protected RangePanel rangePanel;
    protected JScrollPane rangeScroll;
    protected InfoPanel infoPanel;
    /** The thread running the layout; null while none runs */
    protected volatile Thread runner;
    /** The menu items that act on a layout, enabled once there is one */
    protected ArrayList layoutItems = new ArrayList();

    /**
     * Sets up the window, its menus and panels; closing it ends the program.
     */
    public Viewer() {
        setTitle("PelbeRen");
        setSize(1000, 650);
        JMenuBar menuBar = new JMenuBar();
        JMenu file = new JMenu("File");
        // false means the item works before any data is loaded.
        addMenuItem(file, "New Layout", false);
        addMenuItem(file, "Export Layout", true);
        addMenuItem(file, "Exit", false);
        JMenu layout = new JMenu("Layout");
        addMenuItem(layout, "Start", true);
        addMenuItem(layout, "Stop", true);
        JMenu selection = new JMenu("Selection");
        addMenuItem(selection, "Select All", true);
        addMenuItem(selection, "Select None", true);
        addMenuItem(selection, "View Selected Data", true);
        menuBar.add(file);
        menuBar.add(layout);
        menuBar.add(selection);
        setJMenuBar(menuBar);

        view = new LayoutView();
        infoPanel = new InfoPanel(this);
        rangeScroll = new JScrollPane();
        rangeScroll.setPreferredSize(new Dimension(220, 200));
        getContentPane().add(rangeScroll, BorderLayout.WEST);
        getContentPane().add(view, BorderLayout.CENTER);
        getContentPane().add(infoPanel, BorderLayout.EAST);
        addWindowListener(new ExitingWindowHandler(this));
    }

    /**
     * Starts the program with its main window.
     */
    public static void main(String[] args) {
        new Viewer().setVisible(true);
    }

    protected void addMenuItem(JMenu menu, String name, boolean needsLayout) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(this);
        // Items that need a layout start disabled and are remembered so that setModel can enable
        // them.
        item.setEnabled(!needsLayout);
        if (needsLayout)
            layoutItems.add(item);
        menu.add(item);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        // Matched on the menu text, which JMenuItem uses as its action command when none is set.
        if (command.equals("New Layout"))
            DataFileLoaderFrame.getInstance(this);
        else if (command.equals("Export Layout"))
            LayoutFileExporterFrame.getInstance(this);
        else if (command.equals("Exit"))
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        else if (command.equals("Start"))
            start();
        else if (command.equals("Stop"))
            end();
        else if (command.equals("Select All"))
            selectionHandler.selectAll();
        else if (command.equals("Select None"))
            selectionHandler.selectNone();
        else if (command.equals("View Selected Data"))
            TableViewFrame.getInstance(this).update();
    }

    /**
     * Shows and runs a new layout, ending the one running first. Its data get a new range panel
     * and SelectionHandler.
     *
     * @param model
     *            the LayoutModel to run
     */
    public void setModel(LayoutModel model) {
        // The old run is stopped before the model and handler are replaced.
        end();
        DataItemCollection dataItems = model.getDataItemCollection();
        // A new handler for each model. The old range panel and the view's old registration go
        // with the old handler.
        selectionHandler = new SelectionHandler(dataItems.getSize());
        rangePanel = new RangePanel(dataItems);
        selectionHandler.addSelectableObject(rangePanel);
        selectionHandler.addSelectionChangedListener(view);
        // Set only once selectionHandler exists, because paintComponent uses it whenever model is
        // non-null.
        this.model = model;
        rangeScroll.setViewportView(rangePanel);
        for (int i = 0; i < layoutItems.size(); i++)
            ((JMenuItem) layoutItems.get(i)).setEnabled(true);
        infoPanel.reset();
        // run reads this.model, so it must be assigned before starting.
        start();
    }

    public LayoutModel getModel() {
        return model;
    }

    public SelectionHandler getSelectionHandler() {
        return selectionHandler;
    }

    /**
     * Starts or goes on with the layout, unless it is running already.
     */
    public synchronized void start() {
        // start, end and run's final check all take this object's lock, so runner changes one step
        // at a time.
        if (runner != null)
            return;
        infoPanel.setEnabled(true);
        infoPanel.start();
        runner = new Thread(this);
        runner.start();
    }

    /**
     * Stops the layout, unless it is stopped already.
     */
    public synchronized void end() {
        if (runner == null)
            return;
        // Clearing runner is the stop signal. The thread is not interrupted, and it leaves after
        // its current iteration and sleep.
        runner = null;
        infoPanel.stop();
        infoPanel.setEnabled(false);
    }

    /**
     * Iterates the model, redrawing the view, until the run is ended.
     */
    public void run() {
        // A local copy, so a setModel during the run cannot switch the model this loop iterates.
        LayoutModel running = model;
        try {
            // hasEnded is tested first, so a normal end does not go through
            // TooManyIterationsException.
            while (runner == Thread.currentThread() && !running.hasEnded()) {
                running.doIteration();
                // repaint only queues a redraw on the event thread.
                view.repaint();
                Thread.sleep(DELAY);
            }
        }
        catch (TooManyIterationsException tmie) {
            System.out.println("The layout has ended");
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        synchronized (this) {
            // A run already stopped, perhaps followed by another, is not ended again.
            if (runner == Thread.currentThread())
                end();
        }
    }

    /**
     * Draws each displayable item at its position, scaled to fit, in its DataItem's colour, or
     * grey when it is not selected.
     */
    protected class LayoutView extends JPanel implements SelectionChangedListener {

        /**
         * MARGIN is the border in pixels and POINT_SIZE the diameter of each dot.
         */
        protected static final int MARGIN = 10, POINT_SIZE = 6;

        protected LayoutView() {
            setBackground(Color.white);
            setPreferredSize(new Dimension(560, 560));
        }

        public void selectionChanged(SelectionHandler handler) {
            repaint();
        }

        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // Nothing is drawn before the first setModel.
            if (model == null)
                return;
            List displayable = model.getDisplayableItems();
            // A null list stands for every item, giving indices 0 to size - 1.
            int[] indices = new int[displayable == null ? model.getDataItemCollection().getSize()
                                    : displayable.size()];
            // The first pass finds the bounding box of the drawn positions only.
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for (int k = 0; k < indices.length; k++) {
                indices[k] = displayable == null ? k : ((Integer) displayable.get(k)).intValue();
                Coordinate position = model.getPosition(indices[k]);
                minX = Math.min(minX, position.getX());
                maxX = Math.max(maxX, position.getX());
                minY = Math.min(minY, position.getY());
                maxY = Math.max(maxY, position.getY());
            }
            // One scale for both axes keeps the layout's distances in proportion.
            double span = Math.max(Math.max(maxX - minX, maxY - minY), Double.MIN_VALUE);
            // Usable pixels: the dot's width is taken off so that a point at the far edge still
            // fits. Example: a 560 by 560 panel gives 560 - 20 - 6 = 534. span's floor of
            // Double.MIN_VALUE avoids a division by zero when all points coincide.
            double scale = Math.min(getWidth(), getHeight()) - 2 * MARGIN - POINT_SIZE;
            for (int k = 0; k < indices.length; k++) {
                Coordinate position = model.getPosition(indices[k]);
                // Selected items take their DataItem's colour.
                if (selectionHandler.getState(indices[k]))
                    g.setColor(model.getDataItemCollection().getDataItem(indices[k]).getColor());
                else
                    g.setColor(Color.lightGray);
                // Example: span 2, scale 534 and x 1 above minX give 10 + 267 = 277 pixels. Larger
                // y draws lower, since screen y grows downward.
                g.fillOval(MARGIN + (int) ((position.getX() - minX) / span * scale),
                           MARGIN + (int) ((position.getY() - minY) / span * scale),
                           POINT_SIZE, POINT_SIZE);
            }
        }
    }

    /**
     * One DoubleSlider for each INT, REAL and DATE field, spanning its values. The items it
     * selects are those whose values lie inside every range; an empty field is never outside.
     */
    protected class RangePanel extends JPanel implements Selectable, DoubleSliderAdjustmentListener {

        protected DataItemCollection dataItems;
        /**
         * sliders.get(s) filters the column columns.get(s).
         */
        protected ArrayList sliders = new ArrayList();
        /** The Integer column of each slider */
        protected ArrayList columns = new ArrayList();
        /** Set by selectNone, until a slider moves again */
        protected boolean none = false;

        protected RangePanel(DataItemCollection dataItems) {
            this.dataItems = dataItems;
            setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
            for (int col = 0; col < dataItems.getTypes().size(); col++) {
                // Strings have no range
                if (((Integer) dataItems.getTypes().get(col)).intValue() == 0)
                    continue;
                // Range over the column's non-empty values, raw, with dates as epoch milliseconds.
                double min = Double.MAX_VALUE, max = -Double.MAX_VALUE;
                for (int i = 0; i < dataItems.getSize(); i++) {
                    double value = dataItems.getNumericValue(i, col);
                    if (!Double.isNaN(value)) {
                        min = Math.min(min, value);
                        max = Math.max(max, value);
                    }
                }
                DoubleSlider slider = new DoubleSlider(min, max);
                slider.setBorder(new TitledBorder(LineBorder.createGrayLineBorder(),
                                                  (String) dataItems.getFields().get(col),
                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                  TitledBorder.DEFAULT_POSITION, point9));
                slider.addAdjustmentListener(this);
                sliders.add(slider);
                // Kept parallel to sliders, since the slider indices skip string columns.
                columns.add(new Integer(col));
                add(slider);
            }
        }

        public Collection getSelection() {
            ArrayList selection = new ArrayList();
            // After selectNone this empty list selects nothing, until selectAll or a slider move
            // clears none.
            if (none)
                return selection;
            for (int i = 0; i < dataItems.getSize(); i++) {
                boolean inside = true;
                for (int s = 0; s < sliders.size(); s++) {
                    DoubleSlider slider = (DoubleSlider) sliders.get(s);
                    // An empty field gives NaN, which no comparison puts outside.
                    double value = dataItems.getNumericValue(i, ((Integer) columns.get(s)).intValue());
                    if (value < slider.getLowValue() || value > slider.getHighValue())
                        inside = false;
                }
                if (inside)
                    selection.add(new Integer(i));
            }
            return selection;
        }

        public Collection getDeselection() {
            // This panel never deselects.
            return null;
        }

        public void selectAll() {
            none = false;
            // setFullRange moves each slider that is not already at an end, and each move reaches
            // adjustmentValueChanged.
            for (int s = 0; s < sliders.size(); s++)
                ((DoubleSlider) sliders.get(s)).setFullRange();
        }

        public void selectNone() {
            // Only the flag changes. getSelection reads it the next time the selection is worked
            // out.
            none = true;
        }

        public void adjustmentValueChanged(DoubleSlider slider) {
            none = false;
            // Any move clears none and has the shared handler update its selection.
            selectionHandler.updateSelection();
        }
    }
}
