/*
 * Stand-in for the Alipay payment SDK wrapper (stubs/java, main-side source root). It takes no
 * money and opens no payment app: each pay() answers on the handler as the SDK does, with
 * resultStatus 6001 (not paid), unless a test's own call to setPaid(true) made it answer 9000.
 */
package hk.garlevel.ucall.pay;

import android.app.Activity;
import android.os.Handler;

public final class AlipayPayer {

  private static volatile boolean paid = false;

  /** For tests only: whether the next payments are answered as paid. */
  public static void setPaid(boolean isPaid) {
    paid = isPaid;
  }

  /**
   * Starts the payment of the order data; the result arrives later on the handler as message 1,
   * "resultStatus={code};memo={...};result={...}". Returns true: the payment has started.
   */
  public boolean pay(String payInfo, Handler handler, Activity activity) {
    String result = (paid ? "resultStatus={9000};memo={}" : "resultStatus={6001};memo={not paid}")
        + ";result={" + payInfo + "}";
    handler.sendMessage(handler.obtainMessage(1, result));
    return true;
  }
}
