/*
 * Hosts a feedback top sheet made of a star-rating card, an improvements card with reason pills
 * and free text, and a thank-you card, and acts as the passive view for a presenter. During init,
 * dependencies are injected, listeners are wired to the lazily inflated binding, and the presenter
 * is started. From then on, taps, text changes, focus, keyboard visibility and top-sheet state
 * changes are forwarded to the presenter, which calls back into the show, hide and bind methods
 * here. The top-sheet behavior and the pending keyboard registration are the state these callbacks
 * share. Several steps run after fixed delays through RxJava Singles observed on the main thread.
 */
package io.dortatia.connect.mainScreen.features.userFeedback.view

import adapter.ReasonPillsRecyclerViewAdapter
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.InputFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import androidx.coordinatorlayout.widget.CoordinatorLayout
import cgc.saudi.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import databinding.FeatureUserFeedbackBinding
import di.DaggerUserFeedbackComponent
import di.UserFeedbackModule
import io.dortatia.connect.mainScreen.features.userFeedback.model.ImprovementsViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.RatingViewModel
import io.dortatia.connect.mainScreen.features.userFeedback.model.ReasonPillModel
import io.dortatia.connect.utils.disableClickAction
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.underlineFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import presenter.UserFeedbackPresenter
import textwatcher.ImprovementsTextWatcher
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar

class UserFeedbackLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    CoordinatorLayout(context, attrs), UserFeedbackView {

  @Inject lateinit var userFeedbackPresenter: UserFeedbackPresenter
  @Inject lateinit var reasonPillsRecyclerViewAdapter: ReasonPillsRecyclerViewAdapter
  @Inject lateinit var textWatcher: ImprovementsTextWatcher
  @Inject lateinit var inputMethodManager: InputMethodManager
  @Inject lateinit var accessibilityManager: AccessibilityManager

  /**
   * Set in setupTopSheet during init, so showFeedback and hideFeedback can rely on it once
   * construction has finished.
   */
  private lateinit var topSheetBehavior: TopSheetBehavior<CoordinatorLayout>
  /**
   * Holds the keyboard listener registered while accessibility is on, and is null when no listener
   * is pending.
   */
  private var keyboardRegistration: Unregistrar? = null

  val inflater = LayoutInflater.from(context)
  val view = inflater.inflate(R.layout.feature_user_feedback, null)

  /**
   * Inflated on first access and attached to this layout, so the first use of binding in
   * setupListeners is what builds the view tree.
   */
  private val binding by lazy {
    FeatureUserFeedbackBinding.inflate(LayoutInflater.from(context), this, true)
  }

  init {
    setUp(context)
  }

  /**
   * Clearing the LayoutTransition before collapsing stops changes to the container's children from
   * being animated while the sheet hides.
   */
  fun hideFeedback() {
    binding.userFeedbackContainer.layoutTransition = null
    topSheetBehavior.state = TopSheetBehavior.STATE_COLLAPSED
    setupKeyboardModeBasedOnAccessibility(isEnabled = false)
  }

  override fun showFeedback() {
    visibility = View.VISIBLE

    // Expansion waits 500 ms after the view becomes visible, and the LayoutTransition is installed
    // only then, so card changes are animated only while the sheet is open.
    Single.just(Unit)
        .delay(500L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          binding.userFeedbackContainer.layoutTransition = LayoutTransition()
          topSheetBehavior.state = TopSheetBehavior.STATE_EXPANDED
        }

    setupKeyboardModeBasedOnAccessibility(isEnabled = true)
  }

  private fun dispatchKeyboardStateChange(activity: Activity, isKeyboardOpen: Boolean) {
    // When the keyboard mode is enabled, a listener forwards every keyboard open or close to the
    // presenter. When it is disabled, the current registration is dropped 1000 ms later rather
    // than at once.
    if (isKeyboardOpen) {
      keyboardRegistration =
          KeyboardVisibilityEvent.registerEventListener(
              activity,
              object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                  userFeedbackPresenter.onKeyboardVisibilityChanged(isOpen)
                }
              })
    } else {
      // The registration is taken now, so an open within the delay keeps its own.
      val registration = keyboardRegistration
      Single.just(Unit)
          .delay(1000L, TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe { _ ->
            registration?.unregister()
            // The field is cleared only if no newer registration replaced it during the delay, so
            // a listener registered meanwhile is not lost.
            if (keyboardRegistration === registration) keyboardRegistration = null
          }
    }
  }

  private fun setupReasonPills() {
    val layoutManager = FlexboxLayoutManager(context)
    layoutManager.flexDirection = FlexDirection.ROW
    layoutManager.justifyContent = JustifyContent.CENTER

    // RecyclerView only accepts a stable-id change before an adapter has observers, so this is set
    // before the adapter is attached below.
    reasonPillsRecyclerViewAdapter.setHasStableIds(true)

    binding.improvementsCard.reasonPillsRecyclerView.run {
      this.layoutManager = layoutManager
      adapter = reasonPillsRecyclerViewAdapter
    }

    // A pill tap is passed to the presenter, which decides the new pill states and pushes them
    // back through showReasonPills.
    reasonPillsRecyclerViewAdapter.setOnReasonPillClickListener {
      userFeedbackPresenter.onReasonPillClicked(it)
    }
  }

  private fun setupTopSheet() {
    topSheetBehavior = TopSheetBehavior.from(binding.userFeedbackTopSheet)
    topSheetBehavior.setTopSheetCallback(
        object : TopSheetBehavior.TopSheetCallback {
          override fun onSlide(bottomSheet: View, slideOffset: Float, isOpening: Boolean?) {}

          override fun onStateChanged(bottomSheet: View, newState: Int) {
            // Every state change, including those caused by showFeedback and hideFeedback, reaches
            // the presenter.
            userFeedbackPresenter.onTopSheetStateChanged(newState)
          }
        })
  }

  override fun View.layoutResId(): Int {
    return R.layout.feature_user_feedback
  }

  private fun setupListeners() {
    // Each star button sends its fixed value from 1 to 5, and the presenter answers with the
    // matching showNStarRating call.
    binding.dismissRatingCardButton.setOnClickListener { userFeedbackPresenter.onDismissClicked() }

    binding.ratingCard.oneStarButton.setOnClickListener { userFeedbackPresenter.onRatingClicked(1) }
    binding.ratingCard.twoStarsButton.setOnClickListener { userFeedbackPresenter.onRatingClicked(2) }
    binding.ratingCard.threeStarsButton.setOnClickListener { userFeedbackPresenter.onRatingClicked(3) }
    binding.ratingCard.fourStarsButton.setOnClickListener { userFeedbackPresenter.onRatingClicked(4) }
    binding.ratingCard.fiveStarsButton.setOnClickListener { userFeedbackPresenter.onRatingClicked(5) }

    binding.improvementsCard.submitFeedbackButton.setOnClickListener {
      // The text is read at tap time, so the presenter receives whatever the field holds then,
      // possibly an empty string.
      userFeedbackPresenter.onSubmitClicked(binding.improvementsCard.improvementsEditText.text.toString())
    }

    // The same watcher backs getTextChangedObservable, so that stream reflects only edits made
    // after this line runs.
    binding.improvementsCard.improvementsEditText.addTextChangedListener(textWatcher)

    setupReasonPills()
    setupTopSheet()

    setAccessibilityLabels()
  }

  private fun setAccessibilityLabels() {
    binding.dismissRatingCardButton.setAccessibilityActionFromResource(R.string.dismiss)
    binding.improvementsCard.submitFeedbackButton.setAccessibilityActionFromResource(R.string.submit_action)

    binding.ratingCard.oneStarButton.setAccessibilityActionFromResource(R.string.rate_ride_action)
    binding.ratingCard.twoStarsButton.setAccessibilityActionFromResource(R.string.rate_ride_action)
    binding.ratingCard.threeStarsButton.setAccessibilityActionFromResource(R.string.rate_ride_action)
    binding.ratingCard.fourStarsButton.setAccessibilityActionFromResource(R.string.rate_ride_action)
    binding.ratingCard.fiveStarsButton.setAccessibilityActionFromResource(R.string.rate_ride_action)
  }

  /**
   * Sets all five buttons together, so a rating is either fully open to input or fully locked.
   */
  private fun setStarsClickable(isClickable: Boolean) {
    binding.ratingCard.oneStarButton.isClickable = isClickable
    binding.ratingCard.twoStarsButton.isClickable = isClickable
    binding.ratingCard.threeStarsButton.isClickable = isClickable
    binding.ratingCard.fourStarsButton.isClickable = isClickable
    binding.ratingCard.fiveStarsButton.isClickable = isClickable
  }

  override fun showThankYouCard() {
    binding.thankYouCard.thankYouCardContainer.visibility = View.VISIBLE

    // Each card's show method uses the same pattern: after 1000 ms its title gets a focus
    // accessibility event, and the dismiss button is ordered after that title in accessibility
    // traversal.
    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          binding.thankYouCard.thankYouTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

    binding.dismissRatingCardButton.setAccessibilityTraversalAfter(R.id.thankYouTitle)
  }

  override fun hideThankYouCard() {
    binding.thankYouCard.thankYouCardContainer.visibility = View.GONE
  }

  override fun showOverlay() {
    binding.overlayView.visibility = View.VISIBLE
  }

  override fun hideOverlay() {
    binding.overlayView.visibility = View.GONE
  }

  override fun showRatingCard() {
    binding.ratingCard.ratingCardContainer.visibility = View.VISIBLE

    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          binding.ratingCard.ratingTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

    binding.dismissRatingCardButton.setAccessibilityTraversalAfter(R.id.ratingTitle)
  }

  override fun hideRatingCard() {
    binding.ratingCard.ratingCardContainer.visibility = View.GONE
  }

  /**
   * Clears all five selections and makes the stars clickable again, undoing any showNStarRating
   * call.
   */
  override fun resetRating() {
    binding.ratingCard.oneStarButton.isSelected = false
    binding.ratingCard.twoStarsButton.isSelected = false
    binding.ratingCard.threeStarsButton.isSelected = false
    binding.ratingCard.fourStarsButton.isSelected = false
    binding.ratingCard.fiveStarsButton.isSelected = false

    setStarsClickable(isClickable = true)
  }

  /**
   * Each showNStarRating selects stars 1 through N and locks every star. For example,
   * showThreeStarRating selects one, two and three, and leaves four and five as resetRating last
   * left them.
   */
  override fun showOneStarRating() {
    binding.ratingCard.oneStarButton.isSelected = true
    setStarsClickable(isClickable = false)
  }

  override fun showTwoStarRating() {
    binding.ratingCard.oneStarButton.isSelected = true
    binding.ratingCard.twoStarsButton.isSelected = true
    setStarsClickable(isClickable = false)
  }

  override fun showThreeStarRating() {
    binding.ratingCard.oneStarButton.isSelected = true
    binding.ratingCard.twoStarsButton.isSelected = true
    binding.ratingCard.threeStarsButton.isSelected = true
    setStarsClickable(isClickable = false)
  }

  override fun showFourStarRating() {
    binding.ratingCard.oneStarButton.isSelected = true
    binding.ratingCard.twoStarsButton.isSelected = true
    binding.ratingCard.threeStarsButton.isSelected = true
    binding.ratingCard.fourStarsButton.isSelected = true
    setStarsClickable(isClickable = false)
  }

  override fun showFiveStarRating() {
    binding.ratingCard.oneStarButton.isSelected = true
    binding.ratingCard.twoStarsButton.isSelected = true
    binding.ratingCard.threeStarsButton.isSelected = true
    binding.ratingCard.fourStarsButton.isSelected = true
    binding.ratingCard.fiveStarsButton.isSelected = true
    setStarsClickable(isClickable = false)
  }

  /**
   * The listener removes itself on the first focus gain, so the presenter is told once per call to
   * this method. Losing focus is ignored.
   */
  override fun listenForImprovementsFocus() {
    binding.improvementsCard.improvementsEditText.onFocusChangeListener =
        View.OnFocusChangeListener { v, hasFocus ->
          if (hasFocus) {
            userFeedbackPresenter.onImprovementsTextFocused()
            binding.improvementsCard.improvementsEditText.onFocusChangeListener = null
          }
        }
  }

  private fun setUp(context: Context) {
    this.attachToView(context)
    setupListeners()
    // The listeners and start() read the @Inject lateinit fields, which throw if still unset, so
    // injection must be done by this point. injectDependencies is where those fields are filled.
    userFeedbackPresenter.start()
  }

  // The soft input mode is only changed while accessibility services are enabled.
  private fun setupKeyboardModeBasedOnAccessibility(isEnabled: Boolean) {
    // With accessibility off, nothing happens here: the window keeps its mode and no keyboard
    // listener is registered, so the presenter gets no keyboard callbacks.
    if (accessibilityManager.isEnabled) {
      findActivity()?.apply {
        val keyboardMode =
            when (isEnabled) {
              // Showing the sheet resizes the window around the keyboard, and hiding it returns to
              // panning.
              true -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
              else -> WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
            }

        window.setSoftInputMode(keyboardMode)
        // The listener is registered for true and released after a delay for false, so each show
        // should be paired with a hide or a dismiss.
        dispatchKeyboardStateChange(this, isEnabled)
      }
    }
  }

  override fun hideImprovementsInfo() {
    binding.improvementsCard.improvementsEditTextInfo.visibility = View.GONE
  }

  /**
   * The info view is shared with showRemainingCharacters. Here setOnClickListener makes it
   * clickable, so a tap reaches onCallClicked.
   */
  override fun showCallInfo(infoText: String, phoneNumber: String) {
    binding.improvementsCard.improvementsEditTextInfo.run {
      text = infoText.underlineFormat(phoneNumber)
      visibility = View.VISIBLE
      setOnClickListener { userFeedbackPresenter.onCallClicked() }
    }

    binding.improvementsCard.improvementsEditTextInfo.setAccessibilityActionFromResource(R.string.call_action)
  }

  override fun showRemainingCharacters(remainingCharactersText: String) {
    binding.improvementsCard.improvementsEditTextInfo.run {
      text = remainingCharactersText
      visibility = View.VISIBLE
      // Because this is the same view showCallInfo may have made clickable, clicks are turned off
      // after the text is set, and the accessibility click action is removed as well.
      isClickable = false
    }

    binding.improvementsCard.improvementsEditTextInfo.disableClickAction()
  }

  override fun clearImprovementsText() {
    binding.improvementsCard.improvementsEditText.text?.clear()
  }

  /**
   * A null or empty field counts as no text, while whitespace alone counts as text.
   */
  override fun hasImprovementsText(): Boolean {
    val text = binding.improvementsCard.improvementsEditText.text
    return !text.isNullOrEmpty()
  }

  /**
   * Changes the enabled state, which also changes the button's appearance.
   * setSubmitButtonClickable only changes click and focus handling.
   */
  override fun setSubmitButtonState(isEnabled: Boolean) {
    binding.improvementsCard.submitFeedbackButton.isEnabled = isEnabled
  }

  override fun getTextChangedObservable() = textWatcher.textChanges()

  /**
   * Focus is cleared first so the field does not keep focus once the keyboard is gone. The window
   * token of this layout is used, with no flags.
   */
  override fun hideKeyboard() {
    binding.improvementsCard.improvementsEditText.clearFocus()
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
  }

  override fun setSubmitButtonClickable(isEnabled: Boolean) {
    binding.improvementsCard.submitFeedbackButton.run {
      isClickable = isEnabled
      // Dropping focusability also takes the button out of focus traversal while it is not
      // clickable.
      isFocusable = isEnabled
    }
  }

  override fun closeFeedback() {
    hideFeedback()
  }

  override fun bindImprovements(improvementsViewModel: ImprovementsViewModel) {
    binding.improvementsCard.improvementsTitle.run { text = improvementsViewModel.title }

    reasonPillsRecyclerViewAdapter.setReasonPills(improvementsViewModel.reasonPillsViewModel.reasonPills)

    binding.improvementsCard.improvementsTextInputLayout.hint =
        improvementsViewModel.improvementsTextFieldViewModel.hint

    // Replaces any existing filters with a single length limit. For example, a characterLimit of
    // 200 cuts off typed or pasted input at 200 characters.
    binding.improvementsCard.improvementsEditText.filters =
        arrayOf(
            InputFilter.LengthFilter(
                improvementsViewModel.improvementsTextFieldViewModel.characterLimit))
  }

  override fun showReasonPills(reasonPillModels: List<ReasonPillModel>) {
    reasonPillsRecyclerViewAdapter.setReasonPills(reasonPillModels)
  }

  override fun showImprovementsCard() {
    binding.improvementsCard.improvementsCardContainer.visibility = View.VISIBLE

    Single.just(Unit)
        .delay(1000L, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe { _ ->
          binding.improvementsCard.improvementsTitle.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }

    binding.dismissRatingCardButton.setAccessibilityTraversalAfter(R.id.improvementsTitle)
  }

  override fun hideImprovementsCard() {
    binding.improvementsCard.improvementsCardContainer.visibility = View.GONE
  }

  override fun bindRating(ratingViewModel: RatingViewModel) {
    binding.ratingCard.ratingTitle.run { text = ratingViewModel.title }

    binding.ratingCard.ratingComment.run { text = ratingViewModel.comment }

    binding.ratingCard.ratingOriginText.run { text = ratingViewModel.originText }

    binding.ratingCard.ratingDestinationText.run { text = ratingViewModel.destinationText }
  }

  override fun onDestroy() {
    userFeedbackPresenter.onDestroy()
  }

  /**
   * After the base dismiss, the soft input mode is reset and the keyboard registration is
   * released, as in hideFeedback.
   */
  override fun dismiss() {
    super.dismiss()
    setupKeyboardModeBasedOnAccessibility(isEnabled = false)
  }

  override fun View.injectDependencies() {
    // Builds a component whose module receives this layout, then fills the @Inject fields above.
    DaggerUserFeedbackComponent.builder()
        .viewHelper(getViewHelper())
        .userFeedbackModule(UserFeedbackModule(this@UserFeedbackLayout))
        .build()
        .inject(this@UserFeedbackLayout)
  }

  override fun startIntent(intent: Intent) {
    // When no Activity is found, the intent is silently not started.
    findActivity()?.startActivity(intent)
  }
}
