/*
 * Drives the Viewer through its menus as a user would. menu clicks items by label, showing finds a
 * visible frame of a class, runModel installs a seeded run, and waitForEnd blocks until the layout
 * thread is done. The tests cover loading a file and running a chosen model, stopping and
 * restarting, sliders driving selection and the selected-data table, and exporting positions. All
 * share one static Viewer, so each test replaces its model through setModel.
 */
package pelberen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import pelberen.TestData;
import pelberen.data.DataItemCollection;
import pelberen.engine.Coordinate;
import pelberen.engine.EndCriteria;
import pelberen.engine.LayoutModel;
import pelberen.engine.NeighbourAndSampleModel;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One Viewer serves every test, since the file frames keep the first Viewer they are given.
 */
public class ViewerTest {

    private static Viewer viewer;

    @BeforeClass
    public static void start() {
        viewer = new Viewer();
        viewer.setVisible(true);
    }

    static void menu(Viewer viewer, String name) {
        // Every matching item in every menu is clicked, not just the first, and labels must match
        // exactly.
        for (int m = 0; m < viewer.getJMenuBar().getMenuCount(); m++)
            for (int i = 0; i < viewer.getJMenuBar().getMenu(m).getItemCount(); i++) {
                JMenuItem item = viewer.getJMenuBar().getMenu(m).getItem(i);
                if (item.getText().equals(name))
                    item.doClick();
            }
    }

    static Frame showing(Class type) {
        Frame[] frames = Frame.getFrames();
        // Scanning from the end returns the last matching visible frame in the getFrames array,
        // and failing to find one fails the test with the class name.
        for (int i = frames.length - 1; i >= 0; i--)
            if (type.isInstance(frames[i]) && frames[i].isVisible())
                return frames[i];
        throw new AssertionError("no " + type.getName() + " is showing");
    }

    private static LayoutModel runModel(int iterations) throws Exception {
        DataItemCollection items = TestData.load(TestData.clusters(20));
        NeighbourAndSampleModel model = new NeighbourAndSampleModel(items,
            new EndCriteria(1, iterations, 0, 0, 1), viewer);
        model.doNormalise();
        viewer.setModel(model);
        return model;
    }

    private static void waitForEnd() throws InterruptedException {
        // Polls every 50 ms; the test timeout bounds the wait if the run never ends.
        while (viewer.runner != null)
            Thread.sleep(50);
        // end() clears runner first, and holds the Viewer until the InfoPanel is disabled
        synchronized (viewer) {
        }
    }

    @Test(timeout = 30000)
    public void newLayoutLoadsTheFileAndRunsTheChosenModelToItsEnd() throws Exception {
        menu(viewer, "New Layout");
        DataFileLoaderFrame loader = (DataFileLoaderFrame) showing(DataFileLoaderFrame.class);
        // Twenty rows per cluster give the 60 items that dataSize must later show.
        loader.fileText.setText(TestData.write(".csv", TestData.clusters(20)).getPath());
        loader.ok.doClick();
        SelectAlgorithmFrame select = (SelectAlgorithmFrame) showing(SelectAlgorithmFrame.class);
        select.iterations.setText("20");
        select.ok.doClick();
        // Checked straight after ok, before waitForEnd, so installing the model does not wait for
        // the layout to finish.
        assertEquals(NeighbourAndSampleModel.class, viewer.getModel().getClass());
        waitForEnd();
        assertTrue(viewer.getModel().hasEnded());
        assertEquals("60", viewer.infoPanel.dataSize.getText());
        // The velocity display is disabled once the run has ended.
        assertFalse(viewer.infoPanel.velocity.isEnabled());
    }

    @Test(timeout = 30000)
    public void stopHaltsTheLayoutAndStartGoesOn() throws Exception {
        LayoutModel model = runModel(100000);
        Thread.sleep(200);
        menu(viewer, "Stop");
        Thread.sleep(200);
        // Read 200 ms after Stop, so a step in progress has settled before the position is
        // sampled.
        double stoppedX = model.getPosition(0).getX();
        Thread.sleep(200);
        assertEquals(stoppedX, model.getPosition(0).getX(), 0);
        menu(viewer, "Start");
        Thread.sleep(300);
        menu(viewer, "Stop");
        assertNotEquals(stoppedX, model.getPosition(0).getX(), 0);
        // both runs count, and the time shows as run, whatever the zone
        long time = viewer.infoPanel.getExactTime();
        // Running time sums the 200 ms before the first Stop and the 300 ms after Start, hence at
        // least 500, and the 5000 ceiling catches time counted while stopped.
        assertTrue(time >= 500 && time < 5000);
        TimeZone zone = TimeZone.getDefault();
        // Formatting under an offset zone must still show elapsed time from zero, so a run under
        // ten seconds starts with "00:00:0".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:30"));
        viewer.infoPanel.setRunningTime(time);
        TimeZone.setDefault(zone);
        assertTrue(viewer.infoPanel.runningTime.getText().startsWith("00:00:0"));
    }

    @Test(timeout = 30000)
    public void rangesSelectRowsAndTheTableListsThem() throws Exception {
        LayoutModel model = runModel(10);
        SelectionHandler handler = viewer.getSelectionHandler();
        // Sliders follow field order, so index 0 is x and 1 is y; getLowValue and getHighValue
        // give the data values the loop compares against.
        DoubleSlider x = (DoubleSlider) viewer.rangePanel.sliders.get(0);
        DoubleSlider y = (DoubleSlider) viewer.rangePanel.sliders.get(1);
        x.low.setValue(400);
        y.high.setValue(600);
        int selected = 0;
        for (int i = 0; i < 60; i++) {
            double[] values = {model.getDataItemCollection().getNumericValue(i, 0),
                model.getDataItemCollection().getNumericValue(i, 1)};
            // Selection must hold exactly when x is at or above x's low value and y at or below
            // y's high value, both bounds inclusive.
            boolean inside = values[0] >= x.getLowValue() && values[1] <= y.getHighValue();
            assertEquals(inside, handler.getState(i));
            selected += inside ? 1 : 0;
        }
        // Some items in and some out make the check meaningful, since an all or none selection
        // would match trivially.
        assertTrue(selected > 0 && selected < 60);
        assertEquals(selected, viewSelectedData().getRowCount());
        // Column 2 is named after the CSV's third field.
        assertEquals("cluster", viewSelectedData().getColumnName(2));
        menu(viewer, "Select None");
        assertFalse(handler.getState(0));
        assertEquals(0, viewSelectedData().getRowCount());
        menu(viewer, "Select All");
        assertEquals(60, viewSelectedData().getRowCount());
        // Select All also returns y's high thumb to the slider maximum.
        assertEquals(0, y.getHighValue() - y.max, 0);
    }

    private JTable viewSelectedData() {
        menu(viewer, "View Selected Data");
        TableViewFrame frame = (TableViewFrame) showing(TableViewFrame.class);
        // The table is the view of the scroll pane placed first in the frame's content pane.
        return (JTable) ((JScrollPane) frame.getContentPane().getComponent(0)).getViewport().getView();
    }

    @Test(timeout = 30000)
    public void exportWritesEveryPosition() throws Exception {
        LayoutModel model = runModel(10);
        // Waiting first stops positions from changing, so the file and getPosition agree.
        waitForEnd();
        // Deleting the temporary file keeps a unique name free; the exporter writes to that name
        // plus ".prj".
        File file = File.createTempFile("layout", "");
        file.delete();
        menu(viewer, "Export Layout");
        LayoutFileExporterFrame exporter = (LayoutFileExporterFrame) showing(LayoutFileExporterFrame.class);
        exporter.fileText.setText(file.getPath());
        exporter.ok.doClick();
        File prj = new File(file.getPath() + ".prj");
        prj.deleteOnExit();
        List lines = Files.readAllLines(prj.toPath());
        // Four header lines precede one line for each of the 60 items.
        assertEquals(64, lines.size());
        assertEquals("DY;60;2;x;y", lines.get(0) + ";" + lines.get(1) + ";" + lines.get(2) + ";" + lines.get(3));
        Coordinate last = model.getPosition(59);
        // Each item line is index, x, y and a trailing 0.0, separated by semicolons, with
        // coordinates in Double.toString form.
        assertEquals("59;" + last.getX() + ";" + last.getY() + ";0.0", lines.get(63));
    }
}
