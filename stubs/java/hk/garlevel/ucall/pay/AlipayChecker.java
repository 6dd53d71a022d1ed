/*
 * Stand-in for the Alipay SDK's availability check (stubs/java, main-side source root): the
 * payment service of the stand-in AlipayPayer is always there, so Alipay can be chosen.
 */
package hk.garlevel.ucall.pay;

import android.app.Activity;

public final class AlipayChecker {

  public AlipayChecker(Activity activity) {
  }

  public boolean checkAvailable() {
    return true;
  }
}
