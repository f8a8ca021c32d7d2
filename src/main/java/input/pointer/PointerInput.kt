package input.pointer

/*
 * The pointer types that PointerStateTracker works on. Compose's own pointer-input classes are internal to
 * compose-ui, so they are written here with the members the tracker uses. A position is a packed (x, y)
 * pair in one Long, as Compose's Offset keeps it.
 */

/** Identifies one pointer (finger, mouse, stylus) for as long as it stays down. */
data class PointerId(val value: Long)

/** One pointer's reading within a [PointerInputEvent]; [position] is local, [positionOnScreen] on screen. */
class PointerInputEventData(
    val id: PointerId,
    val uptime: Long,
    val positionOnScreen: Long,
    val position: Long,
    val pressed: Boolean,
    val pointerIndex: Int,
    val type: Int,
    val scrollDelta: Long = 0L
)

/** All pointer readings taken at one moment. */
class PointerInputEvent(val uptime: Long, val changes: List<PointerInputEventData>)

/** Turns a screen position into this layout's local one. */
fun interface PositionCalculator {
    fun calculateLocal(positionOnScreen: Long): Long
}

/** A pointer's current reading beside its previous one. */
data class PointerInputState(
    val id: PointerId,
    val uptime: Long,
    val position: Long,
    val pressed: Boolean,
    val previousUptime: Long,
    val previousPosition: Long,
    val previousPressed: Boolean,
    val isConsumed: Boolean,
    val pointerIndex: Int,
    val type: Int,
    val scrollDelta: Long
)

/** What [PointerStateTracker.process] gives back: each pointer's state, in the event's order. */
class PointerInputResult(val changes: Map<PointerId, PointerInputState>, val event: PointerInputEvent)
