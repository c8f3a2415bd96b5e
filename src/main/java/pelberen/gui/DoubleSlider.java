/*
 * Maps two integer JSliders of STEPS steps onto a double range and keeps them ordered. When a move
 * would put low above high, the slider that was not moved is set to match. stateChanged then
 * notifies every listener, also on the moves it or setFullRange makes itself, so one user action
 * can reach a listener more than once.
 */
package pelberen.gui;

import java.awt.GridLayout;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A control holding a low and a high value inside a range [min, max] of doubles: two sliders, the
 * upper one for the low value and the lower one for the high value, kept so that low never passes
 * high. Every change is passed to the DoubleSliderAdjustmentListeners.
 */
public class DoubleSlider extends JPanel implements ChangeListener {

    /** The number of steps each slider divides the range into */
    protected static final int STEPS = 1000;

    protected double min;
    protected double max;
    protected JSlider low;
    protected JSlider high;
    protected ArrayList listeners = new ArrayList();

    /**
     * Constructor for a DoubleSlider spanning [min, max], with both values at its ends
     */
    public DoubleSlider(double min, double max) {
        this.min = min;
        this.max = max;
        // Both sliders share this object as their listener, and stateChanged tells them apart by
        // the event source.
        low = new JSlider(0, STEPS, 0);
        high = new JSlider(0, STEPS, STEPS);
        low.addChangeListener(this);
        high.addChangeListener(this);
        setLayout(new GridLayout(2, 1));
        add(low);
        add(high);
    }

    public void addAdjustmentListener(DoubleSliderAdjustmentListener listener) {
        listeners.add(listener);
    }

    public double getLowValue() {
        return toValue(low.getValue());
    }

    public double getHighValue() {
        return toValue(high.getValue());
    }

    /**
     * Puts the low and high values back to the ends of the range
     */
    public void setFullRange() {
        low.setValue(0);
        high.setValue(STEPS);
    }

    /**
     * The ends of the range map to min and max exactly, so that a full range holds every value.
     */
    protected double toValue(int step) {
        // Example: min 10, max 20 and step 250 give fraction 0.25 and value 12.5.
        double fraction = step / (double) STEPS;
        return min * (1 - fraction) + max * fraction;
    }

    public void stateChanged(ChangeEvent e) {
        if (low.getValue() > high.getValue()) {
            // The moved slider wins and its partner takes the same step. Setting the partner fires
            // stateChanged again, this time with the two equal.
            if (e.getSource() == low)
                high.setValue(low.getValue());
            else
                low.setValue(high.getValue());
        }
        // Listeners receive this control and read getLowValue and getHighValue from it.
        for (int i = 0; i < listeners.size(); i++)
            ((DoubleSliderAdjustmentListener) listeners.get(i)).adjustmentValueChanged(this);
    }
}
