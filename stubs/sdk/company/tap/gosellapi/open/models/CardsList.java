// Stand-in for the Tap goSell Android SDK (company.tap.gosellapi), which no registry here serves.
package company.tap.gosellapi.open.models;

/** The saved-cards answer; the stand-in never lists cards. */
public class CardsList {
}
