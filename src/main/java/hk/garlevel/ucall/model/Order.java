/*
 * Immutable holder for the four recharge values that are kept. Each getter pair reads the same
 * field, so getMoney and getMoneyValue, getCardNum and getCardNumber, and getCardPwd and
 * getCardPassword always return the same value.
 */
package hk.garlevel.ucall.model;

/**
 * A recharge order as the confirm page built it: the card type, the amount as the number of yuan
 * ("50"), and the card's number and password. The type's name and the amount's label ("50元") are
 * passed in but not read back.
 */
public final class Order {

  private final int cardType;
  private final String moneyValue;
  private final String cardNum;
  private final String cardPwd;

  /**
   * cardTypeName and money are never stored, so no getter can return them.
   */
  public Order(int cardType, String cardTypeName, String money, String moneyValue,
      String cardNum, String cardPwd) {
    this.cardType = cardType;
    this.moneyValue = moneyValue;
    this.cardNum = cardNum;
    this.cardPwd = cardPwd;
  }

  public int getCardType() {
    return cardType;
  }

  /** The amount in yuan, e.g. "50". */
  public String getMoneyValue() {
    return moneyValue;
  }

  /** The amount as a whole number of yuan, as the own card's charge reads it (see getMoneyValue). */
  public String getMoney() {
    // Reads the same field as getMoneyValue, so both give "50" for a 50-yuan order.
    return moneyValue;
  }

  public String getCardNum() {
    return cardNum;
  }

  public String getCardPwd() {
    return cardPwd;
  }

  /**
   * Same field as getCardNum.
   */
  public String getCardNumber() {
    return cardNum;
  }

  /**
   * Same field as getCardPwd.
   */
  public String getCardPassword() {
    return cardPwd;
  }
}
