package pelberen.gui;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

/**
 * InfoPanel contains a JTextField for each displayed elemnt of information,
 * i.e. Elapsed Time, Data Size, Layout Size, Average Velocity, Average Error.
 * While enabled, a background thread refreshes the fields periodically.
 * 
 */
public class InfoPanel extends JPanel implements Runnable {
    protected Viewer parent;
    protected JTextField runningTime;
    protected JTextField dataSize;
    protected JTextField layoutSize;
    protected JTextField velocity;
    protected JTextField error;
    protected JTextField stress;
    protected Thread me;
    /**
     * volatile so the false written by disable on another thread is seen by the refresh loop.
     */
    protected volatile boolean running = false;
    /**
     * Refresh period in milliseconds.
     */
    protected long delay = 1000;
    private double avgVel = 0.0;
    private double avgErr = 0.0;
    private long startTime = 0, runTime = 0;
    private int timeCount = 0; //Maintains a count of number of secs.
    private long exactTime = 0; //Maintains time including ms.
    private boolean notDone = true;
    private int currentMultiple = 0;
    private int multiplesOf = 50;
    private int lastSize = 0; //stores last size
    private int increaseStep = 100; //sets increment for each step to be taken
    // Constructor
    /**
     * Sets up appearance and contents of the InfoPanel
     * 
     * @param parent
     *            Viewer
     */
    public InfoPanel(Viewer parent) {
        this.parent = parent;
        setPreferredSize(new Dimension(200, 200));
        setSize(200, 200);
        setBorder( (new TitledBorder(LineBorder.createGrayLineBorder(),
                                     "Engine Information",
                                     TitledBorder.DEFAULT_JUSTIFICATION,
                                     TitledBorder.DEFAULT_POSITION, Viewer.bold14)));
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Create each separate element on infopanel
        JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel timeLabel = new JLabel("Running Time: ");
        timeLabel.setFont(Viewer.point9);
        runningTime = new JTextField(9);
        runningTime.setEditable(false);
        runningTime.setFont(Viewer.point9);
        timePanel.add(timeLabel);
        timePanel.add(Box.createHorizontalGlue());
        timePanel.add(runningTime);
        JPanel dataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel dataLabel = new JLabel("Data Size: ");
        dataLabel.setFont(Viewer.point9);
        dataSize = new JTextField(9);
        dataSize.setEditable(false);
        dataSize.setFont(Viewer.point9);
        dataPanel.add(dataLabel);
        dataPanel.add(Box.createHorizontalGlue());
        dataPanel.add(dataSize);
        JPanel laySizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel laySizeLabel = new JLabel("Layout Size: ");
        laySizeLabel.setFont(Viewer.point9);
        layoutSize = new JTextField(9);
        layoutSize.setEditable(false);
        layoutSize.setFont(Viewer.point9);
        laySizePanel.add(laySizeLabel);
        laySizePanel.add(Box.createHorizontalGlue());
        laySizePanel.add(layoutSize);
        JPanel velPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel velLabel = new JLabel("Avg. Velocity: ");
        velLabel.setFont(Viewer.point9);
        velocity = new JTextField(9);
        velocity.setEditable(false);
        velocity.setFont(Viewer.point9);
        velPanel.add(velLabel);
        velPanel.add(Box.createHorizontalGlue());
        velPanel.add(velocity);
        JPanel errPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel errLabel = new JLabel("Avg. Error: ");
        errLabel.setFont(Viewer.point9);
        error = new JTextField(9);
        error.setEditable(false);
        error.setFont(Viewer.point9);
        errPanel.add(errLabel);
        errPanel.add(Box.createHorizontalGlue());
        errPanel.add(error);
        // Add separate elements to InfoPanel
        add(timePanel);
        add(dataPanel);
        add(laySizePanel);
        add(velPanel);
        add(errPanel);
        add(Box.createVerticalGlue());
        // running is still false here, so this thread's loop exits at once; refreshing starts only
        // when enable launches a new thread.
        me = new Thread(this);
        me.start();
    }

    public void run() {
        // Any exception while reading the model stops the loop and calls parent.end().
        try {
            while (running) {
                // Use the number of displayable items if the model has them,
                // otherwise the size of the whole data collection
                int layoutSize = parent.getModel().getDataItemCollection().getSize();
                if (parent.getModel().getDisplayableItems() != null)
                    layoutSize = parent.getModel().getDisplayableItems().size();
                setLayoutSize(layoutSize);
                // While algorithm is running - time is incrementing - need to
                // get current time
                // update timeBox with current time
                setRunningTime(getExactTime());
                // Display Average Velocity/Instantaneous Error for
                // current layout as displayable.
                avgVel = (avgVel * 5 + parent.getModel().getApproxVelocity()) / 6;
                setVelocity(avgVel);
                avgErr = (avgErr * 5 + parent.getModel().getApproxError()) / 6;
                setError(avgErr);
                try {
                    Thread.sleep(delay);
                }
                catch (InterruptedException ie) {
                    // An interrupt is only logged; the loop goes on while running is true.
                    ie.printStackTrace();
                    System.out.println("there was an error sleeping our thread");
                }
            }
        }
        catch (Exception ie) {
            System.out.println("Error in Info Panel");
            ie.printStackTrace();
            parent.end();
        }

    }

    /**
     * Enable or disables the InfoPanel.
     * 
     * @param enable
     *            boolean True return value enables the InfoPanel, false
     *            disables.
     */
    public void setEnabled(boolean enable) {
        // Overrides Component.setEnabled so enabling also starts the refresh thread and disabling
        // stops it.
        if (enable)
            enable();
        else
            disable();
    }

    /**
     * Enable InfoPane
     */
    public void enable() {
        runningTime.setEnabled(true);
        dataSize.setEnabled(true);
        layoutSize.setEnabled(true);
        velocity.setEnabled(true);
        error.setEnabled(true);
        // Must be set before start, or the new thread would leave its loop immediately.
        running = true;
        // Calls must alternate with disable: a second enable starts another loop, and me refers
        // only to the newest one.
        me = new Thread(this);
        me.start();
        setDataSize(parent.getModel().getDataItemCollection().getSize());
    }

    /**
     * Disable InfoPane
     */
    public void disable() {
        running = false;
        try {
            // Waits for the loop to see the flag, up to one delay of sleep, before the fields are
            // greyed out.
            me.join();
        }
        catch (InterruptedException ie) {
            ie.printStackTrace();
        }
        runningTime.setEnabled(false);
        dataSize.setEnabled(false);
        layoutSize.setEnabled(false);
        velocity.setEnabled(false);
        error.setEnabled(false);

    }

    /**
     * Sets flag startTime with the time the algorithm begins.
     * Used for tracking the running time.
     */
    public void start() {
        startTime = System.currentTimeMillis();
    }

    /**
     * Stops: Used when algorithm is stopped.
     */
    public void stop() {
        // Must follow start(); it adds the interval since startTime to the finished total.
        runTime += (System.currentTimeMillis() - startTime);
        startTime = 0;
    }

    /**
     * Reset runTime and startTime for new layout.
     */
    public void reset() {
        runTime = 0;
        startTime = 0;
    }

    /**
     * Set Running Time
     * 
     * @param time
     *            long
     */
    public void setRunningTime(long time) {
        // SS is milliseconds padded to at least two digits: 5 ms shows as 05, 250 ms as 250.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss:SS");
        // An elapsed time, so no zone offset may be added to its hours.
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        runningTime.setText(formatter.format(new Date(time)));
        // Whole seconds, truncated: 2999 ms gives 2.
        timeCount = (int) (time / 1000);
        exactTime = time;
    }

    /**
     * set datasize
     * 
     * @param size
     *            int
     */
    public void setDataSize(int size) {
        dataSize.setText(Integer.toString(size));
    }

    /**
     * Set Layxout Size
     * 
     * @param size
     *            int
     */
    public void setLayoutSize(int size) {
        layoutSize.setText(Integer.toString(size));
    }

    /**
     * Set Velocity
     * 
     * @param vel
     *            double
     */
    public void setVelocity(double vel) {
        String velo = Double.toString(vel);
        // Cut to six characters, not rounded: 0.123456789 shows as 0.1234.
        if (velo.length() > 6)
            velo = velo.substring(0, 6);
        velocity.setText(velo);
    }

    /**
     * Set Error
     * <p/>
     * 
     * @param err
     *            double
     */
    public void setError(double err) {
        String er = Double.toString(err);
        if (er.length() > 6)
            er = er.substring(0, 6);
        error.setText(er);
    }

    /**
     * Returns time from beginning of algorithm in sec (w/o milliseconds).
     * <p/>
     * 
     * @return int
     */
    public int getCurrentTime() {
        // Set only by setRunningTime, so it lags the clock by up to one refresh delay.
        return timeCount;
    }

    /**
     * Returns time from beginning of algorithm and includes milliseconds.
     * @return long
     */
    public long getExactTime() {
        long t = runTime;
        // runTime holds finished intervals and a nonzero startTime marks one in progress;
        // e.g. runTime 4000 with a start 1500 ms ago gives 5500.
        if (startTime != 0)
            t += (System.currentTimeMillis() - startTime);
        return t;
    }

}
