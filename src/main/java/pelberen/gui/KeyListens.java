package pelberen.gui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 *
 * This class' purpose is to handle the keypresses of the user for a textfield
 * and then to check if the field only contains integers. In the case that
 * an integer is entered into a field of characters then that field is "
 * reformatted" to only contain integers.
 *
 */
public class KeyListens
    extends KeyAdapter {
  //*************************Constructor **************************
  private KMeansSettingsFrame kSettingsFrame;
  /**
   * Length of the text before the current key; keyPressed records it and format lowers it while
   * trimming.
   */
  private int stringLen = 0;

  /**
   * Passes in the originating KMeansSettingsFrame object
   */
  public KeyListens(KMeansSettingsFrame kSettingsFrame) {
    this.kSettingsFrame = kSettingsFrame;

  } //end constructor

  //**********************End Constructor**************************

  /**
   * Since the default implemetation for this method is empty, we need this
   * to retriece the text that is in the field in order to see how long
   * the original string was BEFORE a key was pressed. This value is then
   * assignes to stringLen declared above.
   *
   * @param e KeyEvent
   */
  public void keyPressed(KeyEvent e) {

    // Taken before the key changes the field, so keyReleased can tell an added character from a
    // deletion.
    stringLen = kSettingsFrame.getIterations().length();

  } //end keyPressed

  /**
   * Calls the format method in order to reformat the string in put in
   * the text field by the user. This method is called after the user has
   * pressed a key and released it.
   *
   * @param e KeyEvent
   */
  public void keyReleased(KeyEvent e) {
    // The field is rewritten on every release, even when the text is unchanged.
    kSettingsFrame.setIterations(format(kSettingsFrame.getIterations()));
  } //end keyReleased

  //****************** Formating Methods **************************

  /**
   * This method takes the String passed into it may have a length
   * sString-1 and if so then the last character in the string is removed
   * and sStrig is reset to the remainder of the original string representing
   * the parameter by setting the value of the text field. Then if the value
   * of sString is not an integr we call the format again passing in the
   * new string. If sString is an integer then the string is set and we
   * exit the format method. If sString.length() is less than the original
   * string length then the value of the text field is set to "1" and since this
   * value IS an integer we exit the format method. If the sString.length
   * is greater than sString-1 then we need to check to see if sString
   * contains an integer ((throws an exception) and if so we simply return the
   * value of the string unchanged).
   *
   * @param sIn String
   * @return String
   */
  private String format(String sIn) {
    try {
      // Any text Integer accepts, negatives included, is kept as typed.
      Integer.parseInt(sIn);
      return sIn;
    }
    catch (NumberFormatException er) {
      // Text at least as long as before means a character was added; the last one is dropped and
      // the rest checked again, so "12a" becomes "12". Empty text has nothing to drop and gives 1.
      if (sIn.length() >= stringLen && sIn.length() > 0) {
        stringLen = sIn.length() - 1;
        // stringLen drops by one each step so the next check compares against the shorter text.
        return format( (sIn.substring(0, sIn.length() - 1)));
      }
      else if (sIn.length() < stringLen) {
        // Deleting down to invalid text gives 1, e.g. clearing the only digit of "5" leaves "",
        // which becomes "1".
        kSettingsFrame.setIterations("1");
        return ("1");
      }
      return ("1");
    }
  } //end format
  //****************** End Formating Methods ************************

} //end KeyListens class
