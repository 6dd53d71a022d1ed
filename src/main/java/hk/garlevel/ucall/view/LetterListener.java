/*
 * Receives the entry ContactListLetterView reports whenever the touched index changes.
 */
package hk.garlevel.ucall.view;

public interface LetterListener {

  public abstract void onLetterSelected(String s);
}
