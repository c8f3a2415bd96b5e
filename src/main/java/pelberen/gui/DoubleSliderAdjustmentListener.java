package pelberen.gui;

/**
 * Listens for value changed to the slider.
 */
public interface DoubleSliderAdjustmentListener {

   /**
    * Passes the slider whose value changed, so one listener can serve several sliders.
    */
   public void adjustmentValueChanged(DoubleSlider slider);

}
