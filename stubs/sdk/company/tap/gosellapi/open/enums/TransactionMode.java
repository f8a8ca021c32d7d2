// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.open.enums;

/** PURCHASE is what a session does when the app sets no mode. */
public enum TransactionMode { PURCHASE, SAVE_CARD, TOKENIZE_CARD }
