/*
 * Drives KMeansSettingsFrame directly. The test calls keyPressed before and keyReleased after each
 * edit, as typing would, and expects invalid text to revert to the last whole number and emptied
 * text to become 1. Pressing ok on 90 items must give the Viewer a SubsetNeighbourAndSampleModel
 * whose 9 displayed items are red and span all three clusters.
 */
package pelberen.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import pelberen.TestData;
import pelberen.data.DataItemCollection;
import pelberen.engine.EndCriteria;
import pelberen.engine.LayoutModel;
import pelberen.engine.SubsetNeighbourAndSampleModel;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

public class KMeansSettingsFrameTest {

    @Test
    public void iterationsStayAWholeNumber() throws Exception {
        KMeansSettingsFrame frame = new KMeansSettingsFrame(TestData.load(TestData.clusters(3)),
            new EndCriteria(1, 10, 0, 0, 1), null);
        // The listener gets null events, so it must work from the field text alone.
        KeyListener keys = frame.iterations.getKeyListeners()[0];
        frame.setIterations("12");
        keys.keyPressed(null);
        frame.setIterations("12a");
        keys.keyReleased(null);
        assertEquals("12", frame.getIterations());
        frame.setIterations("5");
        keys.keyPressed(null);
        frame.setIterations("");
        keys.keyReleased(null);
        // Emptying the field gives 1, not the 5 held before the edit.
        assertEquals("1", frame.getIterations());
        // a letter typed over the selected "1"
        keys.keyPressed(null);
        frame.setIterations("x");
        keys.keyReleased(null);
        // After the revert, 1 is again the value restored on bad input.
        assertEquals("1", frame.getIterations());
        frame.dispose();
    }

    @Test(timeout = 30000)
    public void okLaysOutTheItemsNearestTheClusterCentres() throws Exception {
        Viewer viewer = new Viewer();
        DataItemCollection items = TestData.load(TestData.clusters(30));
        KMeansSettingsFrame frame = new KMeansSettingsFrame(items, new EndCriteria(1, 50, 0, 0, 1),
            viewer);
        frame.setIterations("10");
        frame.ok.doClick();
        viewer.end();
        LayoutModel model = viewer.getModel();
        assertEquals(SubsetNeighbourAndSampleModel.class, model.getClass());
        List subset = model.getDisplayableItems();
        // Duplicates collapse in the set, so this demands 9 different items.
        assertEquals(9, new HashSet(subset).size());
        HashSet clusters = new HashSet();
        for (int i = 0; i < subset.size(); i++) {
            int index = ((Integer) subset.get(i)).intValue();
            clusters.add(TestData.cluster(model, index));
            assertEquals(Color.red, items.getDataItem(index).getColor());
        }
        assertEquals(3, clusters.size());
        assertTrue(viewer.getSelectionHandler().getState(0));
    }
}
