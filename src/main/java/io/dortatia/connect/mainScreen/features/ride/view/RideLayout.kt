/*
 * Shows one ride in a draggable bottom sheet: header, driver and vehicle, selected options, route
 * segments, booking details, disclaimers and cancellation. On construction it injects
 * RidePresenter, wires the touch, click and sheet listeners, then attaches the presenter. From
 * then on the presenter drives the view through the RideView methods, mainly showRide plus one of
 * the three header modes. Sheet scroll and snap events flow back to the presenter through Rx
 * subscriptions held in one CompositeDisposable, which onDestroy disposes before stopping the
 * presenter. Touches on the map strip are tracked in touchInProgress so that a completed tap
 * becomes a click.
 */
package io.dortatia.connect.mainScreen.features.ride.view

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.provider.Settings
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.squareup.picasso.Picasso
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import cgc.saudi.R
import databinding.FeatureRideBinding
import io.dortatia.connect.mainScreen.features.ride.model.RideBookingInformationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideCancellationModel
import io.dortatia.connect.mainScreen.features.ride.model.RideDetailSegmentModel
import io.dortatia.connect.mainScreen.features.ride.model.RideModel
import io.dortatia.connect.mainScreen.features.ride.model.RideSelectedOptionsModel
import io.dortatia.connect.mainScreen.features.ride.model.RideVehicleInformationModel
import io.dortatia.connect.utils.getAvailableScreenHeight
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import io.dortatia.connect.utils.visibilityOfBoolean
import io.dortatia.connect.utils.visibilityOfNonEmpty
import io.dortatia.connect.utils.visibilityOfNullable
import io.dortatia.connect.voiceCall.model.CallModel
import io.dortatia.connect.voiceCall.view.VoiceCallActivity
import image.CircleTransform
import di.DaggerRideComponent
import di.RideModule
import common.RideOptionsAdapter
import presenter.RidePresenter
import callpresenter.VoiceCallPresenter.Companion.EXTRA_DRIVER_NAME
import callpresenter.VoiceCallPresenter.Companion.EXTRA_TO
import callpresenter.VoiceCallPresenter.Companion.EXTRA_VEHICLE_INFORMATION
import adapter.RideDisclaimerAdapter
import route.display.RideSegmentAdapter
import javax.inject.Inject
import kotlin.math.roundToInt

/**
 * The inflated content uses this RelativeLayout as its parent and is attached to it directly.
 */
class RideLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), RideView {

    /**
     * Set by Dagger in injectDependencies; because it is lateinit, reading it before injection
     * throws.
     */
    @Inject lateinit var ridePresenter: RidePresenter

    /**
     * Lazy, so the views are inflated on first access, which happens in setupClickListeners during
     * initialize.
     */
    private val binding: FeatureRideBinding by lazy { FeatureRideBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Middle snap height: 60% of the available height computed for the peek dimension, rounded.
     * For a value of 1000 px this gives 600, and expandedSnap below gives 950.
     */
    override val anchoredSnap = (context.getAvailableScreenHeight(R.dimen.ride_peek_height) * 0.6).roundToInt()

    private val expandedSnap = (context.getAvailableScreenHeight(R.dimen.ride_peek_height) * 0.95).roundToInt()
    private val compositeDisposable = CompositeDisposable()
    /**
     * Set by an ACTION_DOWN inside the map touch area and cleared when the gesture lifts or leaves
     * the area. Events are forwarded, or turned into a click, only while it is true.
     */
    private var touchInProgress: Boolean = false
    /** The driver of the ride on screen, whom the call button calls. */
    private var driverCall: CallModel? = null

    // Keeps the parent from stealing the gesture and hands it to the presenter
    private val touchListener = View.OnTouchListener { view, event ->
        view.parent.requestDisallowInterceptTouchEvent(true)
        ridePresenter.onTouch(event)
        // Returning true marks the event handled, so the peek area's own onTouchEvent is skipped
        // and the gesture stays with the presenter.
        true
    }

    private val optionsAdapter = RideOptionsAdapter()

    private val segmentAdapter = RideSegmentAdapter()

    private val disclaimerAdapter = RideDisclaimerAdapter()

    /**
     * Kotlin runs initializers in declaration order, so the listener and adapters above already
     * exist here. If this block moved above them, setupRecyclerViews would bind null adapters.
     */
    init {
        // Injection runs first because the listeners read ridePresenter. attach runs last, so the
        // presenter can only call back into a view whose sheet and lists are already set up.
        initialize()
    }

    override fun View.layoutResId() = R.layout.feature_ride

    override fun View.injectDependencies() {
        DaggerRideComponent.builder()
            .viewHelper(getViewHelper())
            .rideModule(RideModule(this@RideLayout))
            .build()
            .inject(this@RideLayout)
    }

    private fun initialize() {
        injectDependencies()
        setupClickListeners()
        ridePresenter.attach()
    }

    /**
     * Gives the peek area the full available height for the peek dimension, the same base value
     * that the snap heights scale. Reassigning layoutParams is what makes the new height trigger a
     * relayout.
     */
    private fun applyPeekHeight() {
        val peekHeight = context.getAvailableScreenHeight(R.dimen.ride_peek_height)
        val layoutParams = binding.ridePeekArea.layoutParams
        layoutParams.height = peekHeight
        binding.ridePeekArea.layoutParams = layoutParams
    }

    private fun setupRecyclerViews() = binding.apply {
        rideOptionsList.apply {
            // Row-direction flexbox places the option items side by side instead of in a vertical
            // list.
            layoutManager = FlexboxLayoutManager(context).apply { flexDirection = FlexDirection.ROW }
            adapter = optionsAdapter
        }

        rideDetailSegmentList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = segmentAdapter
        }

        rideBookingRequestDisclaimerList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = disclaimerAdapter
        }
    }

    private fun setupBottomSheet() = binding.rideBottomSheet.run {
        setTouchEnabled(true)
        // Snap heights in pixels: 0, the 60% anchoredSnap and the 95% expandedSnap.
        setSnapPoints(0, anchoredSnap, expandedSnap)

        // Both subscriptions are added to compositeDisposable and stay active until onDestroy.
        subscribeToSnapping()
        subscribeToScroll()
    }

    private fun setupClickListeners() = binding.apply {
        ridePeekArea.setOnTouchListener(touchListener)
        applyPeekHeight()
        setupBottomSheet()
        setupRecyclerViews()

        rideCancellationLayout.cancelButton.setOnClickListener { ridePresenter.onCancelClick() }

        // Also fired by dispatchMapTouch through performClick when a tap completes inside the
        // area.
        mapTouchArea.setOnClickListener { ridePresenter.onSheetClick() }

        rideVehicleInformationLayout.driveCallButton.setOnClickListener { ridePresenter.onDriveCallClick() }
        // Gives the call button an accessibility action labelled from call_driver_action.
        rideVehicleInformationLayout.driveCallButton.setAccessibilityActionFromResource(R.string.call_driver_action)
    }

    private fun subscribeToScroll() {
        // Each scroll value goes straight to the presenter, with no filtering or thread switching
        // here.
        binding.rideBottomSheet.scrollObservable.subscribe { scroll ->
            ridePresenter.onScrollChanged(scroll)
        }.addTo(compositeDisposable)
    }

    private fun subscribeToSnapping() {
        binding.rideBottomSheet.snappingStateObservable.subscribe { state ->
            ridePresenter.onSnappingStateChanged(state)
        }.addTo(compositeDisposable)
    }

    override fun collapseSheet() {
        binding.rideBottomSheet.collapse()
    }

    /**
     * Runs only when the pickup header has a walking duration; otherwise the text keeps its
     * previous value. The title style covers the first duration.length characters of the formatted
     * min string. For example, duration "12" styles indexes 0 and 1, which is the number itself
     * only when the formatted string starts with it.
     */
    private fun setWalkingTextStyle(model: RideModel) {
        model.pickupHeaderModel?.walkingDuration?.let { duration ->
            val spannableString = SpannableStringBuilder(resources.getString(R.string.min, duration)).apply {
                setSpan(TextAppearanceSpan(context, R.style.text_title_1), 0, duration.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            binding.rideHeaderLayout.walkingDurationText.text = spannableString
        }
    }

    override fun showSegments(segmentModels: List<RideDetailSegmentModel>) {
        // Replaces only the segment list and leaves the rest of the sheet unchanged.
        segmentAdapter.submitList(segmentModels)
    }

    override fun showRide(rideModel: RideModel) {
        binding.rideHeaderLayout.apply {
            // A null header model yields null text, which a TextView shows as empty.
            requestedRideTitle.text = rideModel.requestedRideHeaderModel?.title
            requestedRideSubtitle.text = rideModel.requestedRideHeaderModel?.subtitle
            pickupTitle.text = rideModel.pickupHeaderModel?.title
            pickupSubtitle.text = rideModel.pickupHeaderModel?.subtitle
            dropoffTitle.text = rideModel.dropoffHeaderModel?.title
            dropoffSubtitle.text = rideModel.dropoffHeaderModel?.subtitle
        }
        setWalkingTextStyle(rideModel)
        // Kept for startVoiceCall, which builds the call extras from the ride shown last.
        driverCall = rideModel.driverCall
        showVehicleInformation(rideModel.vehicleInformationModel)
        showSelectedOptions(rideModel.rideSelectedOptionsModel)
        showBookingInformation(rideModel.bookingInformationModel)
        segmentAdapter.submitList(rideModel.rideDetailSegmentModels)
        val rideBookingRequestDisclaimerModels = rideModel.rideBookingRequestDisclaimerModels
        // An empty list hides the disclaimer view but leaves its adapter holding the previous
        // items.
        if (rideBookingRequestDisclaimerModels.isEmpty()) {
            binding.rideBookingRequestDisclaimerList.visibility = View.GONE
        } else {
            binding.rideBookingRequestDisclaimerList.visibility = View.VISIBLE
            disclaimerAdapter.submitList(rideBookingRequestDisclaimerModels)
        }
        showCancellation(rideModel.cancellationModel)
    }

    private fun showCancellation(cancellationModel: RideCancellationModel?) {
        // Disclaimer visibility comes from visibilityOfNonEmpty on the text, and button visibility
        // from visibilityOfNullable on the model itself. Enabled state and alpha change only for a
        // non-null model.
        val disclaimer = cancellationModel?.disclaimer
        binding.rideCancellationLayout.cancellationDisclaimerText.text = disclaimer
        binding.rideCancellationLayout.cancellationDisclaimerText.visibility = disclaimer.visibilityOfNonEmpty
        binding.rideCancellationLayout.cancelButton.visibility = cancellationModel.visibilityOfNullable
        cancellationModel?.let {
            binding.rideCancellationLayout.cancelButton.isEnabled = cancellationModel.isEnabled
            // A disabled button stays visible but is drawn at 40% opacity.
            binding.rideCancellationLayout.cancelButton.alpha = if (cancellationModel.isEnabled) 1F else 0.4F
        }
    }

    override fun setDriveCallVisible(isVisible: Boolean) {
        binding.rideVehicleInformationLayout.driveCallButton.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    private fun showSelectedOptions(rideSelectedOptionsModel: RideSelectedOptionsModel) {
        optionsAdapter.submitList(rideSelectedOptionsModel.optionModels)
        // The description is set on the list as a whole, not on each option.
        binding.rideOptionsList.contentDescription = rideSelectedOptionsModel.optionsContentDescription
        // The title and the list share one flag, so both disappear together when there are no
        // options.
        val isOptionVisible = rideSelectedOptionsModel.optionModels.isNotEmpty()
        binding.rideOptionsTitle.visibility = isOptionVisible.visibilityOfBoolean
        binding.rideOptionsList.visibility = isOptionVisible.visibilityOfBoolean
    }

    private fun showVehicleInformation(rideVehicleInformationModel: RideVehicleInformationModel?) = binding.rideVehicleInformationLayout.apply {
        // A null model hides the whole container; the texts and image inside keep their previous
        // values.
        if (rideVehicleInformationModel != null) {
            vehicleInformationContainer.visibility = View.VISIBLE
            driverNameText.text = rideVehicleInformationModel.driverName
            vehicleInformationText.apply {
                text = rideVehicleInformationModel.vehicleInformation
                contentDescription = rideVehicleInformationModel.vehicleInformationContentDescription
            }
            licensePlateText.apply {
                text = rideVehicleInformationModel.licensePlate
                contentDescription = rideVehicleInformationModel.licensePlateContentDescription
            }
            // Picasso loads the driver image asynchronously and shows the default driver drawable
            // while loading and on failure. The image is cropped with CircleTransform.
            Picasso.get()
                .load(rideVehicleInformationModel.driverImageLink)
                .placeholder(R.drawable.ic_default_driver_image)
                .error(R.drawable.ic_default_driver_image)
                .transform(CircleTransform())
                .into(driverImage)
        } else {
            vehicleInformationContainer.visibility = View.GONE
        }
    }

    override fun startVoiceCall() {
        // With no stored driverCall, createIntent receives a null bundle rather than partial
        // extras.
        val intent = VoiceCallActivity.createIntent(context, driverCall?.let {
            bundleOf(EXTRA_TO to it.calledId, EXTRA_DRIVER_NAME to it.driverName, EXTRA_VEHICLE_INFORMATION to it.vehicleInformation)
        })
        context.startActivity(intent)
    }

    private fun showBookingInformation(rideBookingInformationModel: RideBookingInformationModel?) {
        binding.rideBookingInformationLayout.apply {
            // A null model touches no booking view, so the previously shown values remain.
            rideBookingInformationModel?.let { bookingModel ->
                priceText.text = bookingModel.priceText
                numberOfPassengersText.text = bookingModel.numberOfPassengers
                paymentMethodText.text = bookingModel.paymentMethodText
                // A null resource id leaves the icon's current image in place.
                bookingModel.paymentMethodImageResourceId?.let {
                    paymentMethodIcon.setImageResource(it)
                }
                // The icon is announced by accessibility services only when a description exists;
                // otherwise it is marked not important.
                bookingModel.paymentMethodIconContentDescription?.let {
                    paymentMethodIcon.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    paymentMethodIcon.contentDescription = it
                } ?: run {
                    paymentMethodIcon.importantForAccessibility =
                        View.IMPORTANT_FOR_ACCESSIBILITY_NO
                }
                // Even with the flag on, each view still passes through its helper, so an empty
                // payment text or a null icon id controls that view on its own.
                if (bookingModel.isPaymentMethodInformationVisible) {
                    paymentMethodText.visibility = bookingModel.paymentMethodText.visibilityOfNonEmpty
                    paymentMethodIcon.visibility = bookingModel.paymentMethodImageResourceId.visibilityOfNullable
                } else {
                    paymentMethodText.visibility = View.GONE
                    paymentMethodIcon.visibility = View.GONE
                }
                paymentMethodTitle.visibility = bookingModel.isPaymentMethodInformationVisible.visibilityOfBoolean
                // One visibility value, taken from the deep link name, drives the divider, text,
                // action text and button, so the four appear and disappear together.
                val isTariffTicketVisible = bookingModel.tariffTicketDeepLinkName.visibilityOfNonEmpty
                tariffTicketDivider.visibility = isTariffTicketVisible
                tariffTicketText.text = bookingModel.tariffTicketDeepLinkString
                tariffTicketText.visibility = isTariffTicketVisible
                tariffTicketActionText.visibility = isTariffTicketVisible
                tariffTicketButton.visibility = isTariffTicketVisible
                bookingModel.tariffTicketDeepLinkName?.let { tariffTicketDeepLinkName ->
                    tariffTicketButton.setOnClickListener { ridePresenter.onTariffClick(tariffTicketDeepLinkName) }
                    // Built after the ticket text is set above, so it reads the current ticket
                    // text and then the action text, joined by ", ".
                    tariffTicketButton.contentDescription = "${tariffTicketText.text}, ${tariffTicketActionText.text}"
                }
            }
        }
    }

    /**
     * Requesting mode: only the requested-ride title and subtitle stay visible.
     */
    override fun showRequestingRide() {
        binding.rideHeaderLayout.apply {
            pickupTitle.visibility = View.GONE
            pickupSubtitle.visibility = View.GONE
            pickupIcon.visibility = View.GONE
            walkingIcon.visibility = View.GONE
            walkingDurationText.visibility = View.GONE
            dropoffTitle.visibility = View.GONE
            dropoffSubtitle.visibility = View.GONE
            requestedRideTitle.visibility = View.VISIBLE
            requestedRideSubtitle.visibility = View.VISIBLE
        }
    }

    /**
     * Changes only the title text; a later showRide overwrites it with the dropoff header title.
     */
    override fun showDropoffEta(dropoffEta: String) {
        binding.rideHeaderLayout.dropoffTitle.text = dropoffEta
    }

    override fun showPickupEta(pickupEta: String) {
        binding.rideHeaderLayout.pickupTitle.text = pickupEta
    }

    /**
     * Booked mode shows the pickup and walking rows and hides the dropoff and requested rows.
     */
    override fun showBookedRide() {
        binding.rideHeaderLayout.apply {
            pickupTitle.visibility = View.VISIBLE
            pickupSubtitle.visibility = View.VISIBLE
            pickupIcon.visibility = View.VISIBLE
            walkingIcon.visibility = View.VISIBLE
            walkingDurationText.visibility = View.VISIBLE
            dropoffTitle.visibility = View.GONE
            dropoffSubtitle.visibility = View.GONE
            requestedRideTitle.visibility = View.GONE
            requestedRideSubtitle.visibility = View.GONE
        }
    }

    /**
     * Dropoff mode shows only the dropoff rows.
     */
    override fun showDropoff() {
        binding.rideHeaderLayout.apply {
            dropoffTitle.visibility = View.VISIBLE
            dropoffSubtitle.visibility = View.VISIBLE
            pickupTitle.visibility = View.GONE
            pickupSubtitle.visibility = View.GONE
            pickupIcon.visibility = View.GONE
            walkingIcon.visibility = View.GONE
            walkingDurationText.visibility = View.GONE
            requestedRideTitle.visibility = View.GONE
            requestedRideSubtitle.visibility = View.GONE
        }
        // The call button stays hidden until setDriveCallVisible(true) is called.
        setDriveCallVisible(false)
    }

    override fun openAppSettings() {
        val appSettingsIntent =
            Intent().apply {
                // Opens the system details screen for this app, identified by a package-scheme URI
                // built from the app's package name.
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            }
        context.startActivity(appSettingsIntent)
    }

    override fun hideCancelButton() {
        // Only hides the button; the next showRide sets its visibility again from the cancellation
        // model.
        binding.rideCancellationLayout.cancelButton.visibility = android.view.View.GONE
    }

    override fun openIntent(intent: Intent) {
        context.startActivity(intent)
    }

    /**
     * Claims a gesture only when its event is ACTION_DOWN inside the map touch area; everything
     * else follows normal dispatch.
     */
    override fun shouldInterceptTouch(event: MotionEvent) =
        isTouchInsideMap(event) && event.action == MotionEvent.ACTION_DOWN

    // Forwards a gesture that started inside the touch area to it; a completed tap becomes a click
    override fun dispatchMapTouch(event: MotionEvent) {
        // Leaving the area ends the tracked gesture, so a later ACTION_UP elsewhere produces no
        // click.
        if (!isTouchInsideMap(event)) {
            touchInProgress = false
            return
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> touchInProgress = true
            // A down followed by an up, both inside the area, counts as a tap. performClick then
            // runs the click listener that calls onSheetClick.
            MotionEvent.ACTION_UP -> {
                if (touchInProgress) {
                    binding.mapTouchArea.performClick()
                }
                touchInProgress = false
            }
            else -> {
                // Moves and other actions are forwarded unchanged, but only after a tracked down.
                if (touchInProgress) {
                    binding.mapTouchArea.dispatchTouchEvent(event)
                }
            }
        }
    }

    /**
     * Stops the scroll and snapping subscriptions and the presenter (its ride poll). A disposed
     * CompositeDisposable also disposes anything added to it afterwards.
     */
    override fun onDestroy() {
        compositeDisposable.dispose()
        ridePresenter.stop()
    }

    /**
     * Tests the raw event position against the area's global visible rectangle. Rect.contains
     * includes the left and top edges but excludes the right and bottom edges, so with (0, 100,
     * 1080, 900) the point (540, 100) is inside and (540, 900) is outside.
     */
    private fun isTouchInsideMap(event: MotionEvent): Boolean {
        val mapRect = Rect()
        binding.mapTouchArea.getGlobalVisibleRect(mapRect)
        return mapRect.contains(event.rawX.toInt(), event.rawY.toInt())
    }
}
