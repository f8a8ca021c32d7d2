package io.dortatia.connect.utils

import android.animation.Animator
import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.WindowManager
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.os.ConfigurationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import cgc.saudi.R

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.Locale

import kotlin.math.abs

import org.jetbrains.anko.dimen

val String?.isNotNullOrEmpty: Boolean
    get() {
        // Whitespace counts as content here, unlike setTextOrHide, which hides blank text.
        return !(this == null || this.isEmpty())
    }

val String.isValidEmail: Boolean
    get() {
        val emailPattern = Patterns.EMAIL_ADDRESS
        return emailPattern.matcher(this).matches()
    }


fun Any?.logDebug(prefix: String = ""): Int {
    // Index 4 picks a frame above this function's own frames; adding a wrapper between caller and
    // this call shifts which method is named.
    return Log.d(
        "LOGGY " + Thread.currentThread().name + " " + Thread.currentThread().stackTrace[4].fileName + "." + Thread.currentThread().stackTrace[4].methodName + " " + prefix + " ",
        this.toString()
    )
}

fun View.animateRotation(rotation: Float, duration: Long) {
    // rotationBy is relative, so repeated calls accumulate.
    this.animate().setDuration(duration).rotationBy(rotation).start()
}

fun View.animateTranslationY(
    translation: Float,
    duration: Long,
    listener: Animator.AnimatorListener? = null,
    interpolator: Interpolator = AccelerateDecelerateInterpolator()
) {
    val animator = this.animate()
        .setDuration(duration)
        .setInterpolator(interpolator)
        .translationY(translation)

    // animate() returns the view's shared animator, so the listener is always set: null clears
    // one set by an earlier call.
    animator.setListener(listener)
    animator.start()
}

fun View.disableClickAction() {
    // Replaces any existing delegate, including one set by setAccessibilityAction; the two
    // overwrite each other.
    this.accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK)
        }
    }
}

/**
 * subscribeOn moves upstream work to io wherever it appears in the chain; results are delivered on
 * the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> =
    this.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

fun <T> Single<T>.applySingleSchedulers(): Single<T> =
    this.observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())

fun View.setAccessibilityActionFromResource(actionStringResourceId: Int) {
    val actionString = resources.getString(actionStringResourceId)
    setAccessibilityAction(actionString)
}

fun View.setAccessibilityAction(actionString: String) {
    // Reuses the click action id with a custom label, so screen readers announce the label for the
    // click.
    this.accessibilityDelegate = object : View.AccessibilityDelegate() {
        override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfo) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Customize the accessibility action
            val customAction = AccessibilityNodeInfo.AccessibilityAction(
                AccessibilityNodeInfo.ACTION_CLICK,
                actionString
            )

            // Add the custom action to the node info
            info.addAction(customAction)

        }
    }
}

fun TextView.setTextOrHide(text: String?) {
    if (text == null || text.isBlank()) {
        this.visibility = View.GONE
    } else {
        this.visibility = View.VISIBLE
        this.text = text
    }
}

fun Context.buildLinkedText(
    linkTextResId: Int,
    mainTextResId: Int,
    colorResId: Int,
): SpannableStringBuilder {
    val mainText = this.getString(mainTextResId)
    val linkColor = ContextCompat.getColor(this, colorResId)
    val linkText = this.getString(linkTextResId)
    return mainText.colorUnderline(linkColor, linkText)
}

fun View.slideInFromRight() {
    startAnimationResource(R.anim.anim_slide_in_right)
    visibility = View.VISIBLE
}

fun View.slideInFromLeft() {
    startAnimationResource(R.anim.anim_slide_in_left)
    visibility = View.VISIBLE
}

fun View.slideOutToLeft() {
    startAnimationResource(R.anim.anim_slide_out_left)
    visibility = View.GONE
}

fun View.slideOutToRight() {
    startAnimationResource(R.anim.anim_slide_out_right)
    visibility = View.GONE
}

// If count is less than 1 - format to '<1'
fun Int.formatCount(): String = if (this < 1) "<1" else this.toString()

fun String.appendImageSpan(imageSpan: ImageSpan, padding: Int): SpannableString {
    // Create a SpannableString with the text and the image span as the ending
    val textWithPadding = this.padEnd(this.length + padding)
    val spannableString = SpannableString(textWithPadding)

    // Apply the span to the appropriate range
    spannableString.setSpan(imageSpan, spannableString.length - 1, spannableString.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

fun  String.prependImageSpan(imageSpan: ImageSpan, padding: Int): SpannableString {
    // Create a SpannableString with the text and the image span as the beginning
    val textWithPadding = this.padStart(this.length + padding)
    val spannableString = SpannableString(textWithPadding)

    // Apply the span to the appropriate range
    spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    return spannableString
}

/**
 * Creates a grow and immediate shrink animation (like a bounce) for the receiver, i.e:
 *
 *  ┌─┐                           ┌─┐
 *  │ │   ┏━━━┓          ┏━━━┓   │ │
 *  │ │   ┃   ┃          ┃   ┃   │ │
 *  ╘═╛ . ┃   ┃ . . . .  ┃   ┃ . ╘═╛
 *  . .   ┗━━━┛          ┗━━━┛ . . .
 *
 *
 * The precision of this animation is controlled using a [scales] list of float numbers, each
 * representing the scaling both in the X and Y axis of the receiver view.
 * The animation creates a chain of steps, one per element of [scales]: each step animates the
 * receiver to the first scale of the remaining list, and the next step continues with the rest
 * of the list.
 * Every step will take [duration] time specified.
 * When all elements in the list have been used, [completion] is invoked.
 *
 * @param scales Default value: listOf(1.1f, 0.97f, 1.01f, 1f).
 * @param duration Default value: 100ms.
 * @param completion An action to execute when the whole animation is stopped.
 * @return A [ViewPropertyAnimator] instance that can be modified, or null if [scales] is empty.
 */
private val bounceScales = listOf(1.1f, 0.97f, 1.01f, 1f)
/**
 * Each step scales to the head of the list and, on end, calls itself with the rest, so the chain
 * ends when the list is empty; then completion runs and null is returned. With the defaults that
 * is four 100 ms steps, 400 ms in all. The returned animator starts on its own at the next frame.
 */
fun View.animateBouncing(
    scales: List<Float> = bounceScales,
    duration: Long = 100,
    completion: () -> Unit = {}
): ViewPropertyAnimator? =
    scales.firstOrNull()?.let {
        this.animate().setDuration(duration)
            .setInterpolator(AccelerateDecelerateInterpolator())
            .scaleX(it).scaleY(it)
            .withEndAction { continueBouncing(scales, duration, completion) }
    } ?: completion.invoke().run { null }

/**
 * Dropping one element per step is what ends the recursion; passing the same list would bounce
 * forever.
 */
private fun View.continueBouncing(scales: List<Float>, duration: Long, completion: () -> Unit) {
    this.animateBouncing(scales.drop(1), duration, completion)
}

private val reverseBounceScales = listOf(1.01f, 0.97f, 1.1f, 0.5f)
fun View.animateReverseBouncing(
    duration: Long = 100,
    completion: () -> Unit = {}
): ViewPropertyAnimator? =
    animateBouncing(reverseBounceScales, duration, completion)

fun View.slideOutVertically(duration: Long, animatorListener: Animator.AnimatorListener) {
    // Taps are ignored while the view slides away by its full height including margins.
    isClickable = false
    animateTranslationY(getViewHeightWithMargins().toFloat(), duration, animatorListener)
}

fun View.slideInVertically(duration: Long) {
    isClickable = true
    // The view is moved off its place before it is shown, so it never appears at its final
    // position first.
    translationY = getViewHeightWithMargins().toFloat()
    visibility = View.VISIBLE
    animateTranslationY(0f, duration)
}

fun View.startAnimationResource(animationResId: Int) {
    startAnimation(AnimationUtils.loadAnimation(context, animationResId))
}

/**
 * The given dimensions resources will be subtracted to the screen height to get the real available
 * height.
 * The keyboard height is also subtracted if it's visible.
 */
@Suppress("DEPRECATION")
fun Context.getAvailableScreenHeight(vararg resIds: Int): Int {
    val metrics = DisplayMetrics()
    val wm = this.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val (visibleHeight: Int, fullHeight: Int) =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Context.display throws for a context not tied to a display; DisplayManager serves any context
            (getSystemService(Context.DISPLAY_SERVICE) as android.hardware.display.DisplayManager)
                .getDisplay(android.view.Display.DEFAULT_DISPLAY).getRealMetrics(metrics)
            metrics.heightPixels to wm.currentWindowMetrics.bounds.height()
        } else {
            wm.defaultDisplay.getRealMetrics(metrics)
            // The same metrics object is refilled by the next call, so the real height must be
            // read first.
            val visibleHeight = metrics.heightPixels
            wm.defaultDisplay.getMetrics(metrics)
            visibleHeight to metrics.heightPixels
        }
    // height of navigation bar is used when there is navigation bar in the screen
    val resourceNameNavigation = "navigation_bar_height"
    val navigationId = resources.getIdentifier(resourceNameNavigation, "dimen", "android")
    // Devices with hardware home and back keys have no navigation bar, so nothing is subtracted.
    val navigationHeight:Int =
        if (KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_HOME) &&
            KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK)) 0
        else dimen(navigationId)
    // height of status bar is used when there is status bar in the top of the screen
    val statusBarId = resources.getIdentifier("status_bar_height", "dimen", "android")
    val statusBarHeight = dimen(statusBarId)
    // Whatever the window lacks beyond the status and navigation bars is taken as keyboard height.
    // Example: real height 2340, window 1400, status bar 63, navigation bar 126 gives 751, and the
    // result is 1400 - 751 - the given dimensions.
    val keyboardHeight = abs(visibleHeight - fullHeight - statusBarHeight - navigationHeight)
    val otherDimensionsSize = resIds.sumOf { dimen(it) }
    return fullHeight - keyboardHeight - otherDimensionsSize
}

/**
 * Returns the block's result, or the handler's result on failure; every Throwable, Errors
 * included, is caught.
 */
fun tryOrHandle(handler: (Throwable) -> Unit = { it.logDebug() }, block: () -> Any): Any =
    try {
        block()
    } catch (error: Throwable) {
        handler(error)
    }


/**
 * The parent must be a ViewGroup with a layout transition, or this throws; CHANGING is enabled so
 * a change of text size animates.
 */
fun TextView.setAnimatedText(newText: SpannableStringBuilder) {
    (parent as ViewGroup).apply {
        layoutTransition?.apply {
            enableTransitionType(LayoutTransition.CHANGING)
        } ?: throw RuntimeException("Parent ViewGroup of the text must have 'android:animateLayoutChanges' enabled")
    }

    if (newText.isEmpty()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        text = newText
    }
}

/**
 * Returns true if the collection contains some element that matches the given predicate
 */
inline fun <T> Iterable<T>.containsMatch(predicate: (T) -> Boolean): Boolean {
    for (element in this) if (predicate(element)) return true
    return false
}

val Boolean?.visibilityOfBoolean: Int
    get() = if (this == true) View.VISIBLE else View.GONE
val Any?.visibilityOfNullable: Int
    get() = if (this != null) View.VISIBLE else View.GONE
val String?.visibilityOfNonEmpty get() = (this?.isNotEmpty()).visibilityOfBoolean
fun Disposable.addToDisposables(compositeDisposable: CompositeDisposable) {
    compositeDisposable.add(this)
}

fun Resources.getPrimaryLocale(): Locale =
    ConfigurationCompat.getLocales(configuration).let {
        // Falls back to the default locale when the list is empty or its first entry is null.
        if (it.isEmpty) Locale.getDefault() else it.get(0) ?: Locale.getDefault()
    }

/**
 * Null without an adapter; positions without a bound holder are dropped. The cast is unchecked, so
 * a wrong type only fails where an element is used.
 */
fun <T : RecyclerView.ViewHolder> RecyclerView.getNotNullViewHolders(): List<T>? =
    adapter?.run {
        (0..itemCount)
            .mapNotNull { findViewHolderForAdapterPosition(it) }
            .map{ it as T }
    }

fun <T : RecyclerView.ViewHolder> RecyclerView.findViewHolderAt(position: Int) : T? {
    return findViewHolderForAdapterPosition(position) as T?
}

/**
 * Throws if the fragment is detached or its view is not created.
 */
fun Fragment.hideKeyboard() {
    val imm = ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
    imm?.hideSoftInputFromWindow(requireView().windowToken, 0)
}

fun Activity.hideKeyboardFromActivity() {
    ContextCompat.getSystemService(this, InputMethodManager::class.java)
        ?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
}

fun View.getViewHeightWithMargins(): Int {
        // Throws if the layout params carry no margins; height is 0 before the first layout.
        val lp = this.layoutParams as ViewGroup.MarginLayoutParams
        return height + lp.topMargin + lp.bottomMargin
    }

/** Fades the view in from transparent; null when the view is not laid out in a window. */
fun View.animateFadeIn(): ViewPropertyAnimator? {
    if (!isAttachedToWindow) {
        alpha = 1f
        visibility = View.VISIBLE
        return null
    }
    alpha = 0f
    visibility = View.VISIBLE
    return animate().alpha(1f)
}

/** Fades the view out, hides it and then runs end. */
fun View.animateFadeOut(end: () -> Unit) {
    animate().alpha(0f).withEndAction {
        visibility = View.GONE
        end()
    }
}
