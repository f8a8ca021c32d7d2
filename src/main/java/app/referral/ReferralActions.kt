/*
 * Actions the referral screen triggers: refresh credit, open terms, share invitation.
 */
package app.referral

interface ReferralActions {

    fun refreshReferralCredit()

    fun openTermsAndConditions(url: String)

    fun shareInvitation()
}
